/*
 * Runs the caller's video action, but first shows a one-time info dialog whose OK button runs that
 * action through VideoInfoOkListener. The "hasSeenVideoInfo" preference records that the dialog
 * has been shown.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.view.View;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.ui.BaseDialog;

final class VideoButtonClickListener implements android.view.View.OnClickListener
{

    final WishlistDialog owner;
    private final Context context;
    private final Runnable runnable;

    VideoButtonClickListener(WishlistDialog dialog, Context context1, Runnable runnable1)
    {
        owner = dialog;
        context = context1;
        runnable = runnable1;
    }

    public final void onClick(View view)
    {
        boolean flag;
        // In test mode the preference is ignored, so the info dialog appears on every click.
        if (MobbleApplication.testMode)
            flag = false;
        else
            flag = MobbleApplication.preferences.getBoolean("hasSeenVideoInfo", false);
        // The info dialog is shown once before the first video
        if (!flag) {
        	BaseDialog dialog = new BaseDialog(context, (byte) 0);
        	dialog.setTitle(context.getString(0x7f090366));
        	dialog.setPositiveButtonResource(0x7f090041, new VideoInfoOkListener(this, runnable));
        	dialog.show();
        	// The flag is written as soon as the dialog opens, so closing the dialog without
        	// pressing OK still counts as seen.
        	MobbleApplication.preferences.edit().putBoolean("hasSeenVideoInfo", true).commit();
        } else
        if (runnable != null)
        	runnable.run();
    }
}
