/*
 * Starts a paid resurrection. It shows a loading dialog, then sends a JSON request to the purchase
 * URL for "resurrect". ResurrectResponseCallback handles the reply.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ServerUrls;

final class ResurrectClickListener implements View.OnClickListener {
    final MobbleActivity activity;

    ResurrectClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        final MessageDialog loadingDialog = new MessageDialog(activity);
        loadingDialog.show();
        final JsonRequest jsonRequest = new JsonRequest(new ResurrectResponseCallback(this, loadingDialog));
        // The request gets the activity's handler3, the same handler the other runnables in this
        // package post to.
        jsonRequest.handler = activity.handler3;
        jsonRequest.execute(ServerUrls.getPurchaseUrl("resurrect", 0, false));
    }
}
