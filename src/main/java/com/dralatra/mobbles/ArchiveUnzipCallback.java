package com.dralatra.mobbles;

import android.content.SharedPreferences;

import com.dralatra.mobbles.util.DownloadListener;

/** Callback that is called when the initial archive has been 
 *   decompressed. */
final class ArchiveUnzipCallback implements DownloadListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the splash activity object. ...*/
    final SplashActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ ArchiveUnzipCallback(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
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
        // The instance on screen now, which is not this.activity when the splash was recreated
        // while the archive was unpacked.
        SplashActivity.current
                .setArchiveUnzipped(SplashActivity.current, true);
        SplashActivity.current
                .startMainWhenReady();
        return;
    }

    @Override
    public final void onProgress(final float progress) {
        // Unzip progress is ignored; only completion matters here.
        return;
    }
}
