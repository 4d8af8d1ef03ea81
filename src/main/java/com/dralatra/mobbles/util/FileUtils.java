/*
 * Gathers helpers that copy a file byte for byte and build the intents the game uses to send the
 * player outside it, to the store listing or to a mail app.
 */
package com.dralatra.mobbles.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dralatra.mobbles.MobbleApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copying and the intents that leave the game (store page, feedback mail).
 */
public final class FileUtils {
	/**
	 * Copies in 8 KiB chunks and overwrites dst; the nested finally blocks close src even when dst
	 * cannot be opened.
	 */
	public static void copyFile(final File src, final File dst) throws IOException {
		final InputStream in = new FileInputStream(src);
		try {
			final OutputStream out = new FileOutputStream(dst);
			try {
				final byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** Opens the game's page in the store app. */
	public static Intent getRateIntent() {
		// Built from the running package name, so it points at whatever package the app is
		// installed as.
		return new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + MobbleApplication.getInstance().getPackageName()));
	}

	/** A mail to write, prefilled with the device and player details; the user picks the app. */
	public static Intent createFeedbackIntent() {
		final Intent mail = new Intent(Intent.ACTION_SEND);
		mail.setType("message/rfc822");
		mail.putExtra(Intent.EXTRA_SUBJECT, "Mobbles feedback");
		// The text starts with blank lines and a dash line, so the player writes above the device
		// details.
		mail.putExtra(Intent.EXTRA_TEXT, "\n\n--\n" + Build.MANUFACTURER + " " + Build.MODEL
				+ ", Android " + Build.VERSION.RELEASE);
		// HomeFlowTest reads the wrapped mail back from the chooser's EXTRA_INTENT and checks its
		// type.
		return Intent.createChooser(mail, null);
	}
}
