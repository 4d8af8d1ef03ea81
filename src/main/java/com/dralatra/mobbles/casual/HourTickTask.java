package com.dralatra.mobbles.casual;

import java.util.Calendar;
import java.util.TimerTask;

final class HourTickTask extends TimerTask {
    final MobbleActivity activity;

    HourTickTask(MobbleActivity activity) {
        this.activity = activity;
    }

    /**
     * Calendar.HOUR runs from 0 to 11, so 13:00 and 01:00 both give 1.
     */
    @Override public void run() {
        final Calendar c = Calendar.getInstance();
        final int currentHour = c.get(Calendar.HOUR);
        final String msg = ("Timer ticking, currentHour=" + currentHour);
        // The wallpaper switches only when the hour has changed since the last tick.
        if (currentHour != activity.lastTabIndex) {
            activity.switchWallpaperToHour(currentHour);
            activity.lastTabIndex = currentHour;
        }
    }
}
