/*
 * Opens the food list, plays the effect sound when effects are on and deselects the food and
 * shower buttons. It then marks the brush button selected and dismisses the tip.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.OptionsSettings;

final class ResetRoomClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    ResetRoomClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showFoodList();
        if (OptionsSettings.fxOn) {
            this.activity.sfxPlayer.start();
        }
        this.activity.foodButton.setSelectedState(false);
        this.activity.showerButton.setSelectedState(false);
        // The brush button is written as a field here, not through setSelectedState as the two
        // lines above are.
        this.activity.brushButton.selected = true;
        this.activity.dismissTip();
    }
}
