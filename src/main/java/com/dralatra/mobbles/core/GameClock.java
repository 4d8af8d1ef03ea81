/*
 * Holds the time of day as static fields that the rest of the game reads directly.
 */
package com.dralatra.mobbles.core;

import java.util.Calendar;

/** The time of day as the background service's last game tick read it. */
public final class GameClock {
    public static Calendar calendar = Calendar.getInstance();
    /**
     * Both values are read once, when the class is first loaded, and do not change until something
     * assigns them again.
     */
    public static int hour = calendar.get(Calendar.HOUR_OF_DAY);
    public static int minute = calendar.get(Calendar.MINUTE);
}
