/*
 * Copies the snapshot file into a Mobbles-album folder under the public Pictures directory, naming
 * the copy after the current time. It then asks the media scanner to index the copy so it appears
 * among the device's pictures.
 */
package com.dralatra.mobbles.casual;

import android.content.ActivityNotFoundException;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.dralatra.mobbles.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SaveToAlbumListener implements View.OnClickListener {
    final SharePreviewRunnable parent;
    private final File file;

    SaveToAlbumListener(final SharePreviewRunnable parent, final File file) {
        super();
        this.parent = parent;
        this.file = file;
    }

    @Override
    public final void onClick(final View view) {
        // The name is precise only to the second, so two saves within the same second get the same
        // file name.
        final String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Mobbles-album");
        // mkdirs also creates any missing parent folders.
        if (!album.exists()) {
            album.mkdirs();
        }
        final File fileInAlbum = new File(album + "/Mobbles-" + format + ".png");
        try {
            FileUtils.copyFile(file, fileInAlbum);
            MediaScannerConnection.scanFile(parent.saver.activity, new String[] { fileInAlbum.toString() }, null, new ScanCompletedListener(this));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (ActivityNotFoundException e2) {
            e2.printStackTrace();
        }
    }
}
