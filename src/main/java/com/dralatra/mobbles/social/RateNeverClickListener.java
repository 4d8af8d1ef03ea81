package com.dralatra.mobbles.social;

import android.os.Bundle;
import android.view.View;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.util.Analytics;

/**
 * Never ask the user to rate the app again when the "Never" button is clicked.
 */
final class RateNeverClickListener implements View.OnClickListener {
    final RatePopupDialog outer;

    RateNeverClickListener(RatePopupDialog ratePopupDialog) {
        outer = ratePopupDialog;
    }

    @Override
    public final void onClick(View v) {
        Bundle params = new Bundle();
        params.putString("choice", "Never");
        Analytics.logEvent("Show rate popup", params);

        // set preference so that popup is *never* shown again
        MobbleApplication.preferences.edit()
                .putLong("lastTimeRatePopupShown", -1L).commit();
        outer.dismiss();
    }
}
