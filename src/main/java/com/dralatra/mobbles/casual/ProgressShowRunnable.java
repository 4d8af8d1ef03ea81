/*
 * Shows the owning progress dialog when the handler runs it, ahead of the delayed dismissal.
 */
package com.dralatra.mobbles.casual;

final class ProgressShowRunnable implements Runnable {

    final ProgressDialogTask owner;

    ProgressShowRunnable(ProgressDialogTask progressdialogtask) {
        owner = progressdialogtask;
    }

    public final void run() {
        owner.show();
    }
}
