/*
 * Runnable that dismisses the dialog given to its constructor, so the dismissal can be posted and
 * done later.
 */
package com.dralatra.mobbles.grid;

import com.dralatra.mobbles.ui.BaseDialog;

final class DialogDismissRunnable implements Runnable {

    final GridActivity activity;

    private final BaseDialog dialog;

    DialogDismissRunnable(GridActivity activeActivity, BaseDialog d) {
        activity = activeActivity;
        dialog = d;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
