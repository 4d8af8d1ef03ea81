/*
 * Reads the device's accounts to suggest an e-mail address for the forms.
 */
package com.dralatra.mobbles.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/** Suggestions for the sign-up and newsletter forms. */
public final class NameGenerator {

	/** The e-mail address of the device's first Google account, or "" when there is none. */
	public static String getDefaultEmail(final Context context) {
		try {
			// Takes the first account of that type whose name is a valid e-mail address and skips
			// the others.
			for (final Account account : AccountManager.get(context).getAccountsByType("com.google")) {
				if (HexUtil.isValidEmail(account.name)) {
					return account.name;
				}
			}
		} catch (SecurityException e) {
			// no permission to read the accounts: no suggestion
		}
		return "";
	}
}
