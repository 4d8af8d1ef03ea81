/*
 * Posted on the UI handler by DownloadProgressCallback when a download finishes; running it
 * dismisses the progress dialog shown for that download.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.ui.ImageProgressDialog;

final class DownloadCompleteRunnable
        implements Runnable {
    final DownloadProgressCallback parent;
    private final ImageProgressDialog dialog;


    DownloadCompleteRunnable(DownloadProgressCallback parent2,
            ImageProgressDialog dialog2) {
        this.parent = parent2;
        this.dialog = dialog2;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
    }
}
