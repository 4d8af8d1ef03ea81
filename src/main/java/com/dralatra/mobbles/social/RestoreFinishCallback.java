/*
 * Receives the answer to the finishing restore request and posts RestoreFinishRunnable to the
 * activity's UI thread.
 */
package com.dralatra.mobbles.social;

import android.content.Context;

import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

/**
 * Called when the server answers the restore-finish request; finishes the current activity on the
 * UI thread.
 */
final class RestoreFinishCallback implements JsonCallback {
    private final Context context;
    private final MessageDialog progressDialog;
    final RestoreButtonClickListener outer;

    RestoreFinishCallback(RestoreButtonClickListener restoreButtonClickListener, Context c,
            MessageDialog reloadMsg) {
        outer = restoreButtonClickListener;
        context = c;
        progressDialog = reloadMsg;
    }

    @Override
    public final void onResult(JSONObject json) {
        // The response body is ignored, so a failed request ends the restore the same way as a
        // successful one.
        outer.activity.runOnUiThread(new RestoreFinishRunnable(this, context, progressDialog));
    }
}
