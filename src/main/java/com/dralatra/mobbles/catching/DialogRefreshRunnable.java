package com.dralatra.mobbles.catching;

/**
 * onSuccess callback that refreshes the catch settings.
 *
 */
final class DialogRefreshRunnable implements Runnable {
    final ShowEncounterDialogListener parent;

    /**
     * @param p The parent listener
     */
    DialogRefreshRunnable (final ShowEncounterDialogListener p) {
        parent = p;
    }

    @Override
    public final void run() {
        // Reaches the activity through the parent listener, which holds the only reference.
        parent.activity.updateCatchSettings();
    }
}
