package com.dralatra.mobbles.catching;

/**
 * Runnable that refreshes the catch settings of the activity.
 *
 */
final class RefreshRunnable implements Runnable {
    final MapMobblesActivity activity;

    /**
     * @param a The calling activity
     */
    RefreshRunnable (final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        // Runs updateCatchSettings on whichever thread executes this runnable.
        activity.updateCatchSettings();
    }
}
