/*
 * Starts a named background thread and returns at once. The thread first fixes wallpaper scales
 * and then rescales every posing to the screen scale, always in that order.
 */
package com.dralatra.mobbles.util;

import android.content.Context;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * Brings the stored assets to this screen off the main thread: wallpaper scales taken from their
 * names, and every posing rescaled to the screen scale.
 */
public final class CacheInitializer {
	public static void initialize(final Context context, final ImageCache cache) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				cache.fixWallpaperScales();
				cache.resizeAllPosings(MobbleApplication.getScreenScale(), null, null);
			}
		}, "CacheInitializer").start();
	}
}
