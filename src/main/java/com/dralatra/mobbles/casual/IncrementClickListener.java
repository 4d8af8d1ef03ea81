package com.dralatra.mobbles.casual;

import android.view.View;

final class IncrementClickListener implements View.OnClickListener {
    final MobbleActivity activity;

    IncrementClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores currentPage + 1 first, then passes the new value to showFoodPage.
     */
    @Override public void onClick(View v) { MobbleActivity.showFoodPage(activity, activity.currentPage = 1 + activity.currentPage); }
}
