package com.dralatra.mobbles;

import android.content.SharedPreferences;

/** This class stores the options and saves them to disk. */
public final class OptionsSettings {
    /**
     * Process-wide copies of the options; save() writes them but nothing here loads them.
     */
    public static boolean vibrationOn;

    public static boolean fxOn;
    public static boolean notifOn;
    public static boolean musicOn;

    /**
     * All four flags go into one commit, so every save overwrites each stored option with the
     * current static values.
     */
    public static void save() {
        // get the preferences editor
        SharedPreferences.Editor prefs =
                MobbleApplication.preferences.edit();
        
        // save all options
        prefs.putBoolean("options_bg_on",
                          musicOn);
        
        prefs.putBoolean("options_fx_on",
                          fxOn);
        
        prefs.putBoolean("options_notif_on",
                          notifOn);
        
        prefs.putBoolean("options_vib_on",
                          vibrationOn);

        prefs.commit();
    }
}
