/*
 * Download listener whose completion posts a LoadPollTask to the activity's handler4. That task
 * keeps polling until the fight view's load counter reaches 2. Progress reports are ignored.
 */
package com.dralatra.mobbles.fight;

import android.os.Handler;

import com.dralatra.mobbles.util.DownloadListener;

final class FightLoadListener implements DownloadListener {

    final NewFightMobblesActivity activity;

    private final long startTime;

    FightLoadListener(NewFightMobblesActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final void onProgress(float percent) {
    }

    @Override
    public final void onComplete() {
        // The poll goes through handler4, so the check of the fight view runs on that handler's
        // thread.
        Handler handler = activity.handler4;
        LoadPollTask waitRunnable = new LoadPollTask(this);
        handler.post(waitRunnable);
        String DEBUG = "Loading took" + (System.currentTimeMillis() - startTime);
    }

}
