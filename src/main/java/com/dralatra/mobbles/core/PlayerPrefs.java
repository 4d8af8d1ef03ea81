/*
 * Holds the player's account, onboarding and progress state in static fields shared across the
 * app, and keeps part of it in the application's SharedPreferences. loadPreferences fills the
 * fields from stored keys, and savePreferences writes them back with a synchronous commit, so
 * callers change a field and then save. resetAccount and resetGame clear account and game data;
 * resetGame also empties the mobble, set, wallpaper and food stores and sets the wallet to 200
 * crystals. Points drive a five-step level scale: levelIndexFor maps a point total onto
 * levelThresholds, and the name, icon and progress lookups all index the parallel arrays with that
 * result.
 */
package com.dralatra.mobbles.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.fight.FightItem;

import java.util.ArrayList;
import java.util.UUID;

public final class PlayerPrefs {
    public static boolean signedUp;
    /**
     * Starts true, so the drag-and-drop hint counts as done until loadPreferences replaces it with
     * the stored value, which defaults to false.
     */
    public static boolean hasDraggedAndDropped = true;
    public static String uuid = "";

    public static String username = "";
    public static String note = "";

    public static String emailForNewsletter = "";
    public static int nbTimesAppOpened;
    public static int lastCodeVersion;
    public static boolean tutorialSeen = false;
    public static String userCountry = "";
    public static boolean isAuthorizedForBeta = false;
    public static boolean isOver13 = false;
    public static boolean legacyFlag = false;
    /**
     * Point total that addPoints raises and every level lookup reads; savePreferences stores it
     * under "points".
     */
    public static int points;
    public static String gcmid = "";
    public static String installReferrer = "";
    // set when a backup was restored (RestoreActivity); saved with the other preferences
    public static boolean restoredFromBackup = false;
    // the intro was played to its end ("introDone", written by the intro screens)
    public static boolean introSeen = false;
    // server-side switches for the account and social screens
    public static boolean emailRequired = true;
    public static boolean signupEnabled = true;
    public static boolean socialEnabled = true;
    public static boolean verificationRequired = false;
    public static boolean baitsDisabled = false;
    // session state: last geocoded locality, grid edits, hint shown, friend list flagged
    public static String locality = "";
    public static boolean wallpapersChanged = false;
    public static boolean hintOfAnyKindShown = false;
    public static boolean friendSuspicious = false;
    // the push service's device id; null while no push registration gave one
    public static String hwid;
    // salt of the mobble row check (MobbleRepository)
    public static final String hashSalt = "mobbles-row";

