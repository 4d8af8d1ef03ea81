/*
 * One object serves as both the scanner callback and the UI-thread task. onScanCompleted ignores
 * the path and the link and only reposts itself through runOnUiThread; run then shows the short
 * photo_saved toast. The activity is reached through parent.parent.saver, so every link in that
 * chain must be non-null when the scan ends.
 */
package com.dralatra.mobbles.casual;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import com.dralatra.mobbles.R;

/**
 * Once the media scanner has indexed the photo copied into the album, tells the player it is
 * saved (on the UI thread; the scanner calls back on its own).
 */
final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener, Runnable {
    final SaveToAlbumListener parent;

    ScanCompletedListener(final SaveToAlbumListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onScanCompleted(final String path, final Uri uri) {
        parent.parent.saver.activity.runOnUiThread(this);
    }

    @Override
    public final void run() {
        Toast.makeText(parent.parent.saver.activity, R.string.photo_saved, Toast.LENGTH_SHORT).show();
    }
}
