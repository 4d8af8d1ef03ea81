/*
 * Drives the bait trap from start to finish under Robolectric. The steps are: stock a bait, press
 * Home's launch button with the intro unseen so it routes to BaitActivity, and drag the bait onto
 * the mobble spot. The stored finish time is then pulled into the past so BackgroundService posts
 * a notification, and that notification's intent reopens the trap to fight what it caught. It
 * reuses MapFlowTest's run, runUntil, inDialog and own. State passes through
 * MobbleApplication.preferences, ObjectStore and static flags, which are set before the screens
 * that read them are built.
 */
package com.dralatra.mobbles.catching;

import static com.dralatra.mobbles.catching.MapFlowTest.inDialog;
import static com.dralatra.mobbles.catching.MapFlowTest.own;
import static com.dralatra.mobbles.catching.MapFlowTest.run;
import static com.dralatra.mobbles.catching.MapFlowTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dralatra.mobbles.BackgroundService;
import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.BaitItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.NewFightMobblesActivity;
import com.dralatra.mobbles.util.ObjectStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;

import standin.GameServer;

/** The bait trap, from Home's launch button before the intro was seen, on the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaitFlowTest {
    @Before
    public void startServer() throws Exception {
        GameServer.start();
    }

    @Test
    public void aBaitIsSetItsTimerEndsTheServiceNotifiesAndTheCaughtMobbleIsFought() throws Exception {
        // Two units of kind 3 are stocked so the count can be seen to fall from 2 to 1, and to
        // stay at 1 when the trap is reopened.
        BaitItem honey = new BaitItem();
        honey.mId = 3;
        honey.mName = "Honey";
        honey.quantity = 2;
        BaitItem.addToInventory(RuntimeEnvironment.getApplication(), honey);
        // With introSeen false the launch button leads to BaitActivity, as asserted below;
        // MapFlowTest sets it true to reach a map instead.
        PlayerPrefs.introSeen = false;
        Activity home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        // Clearing the queue first makes getNextStartedActivity return the launch button's intent,
        // not anything Home started while being set up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.home_launch).performClick();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaitActivity.class.getName(), launch.getComponent().getClassName());
        // Robolectric only records a started intent, so it is replayed here to build the real
        // BaitActivity.
        BaitActivity bait = Robolectric.buildActivity(BaitActivity.class, launch).setup().get();
        run(1);

        // the list of baits opens; one is dragged onto the mobble spot
        bait.findViewById(R.id.baitButton).performClick();
        run(1);
        GridView grid = bait.findViewById(R.id.baitGrid);
        // The first grid cell's id_7f06021e child gets the press that begins the drag.
        View picture = grid.getChildAt(0).findViewById(R.id.id_7f06021e);
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent and the drop is then dispatched straight onto the mobble spot,
        // because Robolectric performs no real drag.
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bait.findViewById(R.id.litte_mobble_view).dispatchDragEvent(
                DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
        run(3);
        assertEquals("the bait is used up", 1, BaitItem.findByKindId(3).quantity);
        // end is the milliseconds left. The check accepts from just above 7,100,000 (two hours
        // less 100 s of slack for the test's own run) up to 14,400,000 (four hours).
        long end = MobbleApplication.preferences.getLong("timeForBaitToFinish", 0) - System.currentTimeMillis();
        assertTrue("it works for 2 to 4 hours", end > 7100000L && end <= 4 * 3600000L);
        assertFalse(BaitItem.isBaitActive());
        // A second BaitActivity built from the same launch intent, while the finish time is still
        // ahead, must leave the count alone.
        Robolectric.buildActivity(BaitActivity.class, launch).setup();
        run(1);
        assertEquals("reopening the trap while the bait works uses up no more", 1, BaitItem.findByKindId(3).quantity);

        // 4 hours later the background service tells the player
        MobbleApplication.preferences.edit().putLong("timeForBaitToFinish", System.currentTimeMillis() - 1000).commit();
        // commit writes synchronously, so the service created here already sees the finish time
        // one second in the past.
        Robolectric.buildService(BackgroundService.class).create();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is polled for rather than expected at once, with at most 5 simulated
        // seconds allowed.
        runUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 5);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent unwraps the PendingIntent, so its target can be checked.
        Intent fromNotification = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BaitActivity.class.getName(), fromNotification.getComponent().getClassName());

        // the trap shows what it caught, which the server chose
        Mobble fit = own("Fit", true);
        // Same preconditions as the map's catch test: a fit mobble (a tired one gets the food
        // dialog), an unlocked wallpaper and the first fight tutorial marked as shown.
        Wallpaper room = new Wallpaper();
        room.unlocked = true;
        Wallpaper.insert(room);
        Tuto.showedFight1.value = true;
        bait = Robolectric.buildActivity(BaitActivity.class, fromNotification).setup().get();
        // The catch arrives asynchronously under the ObjectStore key baitCaughtMobble. Polling
        // that key, for up to 10 simulated seconds, is how the test knows the answer has landed.
        runUntil(() -> ObjectStore.load(RuntimeEnvironment.getApplication(), "baitCaughtMobble") != null, 10);
        run(1);
        assertFalse("the screen stays once the mobble is in", bait.isFinishing());
        View caught = bait.findViewById(R.id.baitCaughtPanel);
        assertEquals(View.VISIBLE, caught.getVisibility());
        // The wild mobble is read back from storage rather than chosen by the test, so the fight
        // intent can be compared with it.
        Mobble wild = (Mobble) ObjectStore.load(bait, "baitCaughtMobble");

        caught.performClick();
        run(1);
        inDialog(R.id.goCatchBtn).performClick();
        run(1);
        ListView list = (ListView) inDialog(R.id.cupboardLv);
        // populateItems creates the ListView's rows, which Robolectric does not do without layout,
        // so getChildAt(0) exists.
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        run(1);
        // Unlike the map, the trap uses a plain startActivity, so getNextStartedActivity is read
        // rather than the for-result queue.
        Intent fight = shadowOf(bait).getNextStartedActivity();
        assertEquals(NewFightMobblesActivity.class.getName(), fight.getComponent().getClassName());
        assertEquals(wild.mId, fight.getIntExtra("mobbleOnMapId", 0));
        assertEquals(fit.mUuid, fight.getStringExtra("mobbleUdid"));
    }
}
