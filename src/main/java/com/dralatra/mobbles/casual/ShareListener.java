/*
 * Builds an ACTION_SEND intent for the PNG and shows the system chooser, titled share_photo, over
 * the activity reached through parent.saver. The stream is the content link from
 * SnapshotProvider.uriFor, which carries only the file's name.
 */
package com.dralatra.mobbles.casual;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.R;

import java.io.File;

/**
 * Share button of the photo preview: sends the saved PNG to the app the player picks, through
 * SnapshotProvider, which lends it read-only.
 */
final class ShareListener implements View.OnClickListener {
    final SharePreviewRunnable parent;
    private final File file;

    ShareListener(final SharePreviewRunnable parent, final File file) {
        this.parent = parent;
        this.file = file;
    }

    @Override
    public final void onClick(final View view) {
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, SnapshotProvider.uriFor(file));
        // Lets the app the player picks read the content link; without the grant the receiver has
        // no permission to open it.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        parent.saver.activity.startActivity(Intent.createChooser(sharingIntent,
                parent.saver.activity.getString(R.string.share_photo)));
    }
}