    /**
     * Returns the telephony subscriber id when a TelephonyManager exists and gives a non-null id.
     * Otherwise it returns the secure Android ID, or an empty string if that is null too, so the
     * result is never null.
     */
    public final static String getDeviceId() {
        Context c = MobbleApplication.getInstance();
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            final String deviceId = tm.getSubscriberId();
            if (deviceId != null) {
                return deviceId;
            }
        }
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = "";
        }
        return id;
    }

    // update content with preferences previously saved
    public static void loadPreferences() {
        SharedPreferences prefs = MobbleApplication.preferences;
        username = prefs.getString("username", "");
        // A stored non-empty username marks the player as signed up.
        signedUp = !username.equals("") && !"".equals(username);
        hasDraggedAndDropped = prefs.getBoolean("hasDraggedAndDropped", false);
        nbTimesAppOpened = prefs.getInt("nbTimesAppOpened", 0);
        uuid = prefs.getString("uuid", "");
        lastCodeVersion = prefs.getInt("lastCodeVersion", 0);
        emailForNewsletter = prefs.getString("emailForNewsletter", "");
        isAuthorizedForBeta = prefs.getBoolean("isAuthorizedForBeta", false);
        isOver13 = prefs.getBoolean("isOver13", false);
        userCountry = prefs.getString("userCountry", "");
        gcmid = prefs.getString("gcmid", "");
        installReferrer = prefs.getString("installReferrer", "");
        restoredFromBackup = prefs.getBoolean("restoredFromBackup", false);
        introSeen = prefs.getBoolean("introDone", false);
    }

    public final static void savePreferences() {
        SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
        editor.putBoolean("signedup", signedUp);
        editor.putString("username", username);
        editor.putBoolean("hasDraggedAndDropped", hasDraggedAndDropped);
        editor.putString("uuid", uuid);
        editor.putInt("nbTimesAppOpened", nbTimesAppOpened);
        editor.putInt("lastCodeVersion", lastCodeVersion);
        editor.putInt("points", points);
        editor.putString("emailForNewsletter", emailForNewsletter);
        editor.putBoolean("isAuthorizedForBeta", isAuthorizedForBeta);
        editor.putBoolean("isOver13", isOver13);
        editor.putString("userCountry", userCountry);
        editor.putString("gcmid", gcmid);
        editor.putString("installReferrer", installReferrer);
        editor.putBoolean("restoredFromBackup", restoredFromBackup);
        // commit writes synchronously, so the values are stored by the time the method returns.
        editor.commit();
    }

    /**
     * Clears the account fields in memory only. The drag-and-drop flag, open count, uuid and code
     * version are read back from storage, so they survive the reset. Nothing is written until
     * savePreferences runs.
     */
    public final static void resetPreferences() {
        SharedPreferences prefs = MobbleApplication.preferences;

        signedUp = false;
        username = "";
        hasDraggedAndDropped = prefs.getBoolean("hasDraggedAndDropped", false);
        nbTimesAppOpened = prefs.getInt("nbTimesAppOpened", 0);
        uuid = prefs.getString("uuid", "");
        lastCodeVersion = prefs.getInt("lastCodeVersion", 0);
        emailForNewsletter = "";
        points = 0;
        userCountry = "";
        gcmid = "";
    }

    public final static boolean needsAccountSetup() {
        new StringBuilder("!\"\".equals(mUsername)   = ").append(!"".equals(username)).toString();
        new StringBuilder("!\"\".equals(mEmailForNewsletter)   = ").append(!"".equals(emailForNewsletter)).toString();
        // True when either the username or the newsletter email is empty.
        return "".equals(username) || "".equals(emailForNewsletter);
    }

    public final static void resetAccount(Context context) {
        signedUp = false;
        username = "";
        points = 0;
        // A new random UUID replaces the old identity before saving, so the stored state carries
        // the new id.
        uuid = UUID.randomUUID().toString();
        savePreferences();
        // resetGame saves again after zeroing points, then clears the game stores.
        resetGame(context);
    }

    public final static void resetGame(Context context) {
        points = 0;
        savePreferences();
        MobbleRepository.deleteAll();
        MobbleSet.deleteAll();
        Wallpaper.deleteAll();
        // The wallet restarts at 200 crystals after the stores are emptied.
        Wallet.getInstance().setCristals(200);
        FoodItem.deleteAll();
        // Passes an empty item list.
        FightItem.syncQuantities(context, new ArrayList<FightItem>());
    }

    /*
     * LEVELS
     */

    // points for each level threshold, 0 being the lowest starting level
    public final static int levelThresholds[] = new int[] { 0, 100, 1000, 5000, 8000 };

    // name of each level (in strings.xml)
    public final static int levelNameIds[] = new int[] {
            R.string.playerlevel_1,
            R.string.playerlevel_2,
            R.string.playerlevel_3,
            R.string.playerlevel_4,
            R.string.playerlevel_5
    };

    // icon for each level
    public final static int levelIconIds[] = new int[] {
            R.drawable.stat_icon_lightthreashold_0,
            R.drawable.stat_icon_lightthreashold_1,
            R.drawable.stat_icon_lightthreashold_2,
            R.drawable.stat_icon_lightthreashold_3,
            R.drawable.stat_icon_lightthreashold_4
    };

    /**
     * The argument goes through levelIndexFor, so it is read as a point total: 150 selects the
     * icon at index 1.
     */
    public static int getLevelIcon(int level) {
        return levelIconIds[levelIndexFor(level)];
    }

    /**
     * Adds p as given, with no bound check, so a negative p lowers the total and can take it below
     * zero. Every call saves all preferences at once.
     */
    public static void addPoints(int p) {
        points += p;
        Context ctx = MobbleApplication.getInstance();
        savePreferences();
    }

    public static int getCurrentLevel() {
        return levelIndexFor(points);
    }

    /**
     * Returns the index of the highest threshold not above point. For 1500, the loop fails 1500 <
     * 100 and 1500 < 1000, then stops at 1500 < 5000 and returns 2. For 9000 the loop ends and the
     * result is 4. For any negative total it returns 0.
     */
    private static int levelIndexFor(int point) {
        int i = 0;
        for (i = 0; i < levelThresholds.length - 1; i++) {
            if (point < levelThresholds[i + 1]) {
                return i;
            }
        }
        return levelThresholds.length - 1;
    }

    /**
     * Resolves the name of the current level through the given Context's string resources.
     */
    public static String getLevelName(Context ctx) {
        int id = levelNameIds[levelIndexFor(points)];
        return ctx.getString(id);
    }

    /**
     * Fraction of the way through the current level, and 1.0 at the top level. For 1500 points the
     * index is 2, so levelMax 5000 minus 1000 leaves 4000 and pts 500, giving 0.125. At level 0 no
     * offset applies, so 50 points give 50 / 100 = 0.5.
     */
    public static float getLevelProgress() {
        if (levelIndexFor(points) == levelThresholds.length - 1) {
            return 1.0f;
        } else {
            int levelMax = levelThresholds[levelIndexFor(points) + 1];
            int delta = 0;
            int pts = points;
            if (levelIndexFor(points) > 0) {
                delta = levelThresholds[levelIndexFor(points)];
                levelMax -= delta;
                pts -= delta;
            }
            return (float) pts / (float) levelMax;
        }
    }
}
