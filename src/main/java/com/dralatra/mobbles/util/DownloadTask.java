/*
 * Downloads one ResourceItem off the main thread and files it into the shared ImageCache, then
 * reports the outcome to an optional ValueListener. doInBackground hands the item to fetch, which
 * does the GET and checks that any non-sound payload decodes as a bitmap. fetch then passes the
 * bytes to store, which writes the file and swaps the cache's index entry. Every failure, from a
 * bad status to a write error, becomes false rather than an exception.
 */
package com.dralatra.mobbles.util;

import android.graphics.BitmapFactory;

import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;

/**
 * Fetches one asset into the ImageCache, then tells the listener (if any) onFlag(true) when it
 * was stored, onFlag(false) otherwise, on the main thread.
 */
public final class DownloadTask extends MAsyncTask<Void, Void, Boolean> {

	/**
	 * Optional; when null the result is computed and then dropped.
	 */
	private final ValueListener listener;
	private final ImageCache cache;
	private final ResourceItem item;

	public DownloadTask(final ValueListener listener, final ImageCache cache, final ResourceItem item) {
		this.listener = listener;
		this.cache = cache;
		this.item = item;
	}

	/** Runs on the shared pool rather than one task after the other. */
	public final void executeParallel() {
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	public final void start() {
		execute();
	}

	@Override
	protected Boolean doInBackground(final Void... params) {
		return fetch(cache, item);
	}

	@Override
	protected void onPostExecute(final Boolean stored) {
		if (listener != null) {
			listener.onFlag(stored);
		}
	}

	/**
	 * GETs the item and stores it; a picture must decode first. Returns whether it was stored.
	 */
	static boolean fetch(final ImageCache cache, final ResourceItem item) {
		try {
			final HttpURLConnection conn = JsonRequest.open(item.url, JsonRequest.DEFAULT_TIMEOUT);
			// Any status other than 200, redirects and 204 included, counts as a failure, and the
			// body is never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			final InputStream in = conn.getInputStream();
			final byte[] data = JsonRequest.readAll(in);
			in.close();
			conn.disconnect();
			// Only sounds skip the check; any other type value, not just TYPE_IMAGE, must decode.
			if (item.type != ResourceItem.TYPE_SOUND) {
				final BitmapFactory.Options bounds = new BitmapFactory.Options();
				// Reads only the image header, so no pixel memory is spent; a payload that is not
				// a bitmap leaves outWidth at 0 or -1, which fails below.
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
				if (bounds.outWidth <= 0) {
					return false;
				}
			}
			return store(cache, item.resName, data);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes data to a new cache file behind a random header of 10 to 63 bytes, as
	 * ResourceExtractor does, then points the name at it (its old file is deleted) with the
	 * payload's md5.
	 */
	private static boolean store(final ImageCache cache, final String name, final byte[] data) throws Exception {
		if (cache.diskCachePath == null) {
			return false;
		}
		// Math.random is in [0,1), so the cast gives 0 to 53 and the header is 10 to 63 bytes; the
		// payload then spans header to header + data.length, e.g. 20 to 1020 for 1000 bytes.
		final int header = 10 + (int) (54 * Math.random());
		final String fileName = ImageCache.newCacheName();
		final byte[] junk = new byte[header];
		for (int i = 0; i < header; i++) {
			// Filler bytes fall in 0 to 124.
			junk[i] = (byte) (125 * Math.random());
		}
		final OutputStream out = new FileOutputStream(new File(cache.diskCachePath, fileName));
		try {
			out.write(junk);
			out.write(data);
		} finally {
			out.close();
		}
		// The digest covers the payload only, not the header.
		final String md5 = HexUtil.toHex(MessageDigest.getInstance("MD5").digest(data));
		// Locking the cache makes the discard, add and md5 update one step for any other code that
		// also locks it.
		synchronized (cache) {
			cache.discardResource(name);
			cache.addResource(name, header, header + data.length, fileName, 1f);
			cache.updateMd5(name, md5);
		}
		return true;
	}
}
