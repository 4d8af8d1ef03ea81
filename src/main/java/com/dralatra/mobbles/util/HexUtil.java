/*
 * Offers stateless string helpers: hex encoding of digests, shape checks for a udid or e-mail
 * address, and shortening of text for display.
 */
package com.dralatra.mobbles.util;

import android.util.Patterns;

/**
 * Small string helpers: hex digests and input checks.
 */
public final class HexUtil {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/** Lower-case hex, two characters per byte (the case ImageCache.checkMd5 compares with). */
	public static String toHex(final byte[] bytes) {
		final char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask after the shift undoes sign extension: byte -1 gives (-1 >> 4) & 0xf = 15
			// and -1 & 0xf = 15, so "ff".
			out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xf];
			out[2 * i + 1] = DIGITS[bytes[i] & 0xf];
		}
		return new String(out);
	}

	/** True for a non-empty code of hex digits and dashes, the shape of a udid. */
	public static boolean isValid(final String udid) {
		// The + rejects the empty string, but a string of dashes alone passes.
		return udid != null && udid.matches("[0-9a-fA-F-]+");
	}

	public static boolean isValidEmail(final String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** Cuts text longer than max characters to max and adds an ellipsis; null gives "". */
	public static String truncate(final String text, final int max) {
		if (text == null) {
			return "";
		}
		// Example: ("abcdef", 3) gives "abc…"; a text exactly max characters long is returned
		// unchanged.
		return text.length() > max ? text.substring(0, max) + "\u2026" : text;
	}
}
