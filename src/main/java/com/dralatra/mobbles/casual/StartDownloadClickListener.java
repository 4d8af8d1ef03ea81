/*
 * Starts a mobble resource download from a dialog button. It dismisses the presenting dialog,
 * shows a progress dialog and passes Mobble.downloadResources a DownloadProgressCallback. That
 * callback posts progress to the handler and, on completion, clears the cache's memory and
 * dismisses the progress dialog.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ImageProgressDialog;
import com.dralatra.mobbles.util.imagecache.ImageCache;

final class StartDownloadClickListener
implements View.OnClickListener {
    private final ImageCache download;
    private final Handler handler;
    private final Mobble mobble;
    private final BaseDialog presenter;
    private final Context context;

    StartDownloadClickListener(BaseDialog presenter2, Context context,
            Mobble mobble, ImageCache download, Handler handler) {
        this.presenter = presenter2;
        this.context = context;
        this.mobble = mobble;
        this.download = download;
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        // The presenting dialog closes first, so only the progress dialog stays on screen during
        // the download.
        this.presenter.dismiss();
        final ImageProgressDialog imageProgressDialog = new ImageProgressDialog(
                this.context, null,
                this.context.getString(R.string.downloading));
        imageProgressDialog.show();
        // With cancelling turned off, the dialog is meant to stay up until
        // DownloadCompleteRunnable dismisses it.
        imageProgressDialog.setCancelable(false);
        imageProgressDialog.setCancelOnOutsideTouch(false);
        this.mobble.downloadResources(this.context, this.download,
                new DownloadProgressCallback(this, this.handler,
                        this.download, imageProgressDialog));
    }
}
