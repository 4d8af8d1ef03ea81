/*
 * Click handler used when no agreement is required: the disclaimer's button dismisses the dialog
 * and does nothing else.
 */
package com.dralatra.mobbles;

import android.view.View;

/**
 * listener that closes the disclaimer.
 */
final class DisclaimerCloseListener implements View.OnClickListener {
    final DisclaimerDialog dialog;

    DisclaimerCloseListener(final DisclaimerDialog target) {
        this.dialog = target;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
