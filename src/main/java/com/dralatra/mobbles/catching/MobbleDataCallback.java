package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

/**
 * Callback that hands the Mobble data response to the UI thread.
 *
 */
final class MobbleDataCallback implements JsonCallback {
    final MapOSMActivity activity;

    /**
     * @param a The calling activity
     */
    MobbleDataCallback (final MapOSMActivity a) {
        activity = a;
    }

    @Override
    public final void onResult(final JSONObject json) {
        // Handling is moved to the UI thread because the response updates views and shows dialogs.
        activity.runOnUiThread(new HandleResponseRunnable(this, json));
    }
}
