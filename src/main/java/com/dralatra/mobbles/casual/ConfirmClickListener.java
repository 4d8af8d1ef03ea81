/*
 * Handles a tap that asks to set an item as wallpaper. It buzzes for 80 ms, then opens a dialog
 * the user cannot cancel. Its confirm button passes the activity and item id on to
 * WallpaperDialogClickListener.
 */
package com.dralatra.mobbles.casual;

import android.app.Activity;
import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.VibratorHelper;

final class ConfirmClickListener implements View.OnClickListener {
    private final VibratorHelper haptics;
    private final Activity activity;
    private final int itemId;

    ConfirmClickListener(VibratorHelper haptics, Activity activity, int itemId) {
        this.haptics = haptics;
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        haptics.vibrate(80L);
        // setCancelable(false) means the dialog can only be closed through its buttons.
        new BaseDialog(activity, (byte) 0).setTitleResource(R.string.set_wallpaper).setPositiveButtonResource(R.string.confirm, new WallpaperDialogClickListener(this, activity, itemId)).setNegativeButtonResource(R.string.cancel, null).setCancelable(false).show();
    }
}
