/*
 * Keeps the player's crystal and coin balances in memory as `SecureInt` values and persists each
 * to preferences. Each value is stored alongside an MD5 hash of a uuid-derived key plus the
 * number. On construction, values kept under older encrypted keys are migrated first. Then each
 * stored balance is loaded only if its hash matches, otherwise it becomes zero. All changes go
 * through the synchronized add and set methods, which clamp at zero and rewrite both value and
 * hash.
 */
package com.dralatra.mobbles.core;

import android.content.SharedPreferences;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.util.Crypto;
import com.dralatra.mobbles.util.SecureInt;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Wallet {

    /**
     * Created lazily by `getInstance`; the static balances below exist only once this has run.
     */
    private static Wallet instance;

    private Object lock = new Object();

    public static WalletListener listener;

    /**
     * Static but assigned by the constructor, so `getCristals` and `getCoins` require
     * `getInstance` to have been called first.
     */
    private static SecureInt cristals;
    private static SecureInt coins;

    private SharedPreferences preferences;

    private String secretKey;

    private Wallet() {
        cristals = new SecureInt(0);
        coins = new SecureInt(0);

        // Must be set before the migration below, since `addCristals` and `addCoins` write through
        // it.
        preferences = MobbleApplication.preferences;

        // Check if coming from an old version

        if (preferences.contains("-userCookie") && !preferences.getString("-userCookie", "").equals("")) {
            // Migration: the old encrypted value is decrypted with the uuid-derived key and added
            // to the balance, which also stores it under the new key and hash. The old entry is
            // then blanked and removed. A failed decrypt or parse is printed and the old entry
            // stays.
            try {
                String decrypted = Crypto.decrypt(getSecretKey(),
                        preferences.getString("-userCookie", "0"));
                addCristals(Integer.parseInt(decrypted));
                preferences.edit().putString("-userCookie", "").commit();
                preferences.edit().remove("-userCookie").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String decrypted = Crypto.decrypt(getSecretKey(), preferences.getString(
                        "-userCookieSessionId", "0"));
                addCoins(Integer.parseInt(decrypted));
                preferences.edit().putString("-userCookieSessionId", "").commit();
                preferences.edit().remove("-userCookieSessionId").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // -- End of special case --- //

        int value = preferences.getInt("X1AJAEU", 0);
        // The balance is accepted only if the stored hash matches a fresh hash of the stored
        // integer; otherwise it is reset to zero in memory.
        if (hashWithKey(value).equals(preferences.getString("AOXNCD", ""))) {
            cristals.setValue(value);
        } else {
            // hash mismatch
            cristals.setValue(0);
        }

        value = preferences.getInt("ARKJEAE", 0);
        if (hashWithKey(value).equals(preferences.getString("RFNKJRE", ""))) {
            coins.setValue(value);
        } else {
            // hash mismatch
            coins.setValue(0);
        }
    }

    /**
     * Not synchronized; the first caller constructs the instance.
     */
    public static Wallet getInstance() {
        if (instance == null) {
            instance = new Wallet();
        }
        return instance;
    }

    /**
     * Builds a 64-character key by repeatedly taking characters of `PlayerPrefs.uuid` at the
     * positions in `seed`. The result is cached, so a later uuid change, such as the one in
     * `resetAccount`, does not affect this instance.
     */
    private String getSecretKey() {
        if (secretKey == null) {
            int[] seed = {
                    2, 2, 3, 1, 10, 9, 8, 7, 1, 1, 3, 3, 9, 14, 12, 18
            };
            StringBuilder sb = new StringBuilder();
            for (int pos = 0; pos < 64; pos++) {
                sb.append(PlayerPrefs.uuid.charAt(seed[pos % seed.length]));
            }
            secretKey = sb.toString();
        }
        return secretKey;
    }

    /**
     * Clamps at zero, so adding -8 to 5 leaves 0. The listener is not called for coin changes.
     */
    public final synchronized void addCoins(int inc) {
        coins.setValue(Math.max(0, coins.getValue() + inc));
        String message = "New wallet value : " + coins;
        synchronized (lock) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("ARKJEAE", coins.getValue());
            editor.putString("RFNKJRE", hashWithKey(coins.getValue()));
            editor.commit();
            if (listener != null) {
                WalletListener current = listener;
            }
        }
    }

    /**
     * Clamps the same way, persists value and hash together, and passes the requested increment
     * (not the new total) to the listener.
     */
    public final synchronized void addCristals(int inc) {
        String message = "incrementCristals+=" + inc;
        cristals.setValue(Math.max(0, cristals.getValue() + inc));
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("X1AJAEU", cristals.getValue());
        editor.putString("AOXNCD", hashWithKey(cristals.getValue()));
        editor.commit();
        if (listener != null) {
            listener.onWalletChanged(inc);
        }
    }

    public final synchronized void setCoins(int i) {
        coins.setValue(Math.max(0, i));
        String message = "New wallet value : " + coins;
        synchronized (lock) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("ARKJEAE", coins.getValue());
            editor.putString("RFNKJRE", hashWithKey(coins.getValue()));
            editor.commit();
            if (listener != null) {
                WalletListener current = listener;
            }
        }
    }

    /**
     * Negative input is stored as 0, but the listener receives the original argument.
     */
    public final synchronized void setCristals(int i) {
        cristals.setValue(Math.max(0, i));
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("X1AJAEU", cristals.getValue());
        editor.putString("AOXNCD", hashWithKey(cristals.getValue()));
        editor.commit();
        if (listener != null) {
            listener.onWalletChanged(i);
        }
    }

    public static int getCristals() {
        return cristals.getValue();
    }

    public static int getCoins() {
        return coins.getValue();
    }

    /**
     * Hashes characters 3 to 19 of the key followed by the decimal value. For 200 that is those 17
     * characters then "200", and the MD5 is rendered as lowercase hex.
     */
    private String hashWithKey(int value) {
        try {
            if (secretKey == null) {
                secretKey = getSecretKey();
            }
            String hash = secretKey.substring(3, 20) + value;
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] datas = hash.getBytes();
            md.update(datas, 0, datas.length);
            BigInteger i = new BigInteger(1, md.digest());
            String temp = i.toString(16);
            // `BigInteger.toString` drops leading zeros, so the hex string is left-padded back to
            // 32 digits to match stored hashes.
            while (temp.length() < 32) {
                temp = "0" + temp;
            }
            return temp;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
