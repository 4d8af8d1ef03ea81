package com.dralatra.mobbles;

import android.util.Log;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.LoadListener;

/** Listener that refreshes the mobbles once a mobble has been loaded. */
final class MobbleDownloadCompleteListener implements LoadListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final TestActivity activity;

    //Constructor---------------------------------------------------------------
    /*package*/ MobbleDownloadCompleteListener(final TestActivity _activity) {
        super();
        
        this.activity = _activity;
    }

    //Methods-------------------------------------------------------------------
    @Override
    public final void onLoaded(final Mobble mobble) {
        // Refreshes all mobbles through the application; the loaded mobble passed in is ignored.
        MobbleApplication
        .getInstance()
        .refreshMobbles();
        Log.i("M",
              "Mobble Download Complete");
        return;
    }

    @Override
    public final void onProgress(final float p) {
        // Progress updates are ignored.
        return;
    }
}
