/*
 * Shows an InfoDialog with the mobble's name and schedules DismissDialogRunnable to close it 2000
 * ms later; NameDialogDismissListener takes over once it closes.
 */
package com.dralatra.mobbles.casual;

final class NameDialogRunnable implements Runnable {
    final MobbleActivity activity;

    NameDialogRunnable(final MobbleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        final InfoDialog dialog = new InfoDialog(activity, activity.mobble.mName, new NameDialogDismissListener(this));
        dialog.show();
        activity.handler3.postDelayed(new DismissDialogRunnable(this, dialog), 2000L);
    }
}
