/*
 * Sets up process-wide state once in onCreate, in order: preferences and database, screen metrics,
 * the player id, Tuto, saved stats, option flags, the mobble list and achievement checks, then the
 * launch counter and the restore receiver. Screens read these through public static fields and
 * through getInstance, which is null until onCreate runs. The player's mobbles live in one list
 * object that is refilled in place, so PlayerStats and MobbleCollection keep seeing current data;
 * refreshMobbles, getVisibleMobbles and saveMobbles lock on the application while they touch it.
 */
package com.dralatra.mobbles;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.PlayerStats;
import com.dralatra.mobbles.ads.Advertisement;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.database.DatabaseManager;
import com.dralatra.mobbles.social.SocialNews;
import com.dralatra.mobbles.util.TimedValue;
import com.dralatra.mobbles.util.imagecache.ImageCache;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The Application: the process-wide state (preferences, database, asset cache, the player's
 * mobbles, screen metrics) that every screen reads. onCreate does the start-up work.
 */
public class MobbleApplication extends Application {

    /** The stores the game is published in; each build picks its billing and ads. */
    public enum ApkConfig {
        /**
         * apkConfig defaults to GOOGLE_PLAY_STORE.
         */
        GOOGLE_PLAY_STORE, SAMSUNG_STORE, AMAZON_STORE, MOL_STORE, MOBIROO
    }

    /** Action of the broadcast that opens the restore screen. */
    public static final String ACTION_RESTORE = "com.dralatra.mobbles.RESTORE";

    /**
     * Set at the start of onCreate; the static helpers that read it fail before then.
     */
    private static MobbleApplication instance;

    // storage
    public static SharedPreferences preferences;
    /**
     * Both names point to the one DatabaseManager created in onCreate.
     */
    public static DatabaseManager databaseHelper;
    public static DatabaseManager dbHelper;
    /**
     * Both names point to the one PlayerStats created in onCreate.
     */
    public static PlayerStats achievementStore;
    public static PlayerStats playerStats;
    public static SocialNews socialNews;
    public static Advertisement cacheStore;
    /**
     * Final and created when the class loads, so it exists even before onCreate.
     */
    public static final TimedValue sharedCache = new TimedValue();

    // screen
    public static float screenDensity = 1f;
    public static float dpi = 1f;
    public static float eggScale = 1f;
    public static int screenWidth;
    public static int screenHeight;

    // build flags
    public static ApkConfig apkConfig = ApkConfig.GOOGLE_PLAY_STORE;
    public static boolean DEBUG = false;
    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static boolean cheats = false;
    public static boolean adsEnabled = true;
    public static boolean baitsEnabled = true;
    public static boolean loggingEnabled = false;

    // state
    public static boolean firstLaunch;
    public static int openingCount;
    public static int launchCount;
    public static int launchTally;
    /** A wallpaper id handed from a fight or a capture to the room that opens next. */
    public static int loadCount;
    public static boolean loggedIn;
    public static boolean inForeground;

    /**
     * Stays 0 until setRequiredVersion is called, so isUpdateRequired is false for any positive
     * versionCode.
     */
    private static int requiredVersion;

    private ImageCache imageCache;
    /**
     * Never reassigned, only cleared and refilled, so PlayerStats.mobbles and every
     * MobbleCollection stay bound to the live list.
     */
    private ArrayList<Mobble> mobbles = new ArrayList<Mobble>();
    private RestoreReceiver restoreReceiver;

    public static MobbleApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the code called below can reach the application.
        instance = this;

        preferences = getSharedPreferences("mobblePrefs", Context.MODE_PRIVATE);
        databaseHelper = dbHelper = new DatabaseManager(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenDensity = metrics.density;
        dpi = metrics.density;
        // Half the density: density 3.0 gives 1.5, density 2.0 gives 1.0. getScreenScale uses the
        // same formula.
        eggScale = metrics.density / 2f;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        imageCache = new ImageCache();

        PlayerPrefs.loadPreferences();
        // The saved preferences must be loaded before the id is checked, or every start would make
        // a new one.
        if (PlayerPrefs.uuid.length() == 0) {
            // first launch: the device's player id, which every server call carries
            PlayerPrefs.uuid = UUID.randomUUID().toString();
            PlayerPrefs.savePreferences();
        }
        // Initialized first, then updated from the previous version's saved state.
        Tuto.init(this);
        Tuto.updateFromPreviousVersion(this);
        // One PlayerStats under two names, loaded from the saved stats before the list is
        // attached.
        achievementStore = playerStats = new PlayerStats();
        playerStats.loadStats();
        // the achievements about the player's mobbles read this list
        playerStats.mobbles = mobbles;

        // A missing key counts as on, so a fresh install starts with every option enabled.
        OptionsSettings.musicOn = preferences.getBoolean("options_bg_on", true);
        OptionsSettings.fxOn = preferences.getBoolean("options_fx_on", true);
        OptionsSettings.notifOn = preferences.getBoolean("options_notif_on", true);
        OptionsSettings.vibrationOn = preferences.getBoolean("options_vib_on", true);

        // Filled after PlayerStats was handed the list, so Achievement.checkAll sees the loaded
        // mobbles.
        refreshMobbles();
        // the unlocks and the points they gave are not saved: they come back from the saved stats
        Achievement.checkAll(playerStats);

        // The stored count plus one. On the first run the key is missing, so the count is 0 + 1 =
        // 1 and firstLaunch is true.
        openingCount = preferences.getInt("openingCount", 0) + 1;
        firstLaunch = openingCount == 1;
        launchCount = openingCount;
        // commit writes synchronously, so the new count is on disk before onCreate returns.
        preferences.edit().putInt("openingCount", openingCount).commit();

        restoreReceiver = new RestoreReceiver(this);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the receiver.
        registerReceiver(restoreReceiver, new IntentFilter(ACTION_RESTORE), Context.RECEIVER_NOT_EXPORTED);
    }

