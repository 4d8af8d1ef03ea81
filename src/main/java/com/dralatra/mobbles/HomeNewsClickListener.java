/*
 * Opens the news screen from the home activity on click, calling HomeActivity2.vibrate before
 * starting it.
 */
package com.dralatra.mobbles;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.news.NewsActivity;

/**
 * HomeNewsClickListener
 * 
 * Listener for opening the news activity
 * 
 *
 */
final class HomeNewsClickListener implements View.OnClickListener {
    final HomeActivity2 homeActivity;

    HomeNewsClickListener(HomeActivity2 activity) {
        homeActivity = activity;
    }

    /**
     * Launch the news activity.
     *
     */
    @Override
    public final void onClick(View view) {
        HomeActivity2.vibrate(homeActivity);
        // The explicit intent targets NewsActivity with the home activity as context; no extra
        // flags or data are passed.
        Intent intent = new Intent(homeActivity, NewsActivity.class);
        homeActivity.startActivity(intent);
    }
}
