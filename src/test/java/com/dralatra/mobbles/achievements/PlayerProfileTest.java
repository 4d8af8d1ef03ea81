/*
 * Robolectric tests of the player profile, reached the way a player reaches it: openProfile builds
 * Home, taps its profile button and builds PlayerProfileActivity from the intent Home started.
 * Each test sets PlayerPrefs and achievement statics first, then reads the screen through the text
 * helpers, which collect the texts of visible TextViews from a view tree or from every showing
 * dialog. Medals and their unlocked flags are static, so the @After hook clears the two this class
 * unlocks, and TestMobbleApplication.onCreate clears them all on each application start.
 */
package com.dralatra.mobbles.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.GameServer;

/** The player's profile, opened from Home's profile button. */
@RunWith(RobolectricTestRunner.class)
public class PlayerProfileTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start();
    }

    @After
    public void forgetUnlocks() {
        // the medals live on static instances: the next test starts without this one's
        Achievement.signup.unlocked = false;
        Achievement.friend1.unlocked = false;
        Achievement.achievementListener = null;
    }

    /**
     * Moves the looper on in half-second steps, two per requested second, with a 30 ms real sleep
     * after each so work on other threads can post back.
     */
    static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
    }

    static PlayerProfileActivity openProfile() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        // Drops the activities Home started on its own, so the next one taken is the intent from
        // the profile tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.home_profile).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class, intent).setup().get();
        run(1);
        return profile;
    }

    /** The visible texts under a view, one a line. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        texts(view, texts);
        return texts.toString();
    }

    private static void texts(View view, StringBuilder texts) {
        // Only the TextView's own visibility is checked, so a visible text inside a hidden group
        // is still collected; an empty text adds a blank line.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static String dialogTexts() {
        StringBuilder texts = new StringBuilder();
        // Dialogs that were dismissed stay in the shown list, so only those still showing are
        // read.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) texts(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheNameLevelAndMedalsAndAnUnlockPopsUp() throws Exception {
        PlayerPrefs.username = "Alice";
        PlayerPrefs.signedUp = true;
        // 995 points plus the signup medal's reward must come to 1005, so the medal pays 10, and
        // the profile must then show level 3's name.
        PlayerPrefs.points = 995;
        Achievement.signup.unlocked = false;
        Achievement.checkAll(MobbleApplication.achievementStore);
        assertTrue("signing up earns its medal", Achievement.signup.unlocked);
        assertEquals(1005, PlayerPrefs.points);

        PlayerProfileActivity profile = openProfile();
        assertEquals("Alice", text(profile, R.id.profile_playername));
        assertEquals(profile.getString(R.string.playerlevel_3), text(profile, R.id.profile_level_name));
        assertEquals("1005", text(profile, R.id.profile_gems));
        assertEquals(Achievement.countUnlocked() + "/" + Achievement.allAchievements.size(),
                text(profile, R.id.profile_progress_gauge));
        // a header row per category, then its medals three a row
        Achievement first = Achievement.allAchievements.get(0);
        // The first category is the smallest category number, not the first medal in the list;
        // table row 0 must be its header, and row 1 holds its first medals.
        for (Achievement a : Achievement.allAchievements) if (a.category < first.category) first = a;
        TableLayout table = profile.findViewById(R.id.ap_layout);
        assertEquals(profile.getString(Achievement.tierTitleIds.get(first.category)),
                texts(table.getChildAt(0)).trim());
        ((ViewGroup) table.getChildAt(1)).getChildAt(0).performClick();
        run(1);
        assertTrue(profile.detailDialog.isShowing());
        assertTrue(texts(profile.detailDialog.getWindow().getDecorView())
                .contains(profile.getString(first.titleResId)));
        profile.detailDialog.dismiss();

        // Back must show a dialog listing every level name.
        profile.findViewById(R.id.navigation_menu_back_button).performClick();
        run(1);
        String levels = dialogTexts();
        for (int name : PlayerPrefs.levelNameIds) assertTrue(levels.contains(profile.getString(name)));

        // an achievement unlocked while the screen shows pops up
        MobbleApplication.achievementStore.friends.setValue(1);
        Achievement.friend1.unlocked = false;
        Achievement.checkAll(MobbleApplication.achievementStore);
        run(1);
        assertTrue(dialogTexts().contains(profile.getString(Achievement.friend1.titleResId)));
    }

    @Test
    public void theCounterCountsTheMedalThatOpeningTheProfileUnlocks() throws Exception {
        PlayerPrefs.username = "Alice";
        PlayerPrefs.signedUp = true;
        Achievement.signup.unlocked = false;
        // Opening the profile is itself what unlocks signup, so the gauge must already count that
        // medal when it is first shown.
        PlayerProfileActivity profile = openProfile();
        assertTrue(Achievement.signup.unlocked);
        assertEquals(Achievement.countUnlocked() + "/" + Achievement.allAchievements.size(),
                text(profile, R.id.profile_progress_gauge));
    }

    @Test
    public void aMedalWonBeforeARestartStaysWonAndPaysOnce() throws Exception {
        PlayerPrefs.username = "Alice";
        PlayerPrefs.signedUp = true;
        // Saving first lets the restart reload the same player; the points read after the first
        // opening already include signup's reward.
        PlayerPrefs.savePreferences();
        openProfile();
        int points = PlayerPrefs.points;
        // a restart: the application starts again, as in a new process
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(Achievement.signup.unlocked);
        assertEquals(points + "", text(openProfile(), R.id.profile_gems));
    }

    @Test
    public void withoutANameATapOpensTheSignup() throws Exception {
        // An empty name must hide the name view and make a tap on the root open SignupActivity.
        PlayerPrefs.username = "";
        PlayerProfileActivity profile = openProfile();
        assertEquals(View.GONE, profile.findViewById(R.id.profile_playername).getVisibility());
        profile.findViewById(R.id.profile_root_view).performClick();
        run(1);
        assertEquals("com.dralatra.mobbles.social.SignupActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // back from the signup with a name: it shows, and a tap opens nothing more
        PlayerPrefs.username = "Alice";
        // Pause then resume is the way back from the signup; on resume the screen must read the
        // new username, show it, and stop opening the signup on a tap.
        new Instrumentation().callActivityOnPause(profile);
        new Instrumentation().callActivityOnResume(profile);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_playername).getVisibility());
        profile.findViewById(R.id.profile_root_view).performClick();
        run(1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
