/*
 * Handles a tap on the rate region of the rate popup: it logs the choice to analytics and starts
 * the rating intent from FileUtils using the stored context.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.util.FileUtils;

/**
 * Listen for click of "Rate now" and start the rating intent.
 */
final class RateNowClickListener implements View.OnClickListener {
    private final Context context;
    final RatePopupDialog outer;

    RateNowClickListener(RatePopupDialog ratePopupDialog, Context c) {
        outer = ratePopupDialog;
        context = c;
    }

    @Override
    public final void onClick(View v) {
        Bundle params = new Bundle();
        params.putString("choice", "Rate now");
        Analytics.logEvent("Show rate popup", params);

        // open the rating intent
        Context context1 = context;
        Intent intent = FileUtils.getRateIntent();
        // Unlike the Later and Never buttons, this click leaves the popup open.
        context.startActivity(intent);
    }
}
