package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.Tuto;

/**
 * Ends the casual tutorial part. It unlocks all four care buttons and makes the send image and
 * bottom bar usable again, with the send image at full opacity (255). It also removes the arrow
 * and the popup.
 */
final class FinishCasualPartClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    FinishCasualPartClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Tuto.finishCasualPart(this.activity);
        this.activity.brushButton.setUnlocked(true);
        this.activity.foodButton.setUnlocked(true);
        this.activity.showerButton.setUnlocked(true);
        this.activity.lightButton.setUnlocked(true);
        this.activity.sendImage.setClickable(true);
        this.activity.sendImage.setAlpha(255);
        this.activity.bottomBar.setClickable(true);
        this.activity.refreshMenuItems();
        this.activity.rootLayout.removeView(this.activity.arrowImage);
        this.activity.mobbleView.hidePopup();
    }
}
