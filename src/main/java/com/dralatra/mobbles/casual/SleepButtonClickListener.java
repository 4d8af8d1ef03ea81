/*
 * Turns the lights off through the mobble view and dismisses the tip. If the mobble's mState is 3,
 * it first switches the mobble to state 1.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class SleepButtonClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    SleepButtonClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.mobble.mState == 3) {
            this.activity.mobble.setState(1);
        }
        this.activity.mobbleView.setLightsOn(false, true);
        this.activity.dismissTip();
    }
}
