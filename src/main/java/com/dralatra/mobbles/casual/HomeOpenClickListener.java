/*
 * Leaves the current screen for the map. It builds the intent with HomeActivity2.getMapIntent,
 * adds comesFromEmptyRoom as an extra, starts it with request code 0, vibrates for 80 ms and
 * finishes this activity.
 */
package com.dralatra.mobbles.casual;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.util.VibratorHelper;

final class HomeOpenClickListener
implements View.OnClickListener {
    private final Activity activity;
    private final VibratorHelper vibrator;
    private final int comesFromEmptyRoom;

    HomeOpenClickListener(Activity activity, int comesFromEmptyRoom,
            VibratorHelper vibrator2) {
        this.activity = activity;
        this.comesFromEmptyRoom = comesFromEmptyRoom;
        this.vibrator = vibrator2;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = HomeActivity2.getMapIntent(this.activity);
        intent.putExtra("comesFromEmptyRoom", this.comesFromEmptyRoom);
        this.activity.startActivityForResult(intent, 0);
        this.vibrator.vibrate(80L);
        // Finishing right after starting the map means this activity will not receive that
        // request's result.
        this.activity.finish();
    }
}
