/*
 * Opens an ImageChoiceDialog that previews the snapshot bitmap. Its share and save actions go to
 * ShareListener and SaveToAlbumListener.
 */
package com.dralatra.mobbles.casual;

import android.graphics.Bitmap;

import java.io.File;

final class SharePreviewRunnable implements Runnable {
    final SnapshotSaver saver;
    /**
     * The PNG that SnapshotSaver wrote, given to both actions.
     */
    private final File file;
    private final Bitmap bitmap;

    SharePreviewRunnable(final SnapshotSaver snapshotSaver, final Bitmap bitmap, final File file) {
        super();
        this.saver = snapshotSaver;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override public final void run() {
        new ImageChoiceDialog(saver.activity, bitmap, new ShareListener(this, file), new SaveToAlbumListener(this, file)).show();
    }
}
