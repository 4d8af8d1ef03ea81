/*
 * Does the save step for a snapshot. It stamps a watermark onto the bitmap, writes it as a PNG
 * named mobble.png in the activity's cache directory, then posts a SharePreviewRunnable on
 * handler3. The bitmap is changed in place, so whoever else holds it also sees the watermark.
 */
package com.dralatra.mobbles.casual;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;

import com.dralatra.mobbles.R;

import java.io.File;
import java.io.FileOutputStream;

// Runnable to save a snapshot
final class SnapshotSaver implements Runnable {
    final MobbleActivity activity;
    private final Bitmap bitmap;

    SnapshotSaver(final MobbleActivity activity, final Bitmap bitmap) {
        super();
        this.activity = activity;
        this.bitmap = bitmap;
    }
    
    /**
     * Watermarks the snapshot, writes it as a PNG to the app's cache (other apps get it through
     * SnapshotProvider; the shared storage root is not writable), then posts the share
     * preview. Any failure shows an error toast.
     */
    @Override
    public final void run() {
        try {
            final File cacheDir = activity.getCacheDir();
            final StringBuilder builder = new StringBuilder(cacheDir.getAbsolutePath());
            builder.append("/mobble.png");
            final StringBuilder builder2 = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
            builder2.append("/Android/data/mobble.png");
            
            final StringBuilder builder3 = new StringBuilder("Snapshot size ");
            builder3.append(bitmap.getWidth()).append("  x  ").append(bitmap.getHeight());
            // compressedBitmap, the local bitmap and the field all refer to the same object. The
            // watermark drawn through the canvas is therefore part of what gets compressed.
            final Bitmap compressedBitmap = bitmap;
            final Bitmap bitmap = this.bitmap;
            final MobbleActivity activity = this.activity;
            final Canvas canvas = new Canvas(bitmap);
            final Bitmap decodeResource = BitmapFactory.decodeResource(activity.getResources(), R.drawable.camera_watermark_mobbles);
            // The watermark sits 10 px in from the right and bottom edges. For example, a 720x1280
            // snapshot with a 200x80 watermark puts its top-left corner at (510, 1190).
            canvas.drawBitmap(decodeResource, bitmap.getWidth() - decodeResource.getWidth() - 10, bitmap.getHeight() - decodeResource.getHeight() - 10, null);
            {
                final File file = new File(builder.toString());
                // createNewFile simply returns false when the file already exists; the stream then
                // overwrites the earlier snapshot.
                file.createNewFile();
                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                compressedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
                activity.handler3.post(new SharePreviewRunnable(this, this.bitmap, file));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            activity.runOnUiThread(new ErrorToastRunnable(this));
        }
    }
}
