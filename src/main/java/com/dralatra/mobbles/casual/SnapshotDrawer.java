package com.dralatra.mobbles.casual;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

// Draw snapshots
final class SnapshotDrawer implements Runnable {
    /**
     * The run method draws into this canvas, and the same bitmap is then handed to saveSnapshot.
     */
    private final Canvas canvas;
    private final Bitmap bitmap;
    
    SnapshotDrawer(final MobbleActivity activity2, final Canvas canvas, final Bitmap bitmap) {
        super();
        activity = activity2;
        this.canvas = canvas;
        this.bitmap = bitmap;
    }

    final MobbleActivity activity;

    @Override
    public final void run() {
        activity.menuContainer.setVisibility(View.INVISIBLE);
        activity.cleanImage.setVisibility(View.INVISIBLE);
        // The title's visibility is saved rather than forced to visible, so a title that was
        // already hidden stays hidden afterwards.
        final int titleVisiblityBackup = activity.titleLabel.getVisibility();
        activity.titleLabel.setVisibility(View.INVISIBLE);
        activity.rootLayout.setDrawingCacheEnabled(true);
        final Bitmap drawingCache = activity.rootLayout.getDrawingCache();
        // A null cache means nothing can be copied, so an error dialog is shown instead of the
        // photo. Either way the room comes back as it was.
        if (drawingCache == null) {
            new BaseDialog(activity, (byte) 0).setTitleResource(R.string.an_error_occurred).show();
        }
        else {
            canvas.drawBitmap(drawingCache, 0.0f, 0.0f, null);
            activity.saveSnapshot(bitmap);
        }
        // The cache is turned off only after its contents have been drawn into the canvas.
        activity.rootLayout.setDrawingCacheEnabled(false);
        activity.mobbleView.reset();
        // The menu comes back only when the mobble state is not 3.
        if (activity.mobble.mState != 3) {
            activity.menuContainer.setVisibility(View.VISIBLE);
        }
        activity.titleLabel.setVisibility(titleVisiblityBackup);
        activity.refreshMenuItems();
        activity.exitFlag = false;
    }
}
