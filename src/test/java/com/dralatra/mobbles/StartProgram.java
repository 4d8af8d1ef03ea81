/*
 * Runs the whole app inside Robolectric as a single test. It picks the first intent, then builds
 * each activity the app starts in turn, at most ten, and moves the main looper on one simulated
 * second at a time. While a screen runs, each newly showing dialog is reported once: its class and
 * visible texts are printed and a PNG is saved. When the screen finishes or its time runs out, the
 * activity itself is printed and saved, and the next started intent is taken. The seen list spans
 * all screens, so a dialog that stays open is reported only once. System properties choose the
 * first activity, the seconds per screen, whether answer plays the user, and a folder that
 * receives the device storage at the end.
 */
package com.dralatra.mobbles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The start command (see README): Robolectric is the program's host. It starts the game server's
 * stand-in on this machine, launches the launcher activity, runs the main looper, follows each activity the app starts, and prints each screen's
 * activity and the visible texts of it and of each dialog it shows, with a PNG of each under
 * target/screens/. It only does the host's part: it presses nothing, unless -Dstart.user=true
 * asks it to play a person who says yes; -Dstart.device=<folder> keeps the device's storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        GameServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // -Dstart.activity=<class> starts that screen instead, as "am start -n" would
        String explicit = System.getProperty("start.activity");
        // start.activity comes first, then the package's launch intent; if the manifest gives
        // none, SplashActivity is launched with a launcher intent.
        Intent intent = explicit != null ? new Intent().setClassName(app, explicit)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, SplashActivity.class.getName());
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // start.seconds caps the looper seconds each screen gets (40 by default); a screen that
        // finishes sooner ends its loop early.
        int seconds = Integer.getInteger("start.seconds", 40);
        boolean user = Boolean.getBoolean("start.user");
        List<Dialog> seen = new ArrayList<Dialog>();
        int shot = 0;
        // The ten-screen cap stops screens that keep starting one another; the loop also ends when
        // the last screen started nothing.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("== screen " + screen + ": " + type.getName());
            for (int s = 0; s < seconds && !activity.isFinishing(); s++) {
                // Each pass moves the looper clock one second, then sleeps 100 ms of real time so
                // background threads can post back before the dialogs are checked.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(100);
                // Iterates over a copy, since clicking in answer can show or dismiss dialogs and
                // so change the shown list.
                for (Dialog dialog : new ArrayList<Dialog>(ShadowDialog.getShownDialogs())) {
                    if (!dialog.isShowing() || seen.contains(dialog)) continue;
                    seen.add(dialog);
                    // A further 100 ms of looper time lets the new dialog lay out before its texts
                    // and picture are taken.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    System.out.println("   dialog " + dialog.getClass().getName());
                    print(dialog.getWindow().getDecorView(), "      ");
                    save(dialog.getWindow().getDecorView(), new File(dir, ++shot + "-" + type.getSimpleName() + "-dialog.png"));
                    if (user) answer(dialog.getWindow().getDecorView());
                }
            }
            print(activity.getWindow().getDecorView(), "   ");
            save(activity.getWindow().getDecorView(), new File(dir, ++shot + "-" + type.getSimpleName() + ".png"));
            // getNextStartedActivity returns null when the screen started nothing, which ends the
            // loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        String device = System.getProperty("start.device");
        if (device != null) {
            Thread.sleep(1000);
            // App data and external storage go into the "data" and "external" folders under
            // start.device, where TestMobbleApplication copies them back from on the next start.
            TestMobbleApplication.copy(app.getDataDir(), new File(device, "data"));
            TestMobbleApplication.copy(android.os.Environment.getExternalStorageDirectory(), new File(device, "external"));
        }
    }

    /**
     * With -Dstart.user=true the host plays a person who says yes: a birth date 20 years back, every
     * box ticked, then the dialog's OK.
     */
    private static void answer(View root) {
        for (View view : all(root)) {
            if (view instanceof DatePicker) {
                ((DatePicker) view).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 20, 0, 1);
            } else if (view instanceof CheckBox && view.isShown()) {
                ((CheckBox) view).setChecked(true);
            }
        }
        // dd_accept is tried before b_positive, and only the first one that is shown gets clicked,
        // so a dialog that has both is pressed once.
        for (int id : new int[] { R.id.dd_accept, R.id.b_positive }) {
            View button = root.findViewById(id);
            if (button != null && button.isShown()) {
                button.performClick();
                return;
            }
        }
    }

    /**
     * Returns the view and all its descendants, depth first, each parent before its children;
     * hidden views are included, which is why answer checks isShown before ticking a box.
     */
    private static List<View> all(View view) {
        List<View> views = new ArrayList<View>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    private static void print(View view, String indent) {
        // A view that isn't VISIBLE hides its whole subtree, so the walk stops there; empty texts
        // are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // A view that was never laid out has zero size, and createBitmap rejects a zero side, so
        // the minimum of 1 gives a 1x1 image instead.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
