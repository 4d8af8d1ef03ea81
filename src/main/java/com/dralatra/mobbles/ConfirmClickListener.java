/*
 * Wraps the accept button's click action so it runs only while the agreement checkbox is checked;
 * a click without agreement does nothing.
 */
package com.dralatra.mobbles;

import android.view.View;

/**
 * listener for the accept button, only acting once the CheckBox is checked.
 */
final class ConfirmClickListener implements View.OnClickListener {

    final DisclaimerDialog dialog;
    private final View.OnClickListener realListener;

    ConfirmClickListener(final DisclaimerDialog target,
            final View.OnClickListener cl) {
        this.dialog = target;
        this.realListener = cl;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.agreeCheckBox.isChecked()) {
            if (this.realListener != null) {
                this.realListener.onClick(v);
            }
            // The dialog closes after the wrapped listener runs, and also when that listener is
            // null.
            this.dialog.dialog.dismiss();
        }
    }
}
