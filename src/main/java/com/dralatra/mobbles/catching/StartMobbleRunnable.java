/*
 * Opens the Mobble screen after a capture, passing MobbleApplication.loadCount as the wall id
 * together with a flag saying the screen was reached from a capture.
 */
package com.dralatra.mobbles.catching;

import android.content.Intent;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.casual.MobbleActivity;

/**
 * Runnable that opens the screen of a captured Mobble.
 *
 */
final class StartMobbleRunnable implements Runnable {
    final MapMobblesActivity activity;

    /**
     * @param a The calling activity
     */
    StartMobbleRunnable (final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        final Intent intent = new Intent(activity, MobbleActivity.class);
        intent.putExtra("wallId", MobbleApplication.loadCount);
        intent.putExtra("comesFromCapture", true);

        // loadCount is cleared only after the intent has taken its value, so the next capture
        // starts counting from 0.
        activity.startActivityForResult(intent, 1);
        MobbleApplication.loadCount = 0;
    }
}
