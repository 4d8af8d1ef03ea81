/*
 * Runs as one restore step: it asks the set to bind its assets, and MobbleSetDownloadListener then
 * updates progress and starts the next step on both success and failure.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.MobbleSet;

/**
 * Downloads a MobbleSet during restore.
 */
final class MobbleSetDownloadRunnable implements Runnable {
    private final MobbleSet set;
    final RestoreActivity activity;

    MobbleSetDownloadRunnable(RestoreActivity restoreActivity, MobbleSet mobbleSet) {
        activity = restoreActivity;
        set = mobbleSet;
    }

    @Override
    public final void run() {
        String debug = "starting download set " + set.mId;

        // download and load the asset files
        set.bindView(activity, activity.appServices, new MobbleSetDownloadListener(this));
    }
}
