/*
 * Dialog that shows an advertisement's interstitial image from the application's ImageCache. When
 * the image is already on disk it is set at once and tapping it runs the supplied listener;
 * otherwise a DownloadTask is started with an AdLoadListener, and this dialog's image view gets
 * neither an image nor a click listener.
 */
package com.dralatra.mobbles.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.DownloadTask;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * Shows an advertisement's interstitial image, downloading it if needed.
 */
public final class AdDialog extends Dialog {
    /**
     * @param context
     *            the parent context
     */
    public AdDialog(final Context context, Advertisement ad,
            final View.OnClickListener l) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.popup_ad);

        final ImageView imageView = (ImageView) this.findViewById(R.id.ad_image_view);

        // The item uses the interstitial URL for both constructor arguments.
        ResourceItem item =
                new ResourceItem(ad.interstitialUrl,
                        ad.interstitialUrl);

        ImageCache imageCache =
                MobbleApplication.getInstance().getTaskRunner();

        if (!imageCache.isOnDisk(ad.interstitialUrl)) {
            DownloadTask task =
                    new DownloadTask(new AdLoadListener(this),
                            imageCache, item);
            task.execute();
        } else {
            imageView.setImageBitmap(imageCache.getBitmap(ad.interstitialUrl));
            imageView.setOnClickListener(l);
        }
    }
}
