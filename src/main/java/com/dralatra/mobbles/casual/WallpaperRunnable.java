/*
 * Queues a WallpaperPopup for the current mobble, built with the activity's bitmap cache, only
 * when mWallIdForItsKind is non-zero. A zero value means the run does nothing.
 */
package com.dralatra.mobbles.casual;

final class WallpaperRunnable
implements Runnable {
    final MobbleActivity activity;

    /**
     * Instantiates a new wallpaper runnable.
     *
     * @param activity
     *            the parent activity
     */
    /*package*/WallpaperRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.mobble.mWallIdForItsKind != 0) {
            this.activity.addPopup(
                    new WallpaperPopup(this.activity,
                            this.activity.mobble, this.activity.bitmapCache));
        }
    }
}
