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

/**
 * The start command (see README): Robolectric is the program's host. It starts the game server's
 * stand-in on this machine, launches the launcher activity, runs the main looper, follows each activity the app starts, and prints each screen's
 * activity and visible texts, with a PNG of each under target/screens/. It only does the host's
 * part: it presses nothing.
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
        Intent intent = explicit != null ? new Intent().setClassName(app, explicit)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, SplashActivity.class.getName());
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        int seconds = Integer.getInteger("start.seconds", 8);
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            for (int s = 0; s < seconds; s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(200);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== screen " + screen + ": " + type.getName());
            print(activity.getWindow().getDecorView(), "   ");
            save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   dialog " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "      ");
                save(dialog.getWindow().getDecorView(), new File(dir, screen + "-" + type.getSimpleName() + "-dialog.png"));
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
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
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
