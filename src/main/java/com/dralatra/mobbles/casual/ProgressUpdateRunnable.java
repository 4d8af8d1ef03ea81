/*
 * Posted by DownloadProgressCallback for each progress event; it turns the fraction into a whole
 * percent and sets it on the dialog.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.ui.ImageProgressDialog;

final class ProgressUpdateRunnable
implements Runnable {
    final DownloadProgressCallback parent;
    private final ImageProgressDialog dialog;
    private final float progress;

    ProgressUpdateRunnable(DownloadProgressCallback parent2,
            ImageProgressDialog dialog2, float newProgress) {
        this.parent = parent2;
        this.dialog = dialog2;
        this.progress = newProgress;
    }

    @Override
    public final void run() {
        // For example, 0.456 becomes 45.6, which the int cast truncates to 45, and 1.0 gives 100.
        this.dialog.setProgress((int) (100.0f * this.progress));
    }
}
