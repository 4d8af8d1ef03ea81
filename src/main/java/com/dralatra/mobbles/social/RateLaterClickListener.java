/*
 * Handles the Later button of the rate popup: it logs the choice to analytics and closes the
 * popup, leaving the stored last-shown time as show() wrote it.
 */
package com.dralatra.mobbles.social;

import android.os.Bundle;
import android.view.View;

import com.dralatra.mobbles.util.Analytics;

/**
 * Do nothing and dismiss popup when the "Later" button is clicked.
 */
final class RateLaterClickListener implements View.OnClickListener {
    final RatePopupDialog outer;

    RateLaterClickListener(RatePopupDialog ratePopupDialog) {
        outer = ratePopupDialog;
    }

    @Override
    public final void onClick(View v) {
        Bundle params = new Bundle();
        params.putString("choice", "Later");
        Analytics.logEvent("Show rate popup", params);
        outer.dismiss();
    }
}
