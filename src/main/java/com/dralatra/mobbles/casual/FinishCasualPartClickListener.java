/*
 * Ends the casual tutorial part. After Tuto.finishCasualPart, it re-enables the four care buttons,
 * makes the send image clickable and fully opaque, and re-enables the bottom bar. It then
 * refreshes the menu, removes the help arrow from the root layout and hides the mobble view's
 * popup.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.Tuto;

final class FinishCasualPartClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    FinishCasualPartClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Tuto.finishCasualPart(this.activity);
        this.activity.brushButton.setEnabledState(true);
        this.activity.foodButton.setEnabledState(true);
        this.activity.showerButton.setEnabledState(true);
        this.activity.lightButton.setEnabledState(true);
        this.activity.sendImage.setClickable(true);
        // 255 is the fully opaque end of the 0 to 255 alpha range.
        this.activity.sendImage.setAlpha(255);
        this.activity.bottomBar.setClickable(true);
        this.activity.refreshMenuItems();
        this.activity.rootLayout.removeView(this.activity.arrowImage);
        this.activity.mobbleView.hidePopup();
    }
}
