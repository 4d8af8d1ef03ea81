/*
 * Click handler that marks the shower button selected by writing its field directly, then opens
 * the set list and dismisses the tip. It plays the sound effect when effects are on and clears the
 * selected state of the food and brush buttons.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.OptionsSettings;

final class FinishTutorialClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    /**
     * Instantiates a new finish tutorial click listener.
     *
     * @param activity
     *            the parent activity
     */
    /*package*/FinishTutorialClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showerButton.selected = true;
        this.activity.showSetList();
        this.activity.dismissTip();
        // fxOn is read at click time, so changing the option affects the very next click.
        if (OptionsSettings.fxOn) {
            this.activity.sfxPlayer.start();
        }
        this.activity.foodButton.setSelectedState(false);
        this.activity.brushButton.setSelectedState(false);
    }
}
