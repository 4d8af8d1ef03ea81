/*
 * Runs as an MAsyncTask. doInBackground walks the list, fetches each item that needs it through
 * DownloadTask, and publishes fractions. onProgressUpdate and onPostExecute then pass these to the
 * listener.
 */
package com.dralatra.mobbles.util;

import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.List;

/**
 * Fetches a list of assets into the ImageCache one after the other on the shared pool, and
 * reports to its listener on the main thread: progress as the fraction of items done, then
 * onComplete. Items that fail are skipped. cancel() stops it before the next item, without
 * onComplete.
 */
public final class DownloadQueue extends MAsyncTask<Void, Float, Void> {
	/** Progress after every item; otherwise only each time another tenth is done. */
	public boolean reportEachFile;
	/** Items already in the cache are skipped. */
	public boolean checkExisting;
	/** Every item is fetched again, even with checkExisting. */
	public boolean forceDownload;

	private final List<ResourceItem> items;
	private final ImageCache cache;
	private final DownloadListener listener;

	public DownloadQueue(final List<ResourceItem> items, final ImageCache cache, final DownloadListener listener) {
		this(items, cache, false, listener);
	}

	public DownloadQueue(final List<ResourceItem> items, final ImageCache cache, final boolean checkExisting,
			final DownloadListener listener) {
		this.items = items;
		this.cache = cache;
		this.checkExisting = checkExisting;
		this.listener = listener;
	}

	public final void start() {
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	public final void cancel() {
		cancel(true);
	}

	@Override
	protected Void doInBackground(final Void... params) {
		// An empty list skips the loop, so no progress is reported before completion.
		final int count = items.size();
		float reported = 0f;
		// Cancellation is checked only before each item, so the loop stops at the next check.
		for (int i = 0; i < count && !isCancelled(); i++) {
			final ResourceItem item = items.get(i);
			// An item is fetched when forceDownload is set, when existing files are not checked,
			// or when it is not yet on disk.
			if (forceDownload || !checkExisting || !cache.isOnDisk(item.resName)) {
				DownloadTask.fetch(cache, item);
			}
			// (i + 1f) forces float division, so the last item gives exactly 1.0.
			final float done = (i + 1f) / count;
			// With 25 items and without reportEachFile, reports come at 0.12, 0.24, 0.36, 0.48,
			// 0.6, 0.72, 0.84 and 0.96. The last item always reports 1.0.
			if (reportEachFile || done - reported >= 0.1f || i == count - 1) {
				reported = done;
				publishProgress(done);
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(final Float... values) {
		// The listener may be null; progress is then computed but not delivered.
		if (listener != null) listener.onProgress(values[0]);
	}

	@Override
	protected void onPostExecute(final Void result) {
		if (listener != null) listener.onComplete();
	}
}
