/*
 * Opens the MobblePedia screen from the home activity when the attached view is clicked.
 */
package com.dralatra.mobbles;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.mobblepedia.MobblePediaActivity;

/**
 * Utility Listener
 * 
 * Listener for opening the mobble pedia activity from here
 * 
 *
 */
final class HomeMobblePediaClickListener implements View.OnClickListener {
    final HomeActivity2 homeActivity;

    HomeMobblePediaClickListener(HomeActivity2 activity) {
        homeActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        homeActivity.startActivity(new Intent(homeActivity, MobblePediaActivity.class));
        // Called right after startActivity so it applies to this transition: 0 means no enter
        // animation, and slidedown animates the outgoing home screen.
        homeActivity.overridePendingTransition(0, R.anim.slidedown);
    }
}
