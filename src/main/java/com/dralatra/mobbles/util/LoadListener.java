package com.dralatra.mobbles.util;

import com.dralatra.mobbles.core.Mobble;

/**
 * Receives the progress and the loaded Mobble of a {@link MobbleLoader}.
 */
public interface LoadListener {
	/**
	 * On Mobble Downloads completes
	 * 
	 * @param m
	 *            the loaded Mobble
	 */
	public abstract void onLoaded(final Mobble m);

	/**
	 * Receives the percent from the download queue unchanged, through LoaderCallback.
	 */
	public abstract void onProgress(float percent);
}
