/*
 * Handles the screens' messages to the background service on the main thread. A resume starts the
 * music, a pause may stop it, and a flag message sets the volume.
 */
package com.dralatra.mobbles;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** BackgroundService's Messenger handler: the screens' resume, pause and volume messages. */
final class d extends Handler {
    private final BackgroundService service;

    d(final BackgroundService service) {
        // Bound to the main looper, so every message is handled on the UI thread, whichever thread
        // sent it.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case MActivity.MSG_RESUMED:
                service.startMusic();
                break;
            case MActivity.MSG_PAUSED:
                // music turned off in the settings stops at once; a screen's pause waits to see
                // whether the app went to the background
                service.pauseMusic(!OptionsSettings.musicOn);
                break;
            case MActivity.MSG_FLAG:
                // An arg1 of exactly 1 means true. Any other value, 0 included, means false.
                service.setMusicVolume(msg.arg1 == 1);
                break;
            default:
                // Unknown message codes go to the default Handler behaviour.
                super.handleMessage(msg);
        }
    }
}
