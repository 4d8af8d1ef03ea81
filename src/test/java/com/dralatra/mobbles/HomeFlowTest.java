/*
 * Drives the app under Robolectric from launch to the Home screen and through Home's buttons,
 * popups and social panel, with a GameServer started before each test. Time moves only through
 * run, which idles the main looper in simulated half-second steps with short real sleeps so the
 * app's background threads can deliver their work. Assertions read dialogs through Robolectric's
 * list of shown dialogs and started screens through the application's queue of started intents.
 * The static helpers run, inDialogs, find, nextStarted and tutorialPages are also imported by the
 * other test classes, so a change to them affects those tests too.
 */
package com.dralatra.mobbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.AchievementPopup;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.GameServer;

/** From the splash to Home, and Home's own jobs, on the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {

    /**
     * Runs before every test so each one starts with the server running.
     */
    @Before
    public void startServer() throws Exception {
        GameServer.start();
        // a fresh process: no extraction started yet
        java.lang.reflect.Field started = SplashActivity.class.getDeclaredField("hasStartedUnzipTask");
        started.setAccessible(true);
        // hasStartedUnzipTask is static, so a value left by an earlier test in the same JVM would
        // make the splash skip the archive extraction; setting it to false puts the splash back to
        // its first-launch state.
        started.set(null, false);
    }

    /** Runs the main looper for the given simulated seconds, letting the app's threads work. */
    static void run(int seconds) throws InterruptedException {
        // Each simulated second is two 500 ms looper steps: run(3) advances 3 s of scheduled
        // main-thread work in six steps and waits about 180 ms of real time, in which the app's
        // worker threads can post their results.
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
    }

    /** The first view of the given type in a showing dialog, or null. */
    static <T extends View> T inDialogs(Class<T> type) {
        // getShownDialogs keeps dialogs that have since been dismissed, so only the ones still
        // showing are searched; the first match in that order wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                T found = find(dialog.getWindow().getDecorView(), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The pages of the tutorial popup that shows, read by tapping through to its OK; none when none shows. */
    public static java.util.List<String> tutorialPages() {
        java.util.List<String> pages = new java.util.ArrayList<String>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Each pass records the visible page and taps next; the loop ends only when a tap
            // closes the popup, so a popup read here is closed afterwards and a second call
            // returns none of its pages.
            while (dialog instanceof TutoPopup && dialog.isShowing()) {
                pages.add(((TextView) dialog.findViewById(R.id.tuto_text)).getText().toString());
                dialog.findViewById(R.id.tuto_next).performClick();
            }
        }
        return pages;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, parent before children: the view itself is returned if it already has the
        // type, so find(decor, View.class) returns the decor view.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Class<?> nextStarted() {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start; null means the queue is empty, and an implicit intent with no component yields
        // Intent.class instead of a screen class.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? Intent.class : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component naming a class missing from the test classpath fails the test at once.
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstRunGoesThroughIntroAgeGateAndDisclaimerToHome() throws Exception {
        // The package's launch intent carries MAIN and LAUNCHER, so the splash starts as it would
        // from the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dralatra.mobbles");
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Forty simulated seconds cover the intro that comes before the age gate.
        run(40);

        DatePicker picker = inDialogs(DatePicker.class);
        assertNotNull("the age gate shows after the intro", picker);
        // DatePicker months are zero-based, so month 0 is January and the date entered is 1
        // January 1990; the positive button below is reached by climbing three parents from the
        // picker and searching that view's root, so the test depends on the gate layout's nesting.
        picker.updateDate(1990, 0, 1);
        ((View) picker.getParent().getParent().getParent()).getRootView()
                .findViewById(R.id.b_positive).performClick();
        run(1);
        assertTrue(PlayerPrefs.isOver13);
        assertTrue(MobbleApplication.preferences.getString("birthdate", "").contains("1990"));

        CheckBox agree = inDialogs(CheckBox.class);
        assertNotNull("the disclaimer shows after the age gate", agree);
        View accept = agree.getRootView().findViewById(R.id.dd_accept);
        // The first tap, with the box unticked, must start nothing; only the second, after
        // ticking, opens Home.
        accept.performClick();
        run(1);
        assertEquals("accept waits for the checkbox", null, nextStarted());
        agree.setChecked(true);
        accept.performClick();
        run(1);
        assertEquals(HomeActivity2.class, nextStarted());
        assertTrue(MobbleApplication.preferences.getBoolean("askedDisclaimer", false));
        assertTrue("the starter egg was unpacked", MobbleApplication.getInstance().getMobbles().size() > 0);
    }

    @Test
    public void aSplashLeftAndReopenedWhileTheArchiveUnpacksGoesOnToTheAgeGate() throws Exception {
        // Holding the task runner's monitor blocks any work that synchronizes on the same object,
        // so the unpacking started by the first splash cannot finish while that splash is left and
        // destroyed and the second one created.
        ActivityController<SplashActivity> splash;
        // the unpacking's images wait for the cache while the player leaves and comes back
        synchronized (((MobbleApplication) RuntimeEnvironment.getApplication()).getTaskRunner()) {
            ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
            first.get().onBackPressed();
            first.pause().stop().destroy();
            splash = Robolectric.buildActivity(SplashActivity.class).setup();
        }
        run(40);
        boolean gateOnScreen = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog's context may be a wrapper such as a ContextThemeWrapper; unwrapping base
            // contexts until an Activity appears finds the owning screen, so a gate left on the
            // destroyed first splash does not count.
            android.content.Context owner = dialog.getContext();
            while (!(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
            gateOnScreen |= dialog.isShowing() && owner == splash.get()
                    && find(dialog.getWindow().getDecorView(), DatePicker.class) != null;
        }
        assertTrue("the age gate shows on the splash now on screen", gateOnScreen);
    }

    @Test
    public void everyFifthOpeningOfHomeFlashesTheLaunchButton() throws Exception {
        // Set before the openings; across the four openings in this test only the fourth has
        // flashing set.
        Tuto.unlockedKrinker.value = true;
        for (int opening = 1; opening <= 4; opening++) {
            HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
            run(1);
            assertEquals("opening " + opening, opening == 4, home.flashing);
        }
    }

    @Test
    public void laterRunsGoStraightHome() throws Exception {
        // commit writes synchronously, so the splash created next already sees the archive
        // unpacked and the disclaimer accepted, and goes to Home within three seconds.
        MobbleApplication.preferences.edit().putBoolean("archiveUnzipped", true)
                .putBoolean("askedDisclaimer", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(3);
        assertEquals(HomeActivity2.class, nextStarted());
    }

    @Test
    public void homeShowsThePlayerAndEachButtonLeadsToItsScreen() throws Exception {
        PlayerPrefs.username = "Alice";
        Activity home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        assertEquals("Alice", ((TextView) home.findViewById(R.id.home_name)).getText().toString());
        assertEquals(String.valueOf(PlayerPrefs.points), ((TextView) home.findViewById(R.id.home_coins)).getText().toString());
        // Consumes one start, if any, that Home queued while opening, so the loop below checks
        // only the screens its clicks start.
        nextStarted();

        // buttons and screens pair by index, so both arrays must keep the same order and length;
        // without a sign-up the friends button leads to SignupActivity.
        int[] buttons = { R.id.home_grid, R.id.home_shop, R.id.home_profile, R.id.home_help, R.id.home_news,
                R.id.home_ad, R.id.home_friends, R.id.home_launch };
        String[] screens = { "grid.GridActivity", "shop.Shopv3Activity", "achievements.PlayerProfileActivity",
                "mobblepedia.MobblePediaActivity", "news.NewsActivity", "SettingsActivity",
                "social.SignupActivity", "catching.BaitActivity" };
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            run(1);
            Class<?> started = nextStarted();
            assertEquals("com.dralatra.mobbles." + screens[i], started == null ? null : started.getName());
        }
    }

    @Test
    public void aNewerRequiredVersionShowsTheUpdateNotice() throws Exception {
        Tuto.unlockedDailyReward.value = true;
        // A required version of 999 on the server makes the app report an update as required, and
        // Home shows the update notice instead of the daily reward.
        standin.RootEndpoints.requiredVersion = 999;
        try {
            HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
            run(3);
            assertTrue(MobbleApplication.isUpdateRequired());
            assertTrue(home.popupDialog.isShowing());
            assertEquals(null, home.dailyRewardDialog);
        } finally {
            // Both versions are static, so the finally block resets them even when an assertion
            // fails, keeping later tests free of the update notice.
            standin.RootEndpoints.requiredVersion = 0;
            MobbleApplication.setRequiredVersion(0);
        }
    }

    @Test
    public void homeGetsTheDailyRewardAndTheUnreadNewsCount() throws Exception {
        Tuto.unlockedDailyReward.value = true;
        // The server-side balance is read before Home opens so the end can check that the reward
        // touched only crystals.
        int mobbdolls = standin.Players.get(PlayerPrefs.uuid).coins;
        Activity home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(3);
        TextView badge = home.findViewById(R.id.home_news_badge);
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
        assertNotNull("the daily reward dialog shows", ((HomeActivity2) home).dailyRewardDialog);
        assertTrue(((HomeActivity2) home).dailyRewardDialog.isShowing());
        View dialog = ((HomeActivity2) home).dailyRewardDialog.getDialog().getWindow().getDecorView();
        assertEquals("10 crystals", ((TextView) dialog.findViewById(R.id.daily_reward_amount)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.daily_reward_label)).getText());
        // The dialog must read "10 crystals", amount and label joined by a space, and the tap must
        // add exactly 10 to Wallet.getCristals.
        int crystals = Wallet.getCristals();
        dialog.findViewById(R.id.daily_reward_button).performClick();
        assertEquals(crystals + 10, Wallet.getCristals());
        assertEquals("the server credits no mobbdolls", mobbdolls, standin.Players.get(PlayerPrefs.uuid).coins);
    }

    @Test
    public void anAchievementUnlockedOnHomeShowsItsPopupThere() throws Exception {
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        // The sign-up flag is set after Home is already showing, so the popup must reach a screen
        // that is open rather than one being created.
        PlayerPrefs.signedUp = true;
        Achievement.checkSome(MobbleApplication.achievementStore, Achievement.signup);
        run(1);
        assertTrue(home.popupQueue.get(0) instanceof AchievementPopup);
        assertTrue(home.popupQueue.get(0).isShowing());
    }

    @Test
    public void homesSocialViewOpensThePanelWhoseButtonsLeadOn() throws Exception {
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        // Empties the started-intent queue; each call removes one entry until null comes back.
        while (nextStarted() != null) { }
        home.findViewById(R.id.home_social).performClick();
        run(1);
        // the software renderer stops redrawing Home's content as it slides out; a device's ends the slide
        home.contentView.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        run(1);
        assertTrue(home.socialDialog.isShowing());
        int[] buttons = { R.id.home_social_panel_mobble_factory_layout, R.id.home_social_panel_discoveries_layout,
                R.id.home_social_panel_account_layout };
        String[] screens = { "shop.Shopv3Activity", "social.DiscoverActivity", "social.SignupActivity" };
        for (int i = 0; i < buttons.length; i++) {
            // Each panel button starts one screen, consumed right away by nextStarted so the next
            // click's check sees only its own start.
            home.socialDialog.findViewById(buttons[i]).performClick();
            assertEquals("com.dralatra.mobbles." + screens[i], nextStarted().getName());
        }
        home.socialDialog.findViewById(R.id.home_social_panel_contactus_layout).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The contact button starts a chooser; the wrapped mail intent sits in EXTRA_INTENT and
        // carries the e-mail MIME type message/rfc822.
        assertEquals("message/rfc822", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        home.socialDialog.dismiss();
        run(1);
        // Once the panel is dismissed, Home's content view must no longer hold an animation.
        assertNull(home.contentView.getAnimation());
    }
}
