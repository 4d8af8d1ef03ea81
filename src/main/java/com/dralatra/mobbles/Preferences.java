/*
 * Only holds the constant; BETA_KEY is final and null.
 */
package com.dralatra.mobbles;

/**
 * Holds the key that BetaLockActivity compares the typed text with. The source holds no key, so
 * the lock refuses every entry.
 */
public final class Preferences {

	public static final String BETA_KEY = null;
}
