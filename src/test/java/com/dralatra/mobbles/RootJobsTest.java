/*
 * Exercises the root package's screens and services one at a time under Robolectric, with a
 * GameServer started before each test and the timing and lookup helpers taken from HomeFlowTest.
 * Each test sets the static flags or preferences it depends on, such as OptionsSettings, Tuto and
 * the PlayerPrefs counters, before building the activity. It then reads the outcome from views,
 * shared preferences, Robolectric's toast and dialog records, or the queue of started intents.
 */
package com.dralatra.mobbles;

import static com.dralatra.mobbles.HomeFlowTest.inDialogs;
import static com.dralatra.mobbles.HomeFlowTest.nextStarted;
import static com.dralatra.mobbles.HomeFlowTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.AchievementPopup;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.social.RestoreActivity;
import com.dralatra.mobbles.util.LoadListener;
import com.dralatra.mobbles.util.MobbleLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

/** The root package's other jobs: settings, tutorials, intro, service, downloads, popups. */
@RunWith(RobolectricTestRunner.class)
public class RootJobsTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start();
    }

    @Test
    public void settingsTogglesEachOptionAndTheSecretTapsShowTheBuildInfo() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Both flags start true so each checkbox change below shows up as exactly one flag turning
        // false.
        OptionsSettings.fxOn = true;
        OptionsSettings.musicOn = true;
        ((CheckBox) settings.findViewById(R.id.sfx_checkbox)).setChecked(false);
        // Unticking the sound-effects box must leave music on; unticking music then also writes
        // false to the options_bg_on preference.
        assertTrue("sound effects, not music", !OptionsSettings.fxOn && OptionsSettings.musicOn);
        ((CheckBox) settings.findViewById(R.id.music_checkbox)).setChecked(false);
        assertTrue(!OptionsSettings.musicOn);
        assertTrue(!MobbleApplication.preferences.getBoolean("options_bg_on", true));

        int[] taps = { R.id.btn_option1, R.id.btn_option2, R.id.btn_option3, R.id.btn_option4, R.id.btn_option3,
                R.id.btn_option2, R.id.btn_option3 };
        for (int tap : taps) settings.findViewById(tap).performClick();
        TextView info = (TextView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message);
        assertTrue(info.getText().toString().contains("SERVER=https://127.0.0.1:"));
    }

    @Test
    public void theFirstHomeShowsTheMenuTutorialPageByPageAndRemembersIt() throws Exception {
        // Clearing the flag makes this Home count as the first, so the menu tutorial opens on its
        // first page.
        Tuto.showedMenu.value = false;
        Robolectric.buildActivity(HomeActivity2.class).setup();
        run(1);
        TextView page = inDialogs(TextView.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tuto_premier_menu_1), page.getText().toString());
        // Three taps on next page through the tutorial until it sets Tuto.showedMenu.
        for (int i = 0; i < 3; i++) {
            page.getRootView().findViewById(R.id.tuto_next).performClick();
        }
        assertTrue(Tuto.showedMenu.value);
        // The flag lives in memory until SaveRunnable runs; running it directly writes showedMenu
        // to the preferences.
        new SaveRunnable().run();
        assertTrue(MobbleApplication.preferences.getBoolean("showedMenu", false));
    }

    @Test
    public void theIntroScreenTurnsItsPagesThenOpensHome() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // After six simulated seconds the flipper shows the second page; ten more end the intro,
        // store introDone and start Home.
        run(6);
        assertEquals("the second page shows", intro.pageTwo, intro.flipper.getCurrentView());
        run(10);
        assertTrue(MobbleApplication.preferences.getBoolean("introDone", false));
        assertEquals(HomeActivity2.class, nextStarted());
    }

    @Test
    public void theRestoreBroadcastOpensTheRestoreScreen() {
        // setPackage limits the broadcast to the app, and one idle of the main looper delivers it
        // to the receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MobbleApplication.ACTION_RESTORE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RestoreActivity.class.getName(), started.getComponent().getClassName());
        // The restore screen is started with isInterruptingUser set to true.
        assertTrue(started.getBooleanExtra("isInterruptingUser", false));
    }

    @Test
    public void theBlockingScreenShowsTheTimeLeft() {
        // 3723000 ms is 3723 s, that is 1 h (3600 s), 2 min (120 s) and 3 s, hence "1h 2m 3s".
        Activity blocking = Robolectric.buildActivity(BlockingActivity.class,
                new Intent().putExtra("timeLeft", 3723000L)).setup().get();
        TextView text = HomeFlowTest.find(blocking.getWindow().getDecorView(), TextView.class);
        assertTrue(text.getText().toString().contains("1h 2m 3s"));
    }

    @Test
    public void theBetaLockRefusesATypedKeyAndAnEmptyOne() {
        BetaLockActivity lock = Robolectric.buildActivity(BetaLockActivity.class).setup().get();
        EditText text = (EditText) lock.findViewById(R.id.lockscreen_edittext);
        // Two tries, one with "beta" typed and one with an empty field, each give the wrong-key
        // toast; the lock stays open, betaUnlocked stays false and nothing starts.
        for (String typed : new String[] { "beta", "" }) {
            text.setText(typed);
            lock.findViewById(R.id.lockscreen_button).performClick();
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Sorry, wrong key. Please try again!", ShadowToast.getTextOfLatestToast());
        assertFalse(MobbleApplication.preferences.getBoolean("betaUnlocked", false));
        assertFalse(lock.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void theServicePlaysTheMusicWhileAScreenIsInFront() throws Exception {
        OptionsSettings.musicOn = true;
        Robolectric.buildActivity(SettingsActivity.class).setup();
        run(1);
        // With music on, one second after a screen is set up the service holds a music player and
        // the app reports itself visible.
        assertNotNull(TestMobbleApplication.service.musicPlayer);
        assertTrue(MActivity.visibleCount > 0 && MobbleApplication.isAppVisible());
    }

    @Test
    public void untickingMusicStopsTheMusicAtOnceAndTickingItPlaysIt() throws Exception {
        // The provider gives every data source a 60000 ms duration and no preparation delay, so
        // the shadow player can start playing.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        OptionsSettings.musicOn = true;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        run(1);
        assertTrue(TestMobbleApplication.service.musicPlayer.isPlaying());
        CheckBox music = settings.findViewById(R.id.music_checkbox);
        music.setChecked(false);
        // One idle after each change runs whatever the checkbox posts to the main thread before
        // isPlaying is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!TestMobbleApplication.service.musicPlayer.isPlaying());
        music.setChecked(true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(TestMobbleApplication.service.musicPlayer.isPlaying());
    }

    @Test
    public void aMobbleKindIsDownloadedAndSavedInAFreeRoom() throws Exception {
        // A room of kind 1 exists before loading, so the downloaded mobble has a room to be saved
        // into.
        Wallpaper room = new Wallpaper();
        room.kindId = 1;
        Wallpaper.insert(room);
        final Mobble[] loaded = new Mobble[1];
        // Asks the loader for kind 6; onLoaded stores the result in the one-slot array, which lets
        // the anonymous listener hand a value back to the test.
        new MobbleLoader(RuntimeEnvironment.getApplication(), MobbleApplication.getInstance().getTaskRunner(), 6,
                new LoadListener() {
                    @Override
                    public void onLoaded(Mobble m) {
                        loaded[0] = m;
                    }

                    @Override
                    public void onProgress(float percent) {
                    }
                }).start();
        // Waits up to 100 rounds of one simulated second plus 100 ms of real time for the download
        // on the task runner to call onLoaded.
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            run(1);
            Thread.sleep(100);
        }
        assertNotNull(loaded[0]);
        assertEquals(6, loaded[0].mKindId);
        assertNotNull(MobbleApplication.getInstance().getMobbleByKind(6));
    }

    @Test
    public void anUnlockedAchievementQueuesItsPopupOnTheScreenInFront() throws Exception {
        MActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Binding signup to the achievement listener unlocks it while the settings screen is in
        // front; its popup must come first in that screen's queue and close within five more
        // seconds.
        Achievement.achievementListener.bind(Achievement.signup);
        run(1);
        assertTrue(screen.popupQueue.get(0) instanceof AchievementPopup);
        assertTrue(screen.popupQueue.get(0).isShowing());
        run(5);
        assertTrue("the popup closes by itself", screen.popupQueue.isEmpty() || !(screen.popupQueue.get(0) instanceof AchievementPopup));
    }

    @Test
    public void everyTenthOpeningHomeAsksForTheEmailAndLaterTheRating() throws Exception {
        Tuto.unlockedKrinker.value = true;
        Tuto.showedConclusion.value = true;
        // With these counters in place before Home opens, both the e-mail sign-up and the rating
        // popup show.
        PlayerPrefs.nbTimesAppOpened = 9;
        MobbleApplication.openingCount = 5;
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        assertTrue(home.emailSignupDialog.isShowing());
        assertTrue(home.ratePopup.isShowing());
        // a signed-up player who gave the address is not asked again
        PlayerPrefs.username = "Alice";
        PlayerPrefs.emailForNewsletter = "alice@example.com";
        // The count is set back to 9 so the second Home sees the same counter as the first; only
        // the username and newsletter address differ, and the e-mail dialog then stays closed.
        PlayerPrefs.nbTimesAppOpened = 9;
        HomeActivity2 again = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        assertTrue(again.emailSignupDialog == null || !again.emailSignupDialog.isShowing());
    }

    @Test
    public void backOnHomeLeavesTheGameWhenNoExitAdIsLoaded() {
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        // No exit ad is loaded in the test, so back finishes Home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
