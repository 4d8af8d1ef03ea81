package com.dralatra.mobbles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RecoverySystem;
import android.util.TimingLogger;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.dralatra.mobbles.casual.IntroDialog;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ProgressBarView;
import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.util.CacheInitializer;
import com.dralatra.mobbles.util.ResourceExtractor;
import com.dralatra.mobbles.util.imagecache.ImageCache;
import com.mobileapptracker.g;

/**
 * Entry screen. It extracts the resource archive once per process, then leads through the intro,
 * the SD card check, the disclaimer and the age gate before opening the home screen. Extraction
 * progress drives the loader bar.
 */
public class SplashActivity extends MActivity implements RecoverySystem.ProgressListener
{
    // static flags to make sure we only do certain things once
    private static boolean splashShown = false;
    /**
     * Static, so it survives the activity being recreated. The extraction thread is started at
     * most once per process, even if onResume runs again or a new instance is created.
     */
    private static boolean hasStartedUnzipTask = false;
    /**
     * The latest instance created. The extraction's completion goes on with it, so an instance
     * created while an earlier one's extraction runs still continues when it ends.
     */
    static volatile SplashActivity current;

    private ImageView logoView;
    ProgressBarView progressView;
    int progressCount = 0;

    // threads
    private ResourceExtractor unzipTask;
    private Thread continueThread;
    Handler handler2;

    ImageCache gameData;

    // dialogs
    BaseDialog mainDialog;
    IntroDialog introDialog;
    private BaseDialog disclaimerDialog;
    boolean archiveUnzipped;

    private boolean resumed = false;
    private boolean paused = false;
    private boolean canAutoAdvance = true;

    // Performance timing
    private TimingLogger timingLogger;
    g tracker = null;

