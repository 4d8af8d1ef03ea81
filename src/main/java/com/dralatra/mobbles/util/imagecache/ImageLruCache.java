/*
 * Memory cache owned by ImageCache that sizes bitmaps in kilobytes, so its limit is a KB budget,
 * and recycles a removed or evicted bitmap only when its key is in the owner's recycleList.
 */
package com.dralatra.mobbles.util.imagecache;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

final class ImageLruCache extends LruCache {
	final ImageCache owner;

	ImageLruCache(ImageCache imageCache, int cacheSize) {
		super(cacheSize);
		this.owner = imageCache;
	}

	@Override
	protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		String rescheck = (String) key;
		Bitmap b = (Bitmap) oldValue;

		if (owner.recycleList.contains(rescheck)) {
			if (owner.debug)
				Log.i("ImageLruCache", "recycle " + rescheck + ((rescheck != null && ImageCache.resources != null && ImageCache.resources.containsKey(rescheck)) ? "   " + ImageCache.resources.get(rescheck).name : ""));
			b.recycle();
		}
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		Bitmap b = (Bitmap) value;
		// Integer division: a 100x100 ARGB_8888 bitmap counts 400*100/1024 = 39; one under 1 KB
		// counts as zero.
		return b.getRowBytes() * b.getHeight() / 1024;
	}
};
