/*
 * When the dialog is dismissed, it shows the showedGrid2 tutorial step through the activity's
 * handler. If a locked wallpaper exists, it unlocks the first one and calls update2 on it, then
 * refreshes the grid.
 */
package com.dralatra.mobbles.grid;

import android.content.DialogInterface;

import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.Wallpaper;

final class TutorialDismissListener implements DialogInterface.OnDismissListener {

    final GridActivity activity;

    TutorialDismissListener(GridActivity activeActivity) {
        activity = activeActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Tuto.show(activity, activity.handler10, Tuto.showedGrid2, null);
        Wallpaper wall = Wallpaper.getFirstLocked();
        if (wall != null) {
            wall.unlocked = true;
            wall.update2();
        }

        activity.refreshGrid();
    }
}
