package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.MobbleLoader;

/**
 * Downloads the assets of one Mobble kind during restore.
 */
final class MobbleDownloadRunnable implements Runnable {
    private final Mobble mobble;
    final RestoreActivity activity;

    MobbleDownloadRunnable(RestoreActivity restoreActivity, Mobble m) {
        activity = restoreActivity;
        mobble = m;
    }

    @Override
    public final void run() {
        // load the assets of this Mobble kind
        MobbleLoader loader = new MobbleLoader(activity, activity.appServices, mobble.mKindId,
                new MobbleLoadListener(this, mobble));
        // The loader shows no loading indicator of its own; the listener receives both this
        // runnable and the mobble.
        loader.start();
    }
}
