/*
 * Bridges download events to the progress dialog. Each event is wrapped in a runnable and posted
 * to the given handler, so the dialog is only touched on that handler's thread, whatever thread
 * reports the event. Progress goes to ProgressUpdateRunnable, and completion posts
 * DownloadCompleteRunnable.
 */
package com.dralatra.mobbles.casual;

import android.os.Handler;

import com.dralatra.mobbles.ui.ImageProgressDialog;
import com.dralatra.mobbles.util.DownloadListener;
import com.dralatra.mobbles.util.imagecache.ImageCache;

final class DownloadProgressCallback
implements DownloadListener {
    final StartDownloadClickListener parent;
    private final Handler handler;


    DownloadProgressCallback(StartDownloadClickListener parent2,
            Handler handler,
            ImageCache download,
            ImageProgressDialog imageProgressDialog) {
        this.parent = parent2;
        this.handler = handler;
        this.download = download;
        this.dialog = imageProgressDialog;
    }

    private final ImageCache download;
    private final ImageProgressDialog dialog;

    @Override
    public final void onProgress(float progress) {
        this.handler.post(new ProgressUpdateRunnable(this, this.dialog,
                progress));
    }

    @Override
    public final void onComplete() {
        // Clearing memory runs on the reporting thread before the dismiss is posted, not inside
        // the posted runnable.
        this.download.clearMemory();
        this.handler.post(new DownloadCompleteRunnable(this, this.dialog));
    }
}
