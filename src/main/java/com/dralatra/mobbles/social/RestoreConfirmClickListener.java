/*
 * Runs when the restore confirmation is accepted: it shows a progress message and sends the
 * restore request with the flag true. RestoreDownloadCallback receives the answer and hands it to
 * RestoreRunnable on the UI thread.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.view.View;

import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;

/**
 * Do the restore action.
 */
final class RestoreConfirmClickListener implements View.OnClickListener {

    final RestoreClickListener outer;

    RestoreConfirmClickListener(RestoreClickListener restoreClickListener) {
        outer = restoreClickListener;
    }

    @Override
    public final void onClick(View v) {

        // show a loading popup
        Context context = outer.activity;
        MessageDialog progressDialog =
                MessageDialog.showMessage(outer.activity,
                        context.getString(2131296325));

        // do a restore request
        JsonRequest downloader = SocialRequests.restoreMyMobbles(outer.activity.username.getString(),
                true);
        // The progress dialog travels with the callback so that RestoreRunnable can dismiss it.
        downloader.callback = new RestoreDownloadCallback(this, progressDialog, context);
        downloader.start();
    }
}
