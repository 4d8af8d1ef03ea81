/*
 * Receives the server's answer to the restore request and moves its handling onto the UI thread.
 * There, RestoreRunnable closes the progress message and parses or rejects the data.
 */
package com.dralatra.mobbles.social;

import android.content.Context;

import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

/**
 * Called when restore data comes back from the server.
 */
final class RestoreDownloadCallback implements JsonCallback {
    private final MessageDialog dialog;
    private final Context context;
    final RestoreConfirmClickListener outer;

    RestoreDownloadCallback(RestoreConfirmClickListener restoreConfirmClickListener,
            MessageDialog progressDialog, Context c) {
        outer = restoreConfirmClickListener;
        dialog = progressDialog;
        context = c;
    }

    /**
     * The JSON is not read here; it is passed on with the dialog and context.
     */
    @Override
    public final void onResult(JSONObject json) {
        // execute the rest on the UI thread
        outer.outer.activity.runOnUiThread(new RestoreRunnable(this, dialog, json, context));
    }
}
