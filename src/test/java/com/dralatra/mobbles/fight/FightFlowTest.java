/*
 * Plays whole fights through NewFightMobblesActivity against FightServer, whose bot takes its
 * moves in order from BOT_MOVES; FightEndpoints registers the mobbles the server will describe.
 * start builds the activity and gives its FightView a 480x800 surface by hand, since Robolectric
 * creates none. The render thread and socket run on real threads, so waitFor steps the looper and
 * sleeps in real time together. play turns the RPS wheel to the wanted sector and taps its centre,
 * and resultPopup waits for the reward counters. Each test then asserts crystals, XP,
 * achievements, result codes and follow-up screens.
 */
package com.dralatra.mobbles.fight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.TutoPopup;
import com.dralatra.mobbles.util.ObjectStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.FightEndpoints;
import standin.FightServer;
import standin.GameServer;

/**
 * Fights run through NewFightMobblesActivity, its FightView and the real FightSocket against the
 * fight server's stand-in, whose bot is told its moves (FightServer.BOT_MOVES).
 */
@RunWith(RobolectricTestRunner.class)
public class FightFlowTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start();
        // BOT_MOVES is static, so moves queued by an earlier test would otherwise be played first.
        FightServer.BOT_MOVES.clear();
    }

    /** Runs the main looper as the clock goes, in step with the fight's render thread. */
    static boolean waitFor(int seconds, BooleanSupplier done) throws InterruptedException {
        // Up to seconds × 10 steps, each of 100 ms simulated plus 100 ms real. It returns the
        // condition's final value for callers to assert, and waitFor(n, () -> false) serves as a
        // plain n-second wait.
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }

    static Mobble myMobble(int level) throws Exception {
        Mobble mobble = new Mobble();
        mobble.mUuid = UUID.randomUUID().toString();
        mobble.mName = "Nuagin";
        mobble.mKindId = 6;
        mobble.setState(1);
        mobble.setLevel(level);
        mobble.setSatiety(900f);
        mobble.setSleep(900f);
        mobble.setExcitement(900f);
        MobbleRepository.insert(RuntimeEnvironment.getApplication(), mobble);
        // The mobble is saved, added to the in-memory list directly, and registered with
        // FightEndpoints under the same uuid, kind and level, so both client and server know it.
        MobbleApplication.getInstance().getMobbles().add(mobble);
        FightEndpoints.mobble(mobble.mUuid, 6, "Nuagin", level);
        return mobble;
    }

    static NewFightMobblesActivity start(Intent intent) throws Exception {
        NewFightMobblesActivity fight = Robolectric.buildActivity(NewFightMobblesActivity.class, intent).setup().get();
        FightView view = fight.fightView;
        // Robolectric never creates the SurfaceView's surface, so the callbacks are invoked by
        // hand with a 480x800 size.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, 480, 800);
        return fight;
    }

    /** Intent as the map's catch dialog builds it (catching.FightStartCallback). */
    static Intent mapFight(int mobbleOnMapId, Mobble mine, boolean tutorial) {
        // The wild mobble is kind 2, with distance 0, an empty address and room 0; tutomode
        // selects the tutorial fight.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewFightMobblesActivity.class);
        i.putExtra("mobbleOnMapId", mobbleOnMapId);
        i.putExtra("mobbleUdid", mine.mUuid);
        i.putExtra("mobbleKindId", 2);
        i.putExtra("distance", 0);
        i.putExtra("address", "");
        i.putExtra("tutomode", tutorial);
        i.putExtra("roomId", 0);
        return i;
    }

    static void tap(FightView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP carry the same time, so the FightView sees an instant tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the wheel, then taps it as its pointer crosses the middle of the given sector. */
    static void play(NewFightMobblesActivity fight, String choice) throws Exception {
        play(fight, choice, 0);
    }

    /** As play, the wheel having turned by the given angle more (negative when it turns back). */
    static void play(NewFightMobblesActivity fight, String choice, int turned) throws Exception {
        final FightView v = fight.fightView;
        assertTrue("the wheel shows", waitFor(30, () -> v.resultShown && v.isReady && v.effects.contains(v.resultCard)));
        RpsWheelView wheel = v.resultCard;
        // The angle lands 3 degrees short of the sector's middle: paper 30, cisors 150, anything
        // else 270, then minus 3 plus turned. For example, cisors with turned -360 gives 147 - 360
        // = -213.
        wheel.angle = (choice.equals("paper") ? 30 : choice.equals("cisors") ? 150 : 270) - 3 + turned;
        tap(v, wheel.x + wheel.getScaledWidth() / 2f, wheel.y + wheel.getScaledHeight() / 2f);
    }

    /** The result popup's money and XP counters, once they have counted up. */
    static String[] resultPopup(NewFightMobblesActivity fight) throws Exception {
        assertTrue("the result popup shows", waitFor(20, () -> fight.findViewById(R.id.money_amount) != null));
        // Waits up to 3 s for roundCount and retryCount to equal rewardMoney and rewardXp, without
        // asserting; the caller checks the texts.
        waitFor(3, () -> fight.roundCount == fight.rewardMoney && fight.retryCount == fight.rewardXp);
        return new String[] { ((TextView) fight.findViewById(R.id.money_amount)).getText().toString(),
                ((TextView) fight.findViewById(R.id.xp_amount)).getText().toString() };
    }

    @Test
    public void aMapFightFromTheCatchDialogIsWonByTapsAndTheMobbleIsCaughtIntoARoom() throws Exception {
        // A level 20 mobble meets a level 1 wild kind 2, and the bot plays paper twice, so two
        // cisors rounds win.
        Mobble mine = myMobble(20);
        FightEndpoints.mapMobble(42, 2, "Aquabel", 1);
        FightServer.BOT_MOVES.add("paper");
        FightServer.BOT_MOVES.add("paper");
        int crystals = Wallet.getInstance().getCristals();
        int points = mine.mPoints.getValue();
        // Index 0 makes the loading text the first protip pair, and the stored index must then
        // advance to 1.
        MobbleApplication.preferences.edit().putInt("fight_protip_index", 0).commit();
        final NewFightMobblesActivity fight = start(mapFight(42, mine, false));

        // the loading screen shows the first protip, and the next fight will show the second
        assertEquals(fight.getString(2131296982) + " " + fight.getString(2131296984),
                ((TextView) fight.findViewById(2131099833)).getText().toString());
        assertEquals(1, MobbleApplication.preferences.getInt("fight_protip_index", 0));

        play(fight, "cisors");
        assertTrue("the first round hits the wild mobble", waitFor(20, () -> fight.opponentMobble.mobble.getCurrentPv() < 110));
        assertTrue("the round's damage reaches the opponent's gauge",
                waitFor(10, () -> fight.fightView.playerPanel.hp == fight.opponentMobble.mobble.getCurrentPv()));
        // a wheel turned back below 0, as Confusion turns it, still reads the pointer's sector
        play(fight, "cisors", -360);
        // won: XP to the mobble, crystals to the wallet, both counted up on the result popup
        assertArrayEquals(new String[] { "+7", "+15" }, resultPopup(fight));
        // The popup's +7 and +15 must match what actually reached the wallet's crystals and the
        // mobble's points.
        assertEquals(crystals + 7, Wallet.getCristals());
        assertEquals(points + 15, mine.mPoints.getValue());

        assertTrue("the catch request is answered and the screen closes", waitFor(30, fight::isFinishing));
        Mobble caught = null;
        // The player owned only the kind 6 mobble before, so a kind 2 one in the list is the
        // catch.
        for (Mobble m : MobbleApplication.getInstance().getMobbles()) if (m.mKindId == 2) caught = m;
        assertNotNull("the caught mobble is one of the player's", caught);
        assertTrue("it lives in a room", caught.mCurrentWallId != 0);
        assertEquals(1, MobbleApplication.achievementStore.captures.getValue());
    }

    @Test
    public void aChallengedFriendAcceptsAndBeatsUs() throws Exception {
        Mobble mine = myMobble(1);
        // The level 1 mobble plays cisors into the bot's two rocks and loses both rounds, yet a
        // loss still pays +1 crystal and +23 XP.
        FightEndpoints.mobble("friend-mobble", 3, "Sylvo", 20);
        FightServer.BOT_MOVES.add("rock");
        FightServer.BOT_MOVES.add("rock");
        int crystals = Wallet.getInstance().getCristals();
        // as the friend's profile starts it (social.FightStartListener)
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewFightMobblesActivity.class);
        // opponentUserName and opponentMobbleUdid, with no map extras, make this a challenge
        // against a named player's mobble.
        i.putExtra("mobbleUdid", mine.mUuid);
        i.putExtra("opponentUserName", "Bob");
        i.putExtra("opponentMobbleUdid", "friend-mobble");
        final NewFightMobblesActivity fight = start(i);
        play(fight, "cisors");
        assertEquals("the challenged player answers", "Bob", fight.opponentUsername);
        assertEquals("Sylvo", fight.opponentMobble.mobble.mName);
        play(fight, "cisors");

        assertArrayEquals(new String[] { "+1", "+23" }, resultPopup(fight));
        assertEquals(crystals + 1, Wallet.getCristals());
        // A lost fight sets resultCodeLoss as the activity's result.
        assertEquals(NewFightMobblesActivity.resultCodeLoss, shadowOf(fight).getResultCode());
        assertEquals(1, MobbleApplication.achievementStore.defeats.getValue());
    }

    @Test
    public void anAcceptedChallengeIsWonAndSharedOnFacebook() throws Exception {
        PlayerPrefs.username = "Alice";
        FightEndpoints.username(PlayerPrefs.uuid, "Alice");
        Mobble mine = myMobble(20);
        // challenge registers a pending fight on the server and returns its id, which the intent
        // carries as fightId.
        int fightId = FightServer.get().challenge("Bob", 3, "Sylvo", 1, "Alice", mine.mUuid);
        FightServer.BOT_MOVES.add("rock");
        FightServer.BOT_MOVES.add("rock");
        // as the pending list starts it (social.FightStartDialogListener)
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewFightMobblesActivity.class);
        i.putExtra("fightId", fightId);
        i.putExtra("mobbleUdid", mine.mUuid);
        final NewFightMobblesActivity fight = start(i);
        // Paper against the bot's rock wins each round.
        play(fight, "paper");
        assertEquals(fightId, fight.fightId);
        play(fight, "paper");

        assertArrayEquals(new String[] { "+7", "+15" }, resultPopup(fight));
        assertEquals(1, MobbleApplication.achievementStore.victories.getValue());
        // The popup button finishes the fight and starts ShareOnFBActivity with type 7 and an
        // extra bundle naming the opponent.
        fight.findViewById(R.id.fight_button_popup).performClick();
        assertTrue(fight.isFinishing());
        Intent share = shadowOf(fight).getNextStartedActivity();
        assertEquals("com.dralatra.mobbles.social.ShareOnFBActivity", share.getComponent().getClassName());
        assertEquals(7, share.getIntExtra("type", 0));
        assertEquals("Bob", share.getBundleExtra("extra").getString("battleOpponent"));
        // the Facebook stand-in never opens a session: the share screen stays without posting
        Activity shareScreen = Robolectric.buildActivity(com.dralatra.mobbles.social.ShareOnFBActivity.class, share).setup().get();
        // After one second of waiting the Facebook session must still be closed.
        shareScreen.findViewById(R.id.share_button).performClick();
        waitFor(1, () -> false);
        assertFalse("nothing is posted", com.facebook.Session.getActiveSession().isOpened());
    }

    /** Clicks through the tutorial popup on screen, if one shows within the given seconds. */
    static boolean closeTuto(int seconds) throws Exception {
        // Returns false if no popup shows in time. Otherwise it taps tuto_next until no TutoPopup
        // is showing, waiting a second after each tap for a next page or popup to appear.
        if (!waitFor(seconds, () -> tuto() != null)) return false;
        while (tuto() != null) {
            tuto().findViewById(R.id.tuto_next).performClick();
            waitFor(1, () -> false);
        }
        return true;
    }

    static Dialog tuto() {
        // Any showing TutoPopup counts, wherever it sits among the shown dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof TutoPopup && d.isShowing()) return d;
        return null;
    }

    static Dialog dialog() {
        // Only the latest dialog is considered, and only while it is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void theTutorialFightLocksInputUntilItsHintsAreRead() throws Exception {
        // All four flags are cleared so the tutorial runs from its first hint.
        Tuto.showedFight1.value = false;
        Tuto.showedFight1_2.value = false;
        Tuto.showedFight2.value = false;
        Tuto.showedFight3.value = false;
        Mobble mine = myMobble(20);
        FightServer.BOT_MOVES.add("paper");
        final NewFightMobblesActivity fight = start(mapFight(7, mine, true));
        assertEquals("no protip in the tutorial", View.GONE, fight.findViewById(2131099833).getVisibility());
        assertTrue(waitFor(20, () -> tuto() != null));
        // isReady stays false while the hints are unread, so the wheel takes no taps.
        assertFalse("the wheel waits for the hints", fight.fightView.isReady);
        assertTrue(closeTuto(1));
        assertTrue("the second hint follows", closeTuto(5));
        assertTrue(Tuto.showedFight1_2.value);
        play(fight, "cisors");
        assertTrue("a won round explains the damage", closeTuto(20));
        assertTrue(Tuto.showedFight2.value);
    }

    @Test
    public void threeDrawsInARowLeadToArmWrestling() throws Exception {
        Mobble mine = myMobble(10);
        FightEndpoints.mapMobble(43, 2, "Aquabel", 10);
        // Three "same" entries give three draws against rock; "2500" is the bot's fill time for
        // the arm-wrestling round that follows.
        for (int i = 0; i < 3; i++) FightServer.BOT_MOVES.add("same");
        FightServer.BOT_MOVES.add("2500"); // the bot fills its bar in 2.5 s
        final NewFightMobblesActivity fight = start(mapFight(43, mine, false));
        for (int i = 1; i <= 3; i++) {
            play(fight, "rock");
            final int draws = i;
            assertTrue(waitFor(20, () -> fight.consecutiveDraws == draws));
        }
        // the arm-wrestling round as the server tells it, with the fill time the client sent
        final String[] round = new String[1];
        // The screen's listener is wrapped so the roundPlayed message is copied out and every
        // callback still passes through unchanged.
        final FightSocketListener screen = fight.connection.listener;
        fight.connection.listener = new FightSocketListener() {
            @Override
            public void onMessage(String msg) {
                if (msg.contains("\"roundPlayed\"")) round[0] = msg;
                screen.onMessage(msg);
            }

            @Override
            public void onConnectionChanged(boolean connected) {
                screen.onConnectionChanged(connected);
            }

            @Override
            public void onReconnecting() {
                screen.onReconnecting();
            }
        };
        final FightView v = fight.fightView;
        assertTrue("the fill bar comes up", waitFor(20, () -> !v.effects.isEmpty() && v.effects.get(0) instanceof FillBarView));
        FillBarView bar = (FillBarView) v.effects.get(0);
        int hp = fight.opponentMobble.mobble.getCurrentPv();
        while (System.currentTimeMillis() - bar.createdTime < 10) Thread.sleep(1); // a fill under 10 ms is a miss
        // before and after bracket the taps, measured from the bar's creation, so the precision
        // the client sent must fall between them.
        long before = System.currentTimeMillis() - bar.createdTime;
        for (int i = 0; i < 12; i++) tap(v, bar.x + bar.getScaledWidth() / 2f, bar.y + bar.getScaledHeight() / 2f);
        long after = System.currentTimeMillis() - bar.createdTime;
        assertTrue("the round is played", waitFor(20, () -> round[0] != null && fight.consecutiveDraws == 0));
        int time = new JSONObject(round[0]).getJSONObject("data").getJSONObject(fight.myName).getInt("precision");
        assertTrue("the time sent is the bar's fill time", time >= before && time <= after);
        // If our fill time is at most the bot's 2500 ms the opponent loses hp; otherwise its hp is
        // unchanged.
        assertEquals("the faster fill wins the round", time <= 2500, fight.opponentMobble.mobble.getCurrentPv() < hp);
    }

    @Test
    public void anItemGoesWithTheNextMoveAndIsUsedUpWhenTheRoundIsWon() throws Exception {
        Mobble mine = myMobble(10);
        FightEndpoints.mapMobble(44, 2, "Aquabel", 10);
        // bought in the shop: the purchase adds its package, the shop's list gives it its details
        FightItem bandage = new FightItem(new JSONObject().put("id", 701).put("name", "Bandage").put("price", 50)
                .put("quantity", 2).put("unlockLevel", 1).put("staticIdentifier", "Bandage_free").put("nbRounds", 1));
        // The bandage unlocks at level 1 with quantity 2, and the fury at level 15 with quantity
        // 1; the level 10 mobble can use only the bandage.
        FightItem fury = new FightItem(new JSONObject().put("id", 702).put("name", "Fury").put("price", 50)
                .put("quantity", 1).put("unlockLevel", 15).put("staticIdentifier", "Fury_premium").put("nbRounds", 2));
        // fItems is cleared before the two items are initialized and their quantities synced, so
        // exactly these two are in stock.
        ObjectStore.write(RuntimeEnvironment.getApplication(), null, "fItems");
        bandage.initialize(RuntimeEnvironment.getApplication());
        fury.initialize(RuntimeEnvironment.getApplication());
        FightItem.syncQuantities(RuntimeEnvironment.getApplication(), new ArrayList<FightItem>(Arrays.asList(bandage, fury)));
        FightServer.BOT_MOVES.add("paper");
        final NewFightMobblesActivity fight = start(mapFight(44, mine, false));
        final FightView v = fight.fightView;
        assertTrue(waitFor(30, () -> v.resultShown && fight.itemImage.getVisibility() == View.VISIBLE));

        fight.itemImage.performClick();
        GridView grid = fight.findViewById(2131099731);
        assertEquals("the sheet lists what is in stock", 2, grid.getAdapter().getCount());
        // Position 0 is the fury, refused by a dialog at level 10; position 1 is the bandage,
        // which is taken and closes the sheet.
        grid.performItemClick(null, 0, 0);
        assertNotNull("the fury needs level 15", dialog());
        dialog().dismiss();
        grid.performItemClick(null, 1, 0);
        waitFor(1, () -> false);
        assertTrue("the sheet closes", v.isReady);

        play(fight, "cisors");
        // After the winning round the bandage is attached to the mobble, and stock drops from 2 to
        // 1.
        assertTrue(waitFor(20, () -> fight.myMobble.items.size() == 1));
        assertEquals("the bandage went with the winning move", "Bandage_free", fight.myMobble.items.get(0).type);
        assertEquals(1, FightItem.getOwnedItems(fight).get(0).quantity);
    }

    @Test
    public void quittingConfirmsThenEndsTheFightOnTheServer() throws Exception {
        Mobble mine = myMobble(10);
        final NewFightMobblesActivity fight = start(mapFight(45, mine, false));
        assertTrue(waitFor(30, () -> fight.fightView.resultShown));
        // Back does not leave at once; it opens a confirmation whose b_positive ends the fight.
        fight.onBackPressed();
        Dialog confirm = dialog();
        assertNotNull("leaving asks first", confirm);
        confirm.findViewById(R.id.b_positive).performClick();
        assertTrue(fight.isFinishing());
        // The fight must close on the server within 5 s of the confirmation.
        assertTrue("quitFight reaches the server", waitFor(5, () -> !fightServer().isOpen(fight.fightId)));
    }

    static FightServer fightServer() {
        try {
            return FightServer.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aDroppedLinkResumesTheFightAndServerNoticesAreShown() throws Exception {
        Mobble mine = myMobble(10);
        FightEndpoints.mapMobble(46, 2, "Aquabel", 10);
        FightServer.BOT_MOVES.add("paper");
        final NewFightMobblesActivity fight = start(mapFight(46, mine, false));
        assertTrue(waitFor(30, () -> fight.fightView.resultShown));
        // drop cuts the server side of this fight's link so the client has to reconnect.
        FightServer.get().drop(fight.fightId);
        // the client finds the link gone, waits its 2 s and connects again
        waitFor(4, () -> false);
        assertTrue(fight.connection.isConnected());
        play(fight, "cisors");
        assertTrue("after resumeFight the round is played", waitFor(20, () -> fight.opponentMobble.mobble.getCurrentPv() < 200));

        // The server's opponentQuitFight notice must show a dialog whose b_positive ends the
        // fight.
        FightServer.get().notice(fight.fightId, "opponentQuitFight");
        assertTrue(waitFor(5, () -> dialog() != null));
        assertEquals(fight.getString(2131296811), ((TextView) dialog().findViewById(R.id.tv_text)).getText().toString());
        dialog().findViewById(R.id.b_positive).performClick();
        assertTrue("the opponent left: the fight ends", waitFor(1, fight::isFinishing));

        // Map mobble 47 is marked as already caught by another player, so starting a fight on it
        // shows a notice naming that player.
        FightEndpoints.caught(47, "Carol");
        final NewFightMobblesActivity late = start(mapFight(47, mine, false));
        assertTrue(waitFor(10, () -> dialog() != null));
        assertEquals(late.getString(2131296813, "Carol"), ((TextView) dialog().findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void aFightReadyWhileTheScreenIsHiddenPostsANotificationWhoseTapBringsTheFightBack() throws Exception {
        Mobble mine = myMobble(10);
        // Only create and start are run, never resume, so the screen counts as hidden when the
        // fight gets ready.
        ActivityController<NewFightMobblesActivity> screen = Robolectric.buildActivity(NewFightMobblesActivity.class,
                mapFight(48, mine, false));
        final NewFightMobblesActivity fight = screen.create().start().get();
        fight.fightView.surfaceCreated(fight.fightView.getHolder());
        fight.fightView.surfaceChanged(fight.fightView.getHolder(), 0, 480, 800);
        final NotificationManager manager = (NotificationManager) fight.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(10, () -> shadowOf(manager).size() == 1));
        // The notification is looked up under the fight's id, and its intent flags
        // comesFromNotifReminder.
        Notification notice = shadowOf(manager).getNotification(fight.fightId);
        Intent reopen = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(NewFightMobblesActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue(reopen.getBooleanExtra("comesFromNotifReminder", false));

        // the tap, then Android's part: a singleTop screen on top of its task takes the intent in
        // onNewIntent, any other launch mode makes a new screen
        notice.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityInfo info = fight.getPackageManager().getActivityInfo(tapped.getComponent(), 0);
        // Robolectric does not route a PendingIntent by launch mode, so the declared launchMode
        // picks between newIntent on the kept controller and a new activity; assertSame holds only
        // on the first path.
        NewFightMobblesActivity shown = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                ? screen.newIntent(tapped).resume().get()
                : Robolectric.buildActivity(NewFightMobblesActivity.class, tapped).setup().get();
        assertSame(fight, shown);
        assertEquals(mine.mUuid, shown.myMobble.mobble.mUuid);
        assertTrue("its fight goes on", waitFor(30, () -> fight.fightView.resultShown));
    }
}
