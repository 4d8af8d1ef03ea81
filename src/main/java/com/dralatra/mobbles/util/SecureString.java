package com.dralatra.mobbles.util;

import java.io.Serializable;

/**
 * Keeps a string with a checksum; getString returns "" if mString no longer matches mHash.
 */
public class SecureString implements Serializable {

	public String mString;
	public int mHash; //hash

	public SecureString(String newString){
		mString=newString;
		mHash=computeHash(newString);
	}

	/**
	 * Sums squared numeric values plus 1335: "a1" gives 100+1+1335=1436; characters without a
	 * numeric value give -1 and add 1.
	 */
	private static int computeHash(String newString) {
		int newHash = 0;
		for(int i=0;i<newString.length();i++){
			int k=Character.getNumericValue(newString.charAt(i));
			newHash+=(k*k);
		}
		newHash+=1335;
		return newHash;
	}

	public final String getString(){ 
		int newHash = computeHash(mString);
		if(mHash==newHash) {
			return mString;
		}
		else{ 
			return "";
		}
	}

}
