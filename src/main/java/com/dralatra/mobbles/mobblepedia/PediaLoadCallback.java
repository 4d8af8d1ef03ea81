/*
 * Handles the reply to the full Mobblepedia list request, dismissing the loading dialog first. A
 * reply with success 1 is cached for cacheDurationMs, so reopening the grid within that window
 * skips the request, and is passed to loadMobbles. Anything else shows a confirm dialog whose
 * button closes the screen.
 */
package com.dralatra.mobbles.mobblepedia;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.ui.ConfirmDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class PediaLoadCallback implements JsonCallback {
    final MobblePediaActivity activity;
    private final MessageDialog loadingDialog;

    PediaLoadCallback(MobblePediaActivity activity, MessageDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onResult(JSONObject result) {
        this.loadingDialog.dismiss();

        // handle success/error
        if (result.optInt("success") == 1) {
            MobbleApplication.sharedCache.store(result, MobblePediaActivity.cacheDurationMs);
            this.activity.loadMobbles(result);
        } else {
            ConfirmDialog dialog = new ConfirmDialog(activity, new FinishClickListener(this));
            dialog.show();
        }
    }
}
