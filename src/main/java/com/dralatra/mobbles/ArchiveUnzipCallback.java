package com.dralatra.mobbles;

import android.content.SharedPreferences;

import com.dralatra.mobbles.util.DownloadListener;

/** Callback that is called when the initial archive has been 
 *   decompressed. */
final class ArchiveUnzipCallback implements DownloadListener {
    //Constructor---------------------------------------------------------------
    /*package*/ ArchiveUnzipCallback() {
        super();
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onComplete() {
        // get the app preferences
        SharedPreferences prefs =
                SplashActivity.getAppPreferences();
        // store the archive has been unzipped
        prefs.edit()
             .putBoolean("archiveUnzipped",
                         true)
             .commit();
        // commit() stores the unzipped flag synchronously before the game starts, so it is on disk
        // even if a later step throws.
        // The latest splash, read once: not the one that started the extraction when the
        // splash was reopened while the archive was unpacked.
        final SplashActivity activity = SplashActivity.current;
        activity
                .setArchiveUnzipped(activity, true);
        activity
                .startMainWhenReady();
        return;
    }

    @Override
    public final void onProgress(final float progress) {
        // Unzip progress is ignored; only completion matters here.
        return;
    }
}
