package com.dralatra.mobbles.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.util.DownloadTask;
import com.dralatra.mobbles.util.MAsyncTask;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * Image loader manages images for list views. Rather than hold a reference to
 * the async task, it passes a weak reference to the image view, which could
 * have changed content if the view was recycled.
 * 
 * A set of all image views that are loading is kept, so that an image view
 * does not start a second loading task for the key it is already loading.
 * 
 */
public abstract class ImageLoader extends BaseAdapter {

	/**
	 * The item's label is the cache key; its icon path is the download source.
	 */
	public static void loadShopImage(ImageView imageView, View progressLabel,
			ShopItem item, ImageCache imageCache) {
		loadImage(imageView, progressLabel, item.getIconPath(), item.getLabel(), imageCache);
	}

	private static int counter = 0;
	private static HashSet<MAsyncTask<Void, Void, Bitmap>> runningTasks = new HashSet<MAsyncTask<Void, Void, Bitmap>>();

	/**
	 * Cancel all tasks in the running task set.
	 */
	public static void cancelAll() {
		for (MAsyncTask<Void, Void, Bitmap> entry : runningTasks) {
			entry.cancel(true);
		}
	}

	/**
	 * Hash codes of the image views that currently have a loading task.
	 */
	static HashSet<Integer> loadingViews = new HashSet<Integer>();

	/**
	 * Load a local image into an image view or its placeholder. The placeholder
	 * will be invisible once the image view is visible.
	 * 
	 * @param imageView
	 *            The image view to load the image into.
	 * @param placeholderView
	 *            A View to show while the ImageView loads the image.
	 * @param spriteURL
	 *            The URL of the sprite to load.
	 * @param resName
	 *            The resource name (image label) that we will be loading into
	 *            the image cache.
	 * @param imageCache
	 */
	public static void loadImage(final ImageView imageView, final View placeholderView,
			final String spriteURL, final String resName, final ImageCache imageCache) {

		// The tag holds the latest requested key. A callback still running for an earlier key
		// finds a different tag and leaves the view alone.
		final Object previousTag = imageView.getTag();
		imageView.setTag(resName);
		if (imageCache.isOnDisk(resName)) {
			imageView.setVisibility(View.VISIBLE);
			// load image to the image view
			Bitmap bitmap = imageCache.getScaledBitmap(resName, -1337.0f);
			imageView.setImageBitmap(bitmap);
			// cancel the placeholder if it needs to be invisible
			if (placeholderView != null) {
				placeholderView.setVisibility(View.GONE);
			}
		} else {
			// the image is not on disk yet; show the placeholder and load it
			// in a background task
			imageView.setVisibility(View.INVISIBLE);
			if (placeholderView != null) {
				placeholderView.setVisibility(View.VISIBLE);
			}

			long startTime = System.currentTimeMillis();
			final WeakReference<ImageView> myViewRef = new WeakReference<ImageView>(imageView);
			if (myViewRef.get() == null) {
				return;
			}

			// don't launch a task if one is already loading this key into this view
			if (loadingViews.contains(imageView.hashCode()) && resName.equals(previousTag)) {
				// A view that is already loading the same key returns here.
				return;
			} else {
				// Views are tracked by hash code; ImageLoadCallback removes the entry when the
				// task reports back.
				loadingViews.add(imageView.hashCode());
			}

			ResourceItem componentItem = new ResourceItem(spriteURL, resName);
			DownloadTask task = new DownloadTask(new ImageLoadCallback(
					imageView, myViewRef, resName, imageCache, placeholderView),
					imageCache, componentItem);
			task.executeParallel();
		}
	}

	/**
	 * Same as above, without a placeholder view.
	 */
	public static void loadImage(ImageView imageView, String spriteURL,
			String resName, ImageCache imageCache) {
		loadImage(imageView, null, spriteURL, resName, imageCache);
	}

}
