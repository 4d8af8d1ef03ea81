/*
 * Callback pair for a DownloadQueue: fractional progress updates followed by a single completion
 * call.
 */
package com.dralatra.mobbles.util;

/**
 * Follows a {@link DownloadQueue}: progress as a fraction from 0 to 1, then one onComplete once
 * every item is done (both on the main thread). A cancelled queue does not complete.
 */
public interface DownloadListener {
	void onProgress(float progress);

	void onComplete();
}
