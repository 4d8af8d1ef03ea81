/*
 * Gives every game screen a shared lifecycle. onCreate binds BackgroundService and takes the
 * application's ImageCache; onResume and onPause keep the process-wide counters, the achievement
 * listener and the analytics session in step, and notify the service; onDestroy unbinds. Popups go
 * through popupQueue: addPopup shows only the head, and showQueuedPopup attaches a dismiss
 * listener that advances the queue and dismisses timed popups through handler. Every font and
 * style helper shares one lazily loaded Typeface. handler exists only after onCreate, and service
 * messages are dropped while serviceMessenger is null.
 */
package com.dralatra.mobbles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.AchievementView;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.util.VibratorHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

/**
 * The base of the game's screens: the Coaster font, the asset cache, the popup queue, the
 * achievement and level-up popups, and the link to BackgroundService (music, visibility).
 */
public abstract class MActivity extends Activity implements AchievementView {

    /** Messages to BackgroundService. */
    static final int MSG_RESUMED = 1;
    /**
     * These values go in a Message's what field; only MSG_FLAG uses arg1, which carries 1 or 0.
     */
    static final int MSG_PAUSED = 2;
    static final int MSG_FLAG = 3;

    /** True while a screen of the game is in front. */
    public static boolean active;
    /** How many screens of the game are visible. */
    public static int visibleCount;

    /**
     * Loaded once per process on first use and shared by every screen and dialog.
     */
    private static Typeface coasterTypeface;

    public ImageCache appComponent;
    public Handler handler;
    public EasyTracker tracker;
    /** True while this screen is in front. */
    public boolean isShowing;
    /**
     * Set to the queue head each time showQueuedPopup shows one.
     */
    public BaseDialog currentPopup;

    // popup queue
    public final ArrayList<BaseDialog> popupQueue = new ArrayList<BaseDialog>();
    /**
     * Only written here, through setAfterPopup.
     */
    public Runnable afterPopupAction;

    // service link
    public Messenger serviceMessenger;
    /** Set while this screen is paused; read when the service connects. */
    public boolean serviceBound;
    /** Off while achievement popups must wait (a restore under way). */
    public boolean popAchievementUnlocked = true;
    /** Set when this screen must close as soon as it comes back to the front. */
    public boolean finishOnResume;
    /** A screen that plays its own music turns this off: it sends no resume or pause notice. */
    public boolean notifyServiceEnabled = true;
    /**
     * The same connection object must go to both bindService and unbindService, so it is kept for
     * the activity's lifetime.
     */
    private final MServiceConnection serviceConnection = new MServiceConnection(this);
    /**
     * Holds bindService's return value, so onDestroy unbinds only a bind that was accepted.
     */
    private boolean bindRequested;

    private VibratorHelper vibratorHelper;

    /**
     * Its result prefixes every event name that logEvent sends.
     */
    public abstract String getActivityName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread, so the delayed dismissal in showQueuedPopup runs there too.
        handler = new Handler();
        // getTaskRunner returns the application's single ImageCache, so every screen shares one
        // asset cache.
        appComponent = ((MobbleApplication) getApplication()).getTaskRunner();
        // BIND_AUTO_CREATE starts the service if it is not running yet.
        bindRequested = bindService(new Intent().setClassName(this, "com.dralatra.mobbles.BackgroundService"), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish() does not return early, so the counters below still rise, and the onPause that
        // follows lowers them again.
        if (finishOnResume) finish();
        // Counts resumed screens, not windows. When screen A opens B, A.onPause runs before
        // B.onResume, so the count goes 1, 0, 1, and active and inForeground are briefly false
        // between the two calls.
        visibleCount++;
        active = true;
        MobbleApplication.inForeground = true;
        serviceBound = false;
        isShowing = true;
        // The screen in front receives unlock and level callbacks; onPause gives the slot up only
        // if no other screen has claimed it since.
        Achievement.achievementListener = this;
        AnalyticsEvents.startSession(this);
        // Does nothing until the service is connected.
        notifyServiceResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        visibleCount--;
        // Derived from the count, so one screen pausing while another is still resumed keeps the
        // app marked active.
        active = visibleCount > 0;
        MobbleApplication.inForeground = active;
        serviceBound = true;
        isShowing = false;
        if (Achievement.achievementListener == this) Achievement.achievementListener = null;
        AnalyticsEvents.endSession(this);
        notifyServicePaused();
    }

    @Override
    protected void onDestroy() {
        // Cleared after unbinding, so a second pass does not unbind twice.
        if (bindRequested) {
            unbindService(serviceConnection);
            bindRequested = false;
        }
        super.onDestroy();
    }

    /** Called once a mobble was caught and the screen must show it. */
    public void reloadAfterMobbleCath() {
    }

    // service link -------------------------------------------------------------

    private void sendServiceMessage(int what, int arg) {
        // With no connection, the message is dropped, not queued.
        if (serviceMessenger == null) return;
        try {
            // No target handler is set; arg goes in arg1 and arg2 is 0.
            serviceMessenger.send(Message.obtain(null, what, arg, 0));
        } catch (RemoteException e) {
            // A failed send drops the messenger, so every later message is skipped.
            serviceMessenger = null;
        }
    }

    public void notifyServiceResumed() {
        if (notifyServiceEnabled) sendServiceMessage(MSG_RESUMED, 0);
    }

    public void notifyServicePaused() {
        if (notifyServiceEnabled) sendServiceMessage(MSG_PAUSED, 0);
    }

    /** Turns the music up (true) or down (false). */
    public void sendServiceFlag(boolean flag) {
        // true is sent as arg1 = 1, false as 0.
        sendServiceMessage(MSG_FLAG, flag ? 1 : 0);
    }

