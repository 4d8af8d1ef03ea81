package com.dralatra.mobbles.social;

import android.view.View;

import com.dralatra.mobbles.ui.BaseDialog;

/**
 * Shows a confirmation popup asking if you really want to do this.
 */
final class RestoreClickListener implements View.OnClickListener {

    final RestoreActivity activity;

    RestoreClickListener(RestoreActivity restoreActivity) {
        activity = restoreActivity;
    }

    @Override
    public final void onClick(View v) {
        // disable the button
        activity.positiveButton.setEnabled(false);

        // show a confirmation popup
        BaseDialog confirm = new BaseDialog(activity, (byte) 0);
        confirm.setTitleResource(2131296576);
        confirm.setPositiveButtonResource(2131296577,
                new RestoreConfirmClickListener(this));
        confirm.setNegativeButtonResource(2131296319,
                new ReenableRestoreClickListener(this));
        confirm.show();
    }
}
