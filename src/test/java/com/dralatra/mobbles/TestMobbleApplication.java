/*
 * Makes each Robolectric application start behave like a fresh device process. onCreate marks
 * external storage as mounted, clears the static caches and achievement state the last test left,
 * stops the last service's tick thread, and copies back any saved device storage, all before the
 * real onCreate, so the app starts on that state. Afterwards the choreographer is paused with a 16
 * ms frame delay, and a BackgroundService that Robolectric builds is registered as the binder for
 * bind requests to that component, so every screen that binds gets this one instance, also kept in
 * the static service field.
 */
package com.dralatra.mobbles;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The application as Robolectric runs it (it picks this class by its name): the host's part that
 * Robolectric leaves out: a mounted SD card, the binding of BackgroundService (Android creates it
 * on bind), and frames at a device's 60 per second as the clock runs (Robolectric's default draws a
 * frame each millisecond and moves the clock itself, so a looping animation never lets it idle).
 * For the start command it also keeps the device's storage from one start to the next.
 */
public class TestMobbleApplication extends MobbleApplication {
    /** The service the screens are bound to. */
    static BackgroundService service;

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // each test is a fresh install: the process-wide caches of the last one's database and
        // preferences go (a device starts a new process)
        forget(com.dralatra.mobbles.core.Mobble.class, "database");
        forget(com.dralatra.mobbles.core.MobbleSet.class, "sDbHelper");
        forget(com.dralatra.mobbles.core.Wallet.class, "instance");
        forget(com.dralatra.mobbles.core.TimerPrefs.class, "instance");
        forget(com.dralatra.mobbles.util.ViewHelper.class, "widthScale");
        forget(com.dralatra.mobbles.util.ViewHelper.class, "heightScale");
        // nor the last one's unlocks and the points they gave, nor its screen listening for unlocks
        for (com.dralatra.mobbles.achievements.Achievement a : com.dralatra.mobbles.achievements.Achievement.allAchievements) a.unlocked = false;
        com.dralatra.mobbles.core.PlayerPrefs.points = 0;
        com.dralatra.mobbles.achievements.Achievement.achievementListener = null;
        // and the last test's service stops ticking (its tick saves its mobbles into the database)
        if (service != null) {
            try {
                java.lang.reflect.Field tick = BackgroundService.class.getDeclaredField("tickThread");
                tick.setAccessible(true);
                ((Thread) tick.get(service)).interrupt();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // the start command keeps the device's storage between starts (-Dstart.device=<folder>)
        String device = System.getProperty("start.device");
        if (device != null) {
            copy(new File(device, "data"), getDataDir());
            copy(new File(device, "external"), Environment.getExternalStorageDirectory());
        }
        super.onCreate();
        // A paused choreographer draws frames only as the looper clock moves, one every 16 ms of
        // that clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        service = Robolectric.buildService(BackgroundService.class).create().get();
        // bindService for this component is answered with the service's own binder; onBind is
        // called here with a null intent.
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, BackgroundService.class), service.onBind(null));
    }

    /** Copies a folder's files into another, recursively. */
    static void copy(File from, File to) {
        File[] files = from.listFiles();
        // listFiles gives null when the source is missing or isn't a folder, so a missing saved
        // folder copies nothing; files already in the target are overwritten and extra ones are
        // kept.
        if (files == null) return;
        to.mkdirs();
        for (File file : files) {
            File target = new File(to, file.getName());
            try {
                if (file.isDirectory()) copy(file, target);
                else Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static void forget(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // A primitive float can't take null, so such a field is reset to 0; any other field
            // must be a static reference field, since set with a null object needs a static one.
            if (f.getType() == float.class) f.setFloat(null, 0f);
            else f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
