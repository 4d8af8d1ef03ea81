/*
 * Runs when the grid's loading dialog is cancelled. It stops the pending Mobblepedia list request,
 * then closes the screen, which has no data to show without that request.
 */
package com.dralatra.mobbles.mobblepedia;

import android.content.DialogInterface;

import com.dralatra.mobbles.util.JsonRequest;

final class LoadCancelListener implements DialogInterface.OnCancelListener {
    final MobblePediaActivity activity;
    private final JsonRequest loader;

    LoadCancelListener(MobblePediaActivity activity, JsonRequest loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.loader.cancel();
        this.activity.finish();
    }
}
