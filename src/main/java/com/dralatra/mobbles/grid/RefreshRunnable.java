/*
 * Lets a grid refresh be posted to a Handler or view and run later.
 */
package com.dralatra.mobbles.grid;

/**
 * Wraps activity.refreshGrid() as a Runnable.
 */
final class RefreshRunnable implements Runnable {

    final GridActivity activity;

    RefreshRunnable(GridActivity activeActivity) {
        activity = activeActivity;
    }

    @Override
    public final void run() {
        activity.refreshGrid();
    }
}