    static void setArchiveUnzipped(SplashActivity activity, boolean unzipped)
    {
        activity.archiveUnzipped = true;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // timing logger
        MobbleApplication.launchTally = 0;
        // launchTally is reset every time this screen is created.
        timingLogger = new TimingLogger("v", "perf");

        // Hide the default title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String message = "oncreate - mHasStartedZiptask=" + hasStartedUnzipTask;

        handler2 = new Handler();
        current = this;
        gameData = ((MobbleApplication) getApplication()).getTaskRunner();

        // set layout
        setContentView(R.layout.splash_dialog);
        logoView = (ImageView) findViewById(R.id.splash_logo);
        progressView = new ProgressBarView(this, BitmapFactory.decodeResource(getResources(), R.drawable.loader), 170);
        ((FrameLayout) findViewById(R.id.progress_container)).addView(progressView);

        mainDialog = new DisclaimerDialog(this, true).setPositiveButtonResource(R.string.dialog_ok,
                new DisclaimerAcceptListener(this)).setOnCancelListener(new SplashDialogCancelListener(this));

        // initial splash
        introDialog = new IntroDialog(this, handler2);

        // unzip task
        unzipTask = new ResourceExtractor(this, new ArchiveUnzipCallback(), this, gameData, R.raw.cfg,
                handler2);

        // if archive hasn't been unzipped, show the tap to continue text
        archiveUnzipped = MobbleApplication.preferences.getBoolean("archiveUnzipped", false);
        // Because this flag is persisted, later launches skip the tap-to-continue prompt and show
        // the logo instead.
        if (!archiveUnzipped)
        {
            // tap to continue text
            findViewById(R.id.tap_to_continue).setVisibility(View.VISIBLE);
            TextView tv = (TextView) findViewById(R.id.tap_to_continue_text);
            tv.setTypeface(getCoasterTypeface());
            // Fades fully out over 1000 ms and back in, repeating forever, so the text blinks on a
            // 2-second cycle.
            Animation animation = new AlphaAnimation(1.00f, 0.00f);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            tv.setAnimation(animation);

            // The intro's dismissal is watched only while the archive is not yet extracted;
            // otherwise no dismiss listener is set here.
            introDialog.setOnDismissListener(new SplashDismissListener(this));
        } else
        {
            logoView.setVisibility(View.VISIBLE);
        }

        // Init Mobile App Tracker
        tracker = g.a();
        // Called only when firstLaunch is false.
        if (MobbleApplication.firstLaunch == false) tracker.a(true);

        Runnable deviceIdRunnable = new DeviceIdRunnable(this);
        new Thread(deviceIdRunnable).start();

        // log a custom event
        if (MobbleApplication.openingCount == 1)
        {
            Analytics.logEvent("First time open");
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // make sure we have rsrc if not start thread
        if (!archiveUnzipped)
        {
            // start the unzip archive thread
            if (!hasStartedUnzipTask)
            {
                // Set before the thread starts, so a second onResume cannot start another
                // extraction.
                hasStartedUnzipTask = true;
                Thread loadingThread = new Thread(unzipTask);
                // The next step is scheduled 1300 ms later on handler2, whether or not extraction
                // has finished by then.
                loadingThread.start();

                // continue after 1.3 seconds
                handler2.postDelayed(new SplashDialogRunnable(this), 1300L);
            }

        } else
        {
            // Even with the archive already present, continuing still waits for the intro dialog
            // to be dismissed.
            startMainWhenReady();
        }

        tracker.a(this);
        tracker.c();
    }

    /**
     * Shows next popup that leads to Main screen
     */
    public final void showNextPopup()
    {
        // if they dont have sd card show error
        String state = Environment.getExternalStorageState();
        // Without mounted external storage, the error dialog shows and the flow stops here.
        if (Environment.MEDIA_MOUNTED.equals(state) == false)
        {

            new BaseDialog(this, (byte) 0).setTitle("Your SD Card is not mounted. "
                    + "Mobbles needs their SDcard to live. Come back when the SD Card is mounted.")
                    .setPositiveButtonResource(R.string.dialog_ok, new SplashCloseListener(this)).show();

        } else
        {
            // if they already answered disclaimer
            SharedPreferences prefs = MobbleApplication.preferences;
            boolean disclaimerAccepted = prefs.getBoolean("askedDisclaimer", false);

            // Both dialogs are created on the first call only, and later calls reuse the same
            // instances.
            if (disclaimerAccepted == false)
            {

                // disclaimer dialog
                if (mainDialog == null)
                {

                    this.mainDialog = new DisclaimerDialog(this, true).setPositiveButtonResource(R.string.dialog_ok,
                            new DisclaimerClickListener(this, prefs)).setOnCancelListener(
                            new SplashBackCancelListener(this));
                }

                // age gate
                if (disclaimerDialog == null)
                {
                    // age gate
                    disclaimerDialog = new AgeGateDialog(this).setOnClickListener(new TestModeOnClickListener(this))
                            .setNegativeOnClickListener(new TestModeOffClickListener(this));

                    disclaimerDialog.setOnCancelListener(new SplashCancelListener(this));
                }

                // show disclaimer
                if (introDialog != null && introDialog.isShowing() == false)
                {
                    disclaimerDialog.show();
                }
            } else
            {
                // we already read disclaimer, so auto-advance
                timingLogger.dumpToLog();
                // finish() removes the splash from the back stack, so Back from the home screen
                // does not return here.
                startActivity(new Intent(SplashActivity.this, HomeActivity2.class));
                finish();
            }
        }

    }

    /**
     * Continues once the archive is unzipped and the intro dialog is dismissed
     */
    final void startMainWhenReady()
    {
        String message = "continueIfUnzippedAndDismissed, archiveUnzipped=" + archiveUnzipped
                + "  introDialog.isShowing=" + introDialog.isShowing();

        // Both conditions must hold. If either is missing, nothing happens, and a later call is
        // needed to continue.
        if (archiveUnzipped && introDialog.isShowing() == false)
        {
            long minSplashTime = System.currentTimeMillis();

            continueThread = new Thread(new SplashDelayRunnable(this, minSplashTime));
            continueThread.start();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        canAutoAdvance = false;
    }

    static void initializeCache(SplashActivity activity)
    {
        CacheInitializer.initialize(activity, activity.gameData);
    }

    @Override
    public void onProgress(int javaProgress)
    {

        // Advances by 2 per callback, whatever value is reported.
        progressCount += 2;
        // The progress view is updated on the UI thread, whichever thread reports progress.
        runOnUiThread(new SplashProgressRunnable(this));
    }

    /** Moves the loader bar one step, as an extraction progress report does. */
    final void incrementProgress()
    {
        onProgress(0);
    }

    @Override
    public final String getActivityName()
    {
        return "Splash";
    }

}
