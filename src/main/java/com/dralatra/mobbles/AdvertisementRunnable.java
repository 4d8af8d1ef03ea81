/*
 * Runnable that NewsResponseHandler posts to the UI thread after it stores a parsed advertisement.
 * It starts a background download of that ad's interstitial image into the activity's image cache
 * when the image is not yet on disk.
 */
package com.dralatra.mobbles;

import com.dralatra.mobbles.ads.Advertisement;
import com.dralatra.mobbles.util.DownloadTask;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.imagecache.ImageCache;

final class AdvertisementRunnable implements Runnable {
    final NewsResponseHandler handler;

    AdvertisementRunnable(NewsResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Nothing happens when no ad was parsed or the activity has no cache, so neither one is
        // dereferenced while null.
        if (MobbleApplication.cacheStore != null
                && handler.activity.appComponent != null
                && !MobbleApplication.cacheStore
                        .isCached(handler.activity.appComponent)) {
            Advertisement ad = MobbleApplication.cacheStore;
            ImageCache cache = handler.activity.appComponent;
            if (!ad.isCached(cache)) {
                ResourceItem item =
                        new ResourceItem(ad.interstitialUrl,
                                ad.interstitialUrl);
                DownloadTask task = new DownloadTask(null, cache, item);
                task.execute();
            }
        }
    }
}
