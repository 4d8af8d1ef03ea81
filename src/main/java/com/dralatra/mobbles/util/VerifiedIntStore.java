/*
 * Stores an int in SharedPreferences together with an MD5 of its decimal text, kept under "wAWK"
 * plus the same key, and returns the int only while the two still agree. Only values written
 * through setVerifiedInt read back; any mismatch reads as 0.
 */
package com.dralatra.mobbles.util;

import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * This class stores a value in preferences and also stores its hash
 * to be able to verify it somewhat later if we want to double check that 
 * it is valid. Most of the time usefull for stuff that can be cheated at,
 * like money (Coins)
 * 
 *
 */

public final class VerifiedIntStore {
	private SharedPreferences prefs;
	private String key;
	
	public VerifiedIntStore(SharedPreferences prefs, String key) {
		this.prefs = prefs;
		this.key = key;
	}

    public final int getVerifiedInt() {
        // A missing value reads as 0. Its hash never equals the empty default string, so a missing
        // value still comes back as 0 through the else branch.
        int i = this.prefs.getInt(this.key, 0);
        final String hashKey = "wAWK" + this.key;
        String s = this.prefs.getString(hashKey, "");
		// When MD5 is unavailable, hashInt returns the "notavailable" marker and any stored value
		// is accepted.
		if (hashInt(i).equals(s) || hashInt(i).equals("notavailable")) {
			return i;
		} else {
			// Tampering!!
			return 0;
		}
	}

    public final void setVerifiedInt(int i) {
        final String hashKey = "wAWK" + this.key;
		String s = hashInt(i);
		// The value and its hash go into one edit, so commit writes them together, synchronously.
		SharedPreferences.Editor edit = this.prefs.edit();
		edit.putInt(this.key, i);
		edit.putString(hashKey, s);
		edit.commit();
	}
	
	private static String hashInt(int i) {
		// Hashes the decimal text; 42 hashes "42", padded to 32 hex characters as in Crypto.md5.
		String s = "" + i;
        String hash;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes(), 0, s.getBytes().length);
			hash = new BigInteger(1, digest.digest()).toString(16);
			while (hash.length() < 32) {
				hash = "0" + hash;
			}
		} catch (NoSuchAlgorithmException e) {	
			e.printStackTrace();
			hash = "notavailable";
		} 
		
		return hash;
	}
	
}
