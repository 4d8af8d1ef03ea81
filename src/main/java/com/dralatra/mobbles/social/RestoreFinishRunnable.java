/*
 * Ends the restore on the UI thread: the account data is reset, the progress message is closed,
 * the static restoreFinished flag is set, and the activity is finished.
 */
package com.dralatra.mobbles.social;

import android.content.Context;

import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.MessageDialog;

/**
 * Finishes and closes the current activity.
 */
final class RestoreFinishRunnable implements Runnable {

    final RestoreFinishCallback outer;

    RestoreFinishRunnable(RestoreFinishCallback restoreFinishCallback, Context c,
            MessageDialog reloadMsg) {
        outer = restoreFinishCallback;
        context = c;
        progressDialog = reloadMsg;
    }

    private final Context context;
    private final MessageDialog progressDialog;

    @Override
    public final void run() {
        // reset the account data
        PlayerPrefs.resetAccount(context);

        // finish this load
        progressDialog.dismiss();
        // The flag is static, so it outlives this activity instance and can be read after
        // finish().
        RestoreActivity.restoreFinished = true;
        outer.outer.activity.finish();
    }
}
