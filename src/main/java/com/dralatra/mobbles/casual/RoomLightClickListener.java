/*
 * Turns the room lights on through the mobble view, logs the ROOM_CLICK_LIGHT analytics event,
 * dismisses the tip, and may then trigger a jump.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.AnalyticsEvents;

final class RoomLightClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    RoomLightClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.mobbleView.setLightsOn(true, true);
        AnalyticsEvents.trackNamedEvent("ROOM_CLICK_LIGHT");
        this.activity.dismissTip();
        // Only a mobble whose mStatus is 1 jumps for joy here.
        if (this.activity.mobble.mStatus == 1) {
            this.activity.performJumpAction();
        }
    }
}
