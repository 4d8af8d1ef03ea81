/*
 * Stores the raw body of each cacheable JsonRequest answer on disk and hands it back when a later
 * call to the same URL fails. Each URL maps to one file named by the hex MD5 of the URL, so a new
 * answer overwrites the old one. Every method locks the class, so a put, a get and a clear never
 * interleave.
 */
package com.dralatra.mobbles.util;

import com.dralatra.mobbles.MobbleApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Last answers of cacheable JsonRequests, one file per URL in the app's cache folder "json". A
 * cacheable request that fails is answered from here.
 */
public final class FileCache {
	private static File fileFor(final String url) throws Exception {
		// mkdirs runs on every call, so the folder comes back even after it was removed; it does
		// nothing when the folder exists.
		final File dir = new File(MobbleApplication.getInstance().getCacheDir(), "json");
		dir.mkdirs();
		return new File(dir, HexUtil.toHex(MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))));
	}

	static synchronized void put(final String url, final String body) {
		try {
			final OutputStream out = new FileOutputStream(fileFor(url));
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The stored answer for url, or null. */
	static synchronized String get(final String url) {
		try {
			final File f = fileFor(url);
			if (!f.exists()) {
				return null;
			}
			final InputStream in = new FileInputStream(f);
			try {
				return new String(JsonRequest.readAll(in), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Deletes every stored answer. */
	public static synchronized void clearAll() {
		final File[] files = new File(MobbleApplication.getInstance().getCacheDir(), "json").listFiles();
		// listFiles gives null when the folder was never made.
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
