package com.dralatra.mobbles.social;

import com.dralatra.mobbles.util.ValueListener;

/**
 * Updates the progress indicator after each download, and queues the next item.
 */
final class BaitDownloadListener implements ValueListener {
    final BaitDownloadRunnable outer;

    BaitDownloadListener(BaitDownloadRunnable baitDownloadRunnable) {
        outer = baitDownloadRunnable;
    }

    @SuppressWarnings("boxing")
    @Override
    public final void onValue(float f) {
        // not needed
    }

    /**
     * Advances whatever the flag value is, so an unsuccessful download still counts as done.
     */
    @Override
    public final void onFlag(boolean f) {
        // update the counts
        outer.activity.doneCount++;
        // Integer percent; for example, 3 of 8 done gives 300 / 8 = 37. totalCount must be above
        // zero.
        int progress = (100 * outer.activity.doneCount) / outer.activity.totalCount;
        outer.activity.showProgress(progress);

        // queue the next task
        outer.activity.runNextStep();
    }
}
