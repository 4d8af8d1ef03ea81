package com.dralatra.mobbles.casual;

import java.util.Calendar;
import java.util.TimerTask;

final class HourTickTask extends TimerTask {
    final MobbleActivity activity;

    HourTickTask(MobbleActivity activity) {
        this.activity = activity;
    }

    /**
     * The hour runs from 0 to 23, as the wish hours do.
     */
    @Override public void run() {
        final Calendar c = Calendar.getInstance();
        final int currentHour = c.get(Calendar.HOUR_OF_DAY);
        final String msg = ("Timer ticking, currentHour=" + currentHour);
        // The wish list is checked only when the hour has changed since the last tick.
        if (currentHour != activity.lastTabIndex) {
            MobbleActivity.checkNewChecklistItems(activity, currentHour);
            activity.lastTabIndex = currentHour;
        }
    }
}
