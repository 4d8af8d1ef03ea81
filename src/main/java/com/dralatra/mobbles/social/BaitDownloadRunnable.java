/*
 * Starts the download of one bait item's icon during a restore; when the task reports back,
 * BaitDownloadListener bumps the restore's progress and runs its next step.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.BaitItem;
import com.dralatra.mobbles.util.DownloadTask;
import com.dralatra.mobbles.util.ResourceItem;

/**
 * Downloads the resource of a bait item during restore.
 */
final class BaitDownloadRunnable implements Runnable {
    private final BaitItem item;
    final RestoreActivity activity;

    BaitDownloadRunnable(RestoreActivity restoreActivity, BaitItem baitItem) {
        activity = restoreActivity;
        item = baitItem;
    }

    @Override
    public final void run() {
        // Wraps the item's icon path and label as the resource to fetch.
        DownloadTask downloader = new DownloadTask(new BaitDownloadListener(this),
                activity.appServices,
                new ResourceItem(item.getIconPath(), item.getLabel()));
        downloader.start();
    }
}
