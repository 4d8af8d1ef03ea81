/*
 * Holds the logging calls the game makes for events and purchases. Every method body is empty, so
 * calls have no effect and any arguments, including null, are accepted.
 */
package com.dralatra.mobbles.util;

import android.os.Bundle;

/**
 * Analytics stand-in: the game reports its events and purchases through these calls, and this
 * build records nothing (no analytics service is bundled).
 */
public final class Analytics {
	public static void logEvent(final String name) {
	}

	public static void logEvent(final String name, final Bundle params) {
	}

	public static void logPurchase(final String type, final String productId, final float revenue) {
	}
}
