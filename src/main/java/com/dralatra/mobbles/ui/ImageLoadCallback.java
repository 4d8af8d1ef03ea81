package com.dralatra.mobbles.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dralatra.mobbles.util.ValueListener;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.lang.ref.WeakReference;

/**
 * Receives the download result for one image view and shows the image only if the view still
 * exists and still wants that key.
 */
final class ImageLoadCallback implements ValueListener {
    // initialized in constructor
    private final ImageView targetView;
    private final WeakReference viewRef;
    private final String imageKey;
    private final ImageCache cache;
    private final View placeholderView;

    ImageLoadCallback(ImageView v, WeakReference ref, String string,
            ImageCache ic, View pv) {
        targetView = v;
        viewRef = ref;
        imageKey = string;
        cache = ic;
        placeholderView = pv;
    }

    /**
     * The loading entry is removed on success and failure alike, so a failed view can be requested
     * again.
     */
    @Override
    public final void onFlag(boolean success) {
        // remove the item from the running loading
        ImageLoader.loadingViews.remove(targetView.hashCode()); 

        // flag denotes that item has loaded
        if (success && viewRef.get() != null) {
            // if a view has been recycled, its tag no longer matches
            // so we don't set it
            if (targetView.getTag().equals(imageKey)) {
                // load image to the image view
                Bitmap bitmap = cache.getScaledBitmap(imageKey, -1337.0f);

                ImageView imageView = (ImageView) viewRef.get();
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                // cancel the placeholder if it needs to be invisible
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
                // clear this view so that it can be loaded after recycle
                imageView.setTag("");
            }
        }
    }

    /**
     * Download progress is ignored.
     */
    @Override
    public final void onValue(float progress) {
    }
}
