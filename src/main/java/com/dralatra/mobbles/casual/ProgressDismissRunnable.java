/*
 * Closes the dialog and then releases its sound player. An exception from either call is caught
 * and printed rather than thrown.
 */
package com.dralatra.mobbles.casual;

final class ProgressDismissRunnable implements Runnable {

    final ProgressDialogTask owner;

    ProgressDismissRunnable(ProgressDialogTask progressdialogtask) {
        owner = progressdialogtask;
    }

    public final void run() {
        try {
            owner.dismiss();
            owner.soundPlayer.release();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
