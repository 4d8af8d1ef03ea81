/*
 * Click handler that opens the exercise list, plays the effect sound when effects are on, clears
 * the selected state of the brush and shower buttons, and dismisses the tip.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.OptionsSettings;

final class ResetButtonClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    ResetButtonClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showExerciseList();
        if (OptionsSettings.fxOn) {
            this.activity.sfxPlayer.start();
        }
        this.activity.brushButton.setSelectedState(false);
        this.activity.showerButton.setSelectedState(false);
        this.activity.dismissTip();
    }
}