    // popups -------------------------------------------------------------------

    /** Queues a popup; it shows at once when the queue was empty. */
    public void addPopup(BaseDialog popup) {
        popupQueue.add(popup);
        // Only the first popup added to an empty queue starts the display. With the queue empty,
        // adding A makes the size 1 and shows A; adding B while A is up makes it 2, so B waits.
        if (popupQueue.size() == 1) showQueuedPopup();
    }

    /**
     * Shows the popup at the head of the queue; closing it advances the queue. Final, so that a
     * screen's own showNextPopup (Home's ad, the splash's next step) leaves the queue alone.
     */
    public final void showQueuedPopup() {
        // When empty or finishing, nothing shows and the popups stay in the list.
        if (popupQueue.isEmpty() || isFinishing()) return;
        // The head is read, not removed; the dismiss listener passes it to QueueAdvanceRunnable.
        final BaseDialog popup = popupQueue.get(0);
        currentPopup = popup;
        // Replaces any dismiss listener the popup had before.
        popup.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                runOnUiThread(new QueueAdvanceRunnable(MActivity.this, popup));
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once UiPanelRunnable has run, isShowing tells whether a window opened. A popup
                // with a gravity of 3000 is dismissed after 3 seconds through handler.
                new UiPanelRunnable(MActivity.this, popup).run();
                // a popup that acts without a window (a share) is done at once
                if (!popup.isShowing()) new QueueAdvanceRunnable(MActivity.this, popup).run();
                // gravity is a popup's display time in ms, when it closes by itself
                else if (popup.gravity > 0) handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing fires the listener set above, so a timed popup advances the
                        // queue like one the player closed.
                        popup.dismiss();
                    }
                }, popup.gravity);
            }
        });
    }

    public void setAfterPopup(Runnable action) {
        afterPopupAction = action;
    }

    /** An achievement was unlocked: queue its popup. */
    @Override
    public void bind(Achievement achievement) {
        // While the flag is off, the unlock popup is dropped, not kept for later.
        if (popAchievementUnlocked) runOnUiThread(new AchievementRunnable(this, achievement));
    }

    /** The player levelled up: queue the level popup. */
    @Override
    public void refresh() {
        // Level popups are queued whatever popAchievementUnlocked says.
        runOnUiThread(new AchievementSyncRunnable(this));
    }

    public void showMessage(int stringRes) {
        // Goes straight to MessageDialog and bypasses popupQueue, unlike showMessagePopup.
        MessageDialog.showMessage(this, getString(stringRes));
    }

    /** Queues a message with an OK button. */
    public void showMessagePopup(String message) {
        // A null listener on the OK button.
        addPopup(new BaseDialog(this, (byte) 0).setMessage(message).setPositiveButtonResource(R.string.dialog_ok, null));
    }

    /** Opens the Facebook share screen for a share type (1 battle level .. 7 victory). */
    public void shareOnFacebook(int type, Bundle extra) {
        // The target is named by a string, so the compiler does not check it.
        Intent intent = new Intent().setClassName(this, "com.dralatra.mobbles.social.ShareOnFBActivity");
        intent.putExtra("type", type);
        intent.putExtra("extra", extra);
        startActivity(intent);
    }

    public void logEvent(int type, Bundle bundle) {
        // With a name of "Home" and type 3, the event is logged as "Home 3".
        Analytics.logEvent(getActivityName() + " " + type, bundle);
    }

    // vibration ----------------------------------------------------------------

    public VibratorHelper getVibratorHelper() {
        // The vibrator service is looked up on first use only.
        if (vibratorHelper == null) {
            vibratorHelper = new VibratorHelper((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
        }
        return vibratorHelper;
    }

    public void vibrate(int milliseconds) {
        // The option is read on every call; getVibratorHelper().vibrate ignores it.
        if (OptionsSettings.vibrationOn) getVibratorHelper().vibrate(milliseconds);
    }

    // fonts --------------------------------------------------------------------

    public static Typeface loadCoasterTypeface(Context context) {
        // Not synchronized; it is meant for the main thread.
        if (coasterTypeface == null) {
            coasterTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/coaster.ttf");
        }
        return coasterTypeface;
    }

    /**
     * Every getter and style helper below resolves to loadCoasterTypeface, so they all apply the
     * same Typeface object.
     */
    public static Typeface getCoasterTypeface(Context context) {
        return loadCoasterTypeface(context);
    }

    public Typeface getCoasterTypeface() {
        return loadCoasterTypeface(this);
    }

    public Typeface getTitleTypeface() {
        return loadCoasterTypeface(this);
    }

    public static void styleText(TextView view, Context context) {
        view.setTypeface(loadCoasterTypeface(context));
    }

    public void styleText(TextView view) {
        styleText(view, this);
    }

    public static void styleButton(Button button, Context context) {
        // A Button is a TextView, so buttons get the same font.
        styleText(button, context);
    }

    public void styleButton(Button button) {
        styleText(button, this);
    }

    public static void applyFont(TextView view, Context context) {
        styleText(view, context);
    }

    public static void applyCoasterStyle(TextView view, Context context) {
        styleText(view, context);
    }

    public static SharedPreferences getAppPreferences() {
        // Null until MobbleApplication.onCreate has run.
        return MobbleApplication.preferences;
    }

    /** Drops the drawables and listeners of a view tree so its bitmaps can be freed. */
    public static void unbindDrawables(View view) {
        if (view == null) return;
        // Setting the callback to null drops the drawable's reference back to its view.
        if (view.getBackground() != null) view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are cleared depth-first before their parent removes them.
                unbindDrawables(group.getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children are left attached.
            if (!(view instanceof android.widget.AdapterView)) group.removeAllViews();
        }
    }
}