    /** The asset cache (images, sounds) shared by every screen. */
    public ImageCache getTaskRunner() {
        return imageCache;
    }

    public ImageCache getAppComponent() {
        return imageCache;
    }

    public EasyTracker getTracker() {
        return EasyTracker.a(this);
    }

    // mobbles ------------------------------------------------------------------

    public ArrayList<Mobble> getMobbles() {
        return mobbles;
    }

    /** The mobbles the player sees: all but those blocked in a trade. */
    public synchronized ArrayList<Mobble> getVisibleMobbles() {
        // Returns a new list on each call; with five mobbles, two of them blocked, it holds three,
        // and changing it leaves the source list untouched.
        ArrayList<Mobble> visible = new ArrayList<Mobble>();
        for (Mobble mobble : mobbles) {
            if (!mobble.mIsBlocked) visible.add(mobble);
        }
        return visible;
    }

    /** Reloads the list from the database, keeping the same list object for its holders. */
    public synchronized void refreshMobbles() {
        ArrayList<Mobble> loaded = MobbleRepository.loadAll();
        // Cleared and refilled under the lock, so synchronized readers never see the list half
        // loaded; getMobbles and the find methods take no lock.
        mobbles.clear();
        mobbles.addAll(loaded);
    }

    /** Reloads the list off the main thread, then runs the callback on the main thread. */
    public void reloadMobbles(final Runnable callback) {
        // The handler is tied to the main looper, so the callback runs on the main thread whatever
        // thread called this.
        final android.os.Handler handler = new android.os.Handler(getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshMobbles();
                // A null callback is allowed; the reload still happens.
                if (callback != null) handler.post(callback);
            }
        }).start();
    }

    public synchronized void saveMobbles() {
        MobbleRepository.saveAll(mobbles);
    }

    public Mobble findMobble(String uuid) {
        return MobbleRepository.findByUuid(uuid, mobbles);
    }

    public Mobble getMobbleByUuid(String uuid) {
        return findMobble(uuid);
    }

    public Mobble getMobbleById(int id) {
        return MobbleRepository.findById(id, mobbles);
    }

    public Mobble getMobbleByKind(int kindId) {
        return MobbleRepository.findByKindId(mobbles, kindId);
    }

    /** The player's mobbles, for look-ups by kind. */
    public static MobbleCollection getMobbleCollection() {
        // Wraps the live list, not a copy.
        return new MobbleCollection(instance.mobbles);
    }

    /** A look-up view on a list of mobbles. */
    public static final class MobbleCollection {
        private final ArrayList<Mobble> mobbles;

        MobbleCollection(ArrayList<Mobble> mobbles) {
            this.mobbles = mobbles;
        }

        public Mobble findByKindId(int kindId) {
            return MobbleRepository.findByKindId(mobbles, kindId);
        }
    }

    // screen and environment --------------------------------------------------

    /** The scale of the mobbles' posing images for this screen. */
    public static float getScreenScale() {
        // Computed on each call from the density read in onCreate.
        return screenDensity / 2f;
    }

    public static boolean isAppVisible() {
        // Counts resumed MActivity screens, as kept by onResume and onPause.
        return MActivity.visibleCount > 0;
    }

    public static void setRequiredVersion(int version) {
        requiredVersion = version;
    }

    /** True when the server asks for a newer version than this build. */
    public static boolean isUpdateRequired() {
        try {
            // Any failure while reading the package info yields false, which treats the build as
            // current.
            return requiredVersion > instance.getPackageManager()
                    .getPackageInfo(instance.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasMapsLibrary() {
        try {
            // True only when the maps class is packaged with the app.
            Class.forName("com.google.android.gms.maps.SupportMapFragment");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** True when the device declares the given shared library. */
    public static boolean hasSystemLibrary(Context context, String library) {
        String[] libraries = context.getPackageManager().getSystemSharedLibraryNames();
        // A null list from the package manager counts as the library being absent.
        if (libraries == null) return false;
        for (String name : libraries) {
            if (library.equals(name)) return true;
        }
        return false;
    }
}
