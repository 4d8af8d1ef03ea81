/*
 * Click handler that dismisses the dialog given at construction, whichever view was clicked.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.ui.BaseDialog;

final class DialogCancelClickListener implements View.OnClickListener {
    private final BaseDialog dialog;

    DialogCancelClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
