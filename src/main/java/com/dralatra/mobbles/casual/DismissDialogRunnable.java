/*
 * Closes the name dialog after a delay, but only if the dialog exists, is still showing and its
 * activity is not finishing.
 */
package com.dralatra.mobbles.casual;

final class DismissDialogRunnable implements Runnable {
    final NameDialogRunnable parent;
    private final InfoDialog dialog;

    DismissDialogRunnable(final NameDialogRunnable parent, final InfoDialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (dialog != null && !parent.activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
