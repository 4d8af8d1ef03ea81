/*
 * Drives the mobble room screen (MobbleActivity) under Robolectric with native graphics, against
 * the local GameServer, after the first run's data is unpacked through ResourceExtractor. Each
 * test sets up a mobble's state, level and stats, builds the activity from an Intent carrying
 * wallId, and calls the scene's surface callbacks itself. Work runs both on background threads and
 * on the paused main looper, so the helpers alternate idling the looper with real sleeps and poll
 * conditions until a deadline. Dialog helpers search ShadowDialog's shown list to press buttons by
 * view id, and touch helpers build MotionEvents for drags, throws and taps. Every opened
 * controller is recorded so tearDown can destroy surfaces still marked ready.
 */
package com.dralatra.mobbles.casual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.util.DownloadListener;
import com.dralatra.mobbles.util.ResourceExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.GameServer;

/**
 * The mobble's room, opened with the Intent the grid's click builds (wallId), on the game
 * server's stand-in, after the first run's unpacking of the starter egg.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomTest {

    /**
     * Every controller built by open(), kept so tearDown can reach each scene; JUnit makes a fresh
     * test instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<MobbleActivity>> opened = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Called before every test. aLongPressOnTheMobbleDownloadsItsPicturesAgain calls it again
        // to get a GameServer whose log it reads.
        GameServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Matches the surfaceCreated call that open() makes by hand: each scene whose surface is
        // still marked ready gets the destroy callback. A null view, or one never made ready, is
        // skipped.
        for (ActivityController<MobbleActivity> room : opened) {
            MobbleSceneView scene = room.get().mobbleView;
            if (scene != null && scene.surfaceReady) scene.surfaceDestroyed(scene.getHolder());
        }
    }

    /** Runs the main looper and the real clock together until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition, int seconds) throws InterruptedException {
        // Each pass idles the main looper for 100 ms of looper time, then sleeps 60 ms of real
        // time for background threads. With seconds = 5 that is 50 passes: 5 s of looper time and
        // about 3 s of real sleep.
        for (int i = 0; i < seconds * 10; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(60);
        }
        // The condition gets one last check after the final idle; if it still fails, the assertion
        // reports the given message.
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Same pacing as waitFor with no condition. Used after clicks so posted runnables and
     * background work can run.
     */
    static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(60);
        }
    }

    /** The first run's unpacking, as SplashActivity starts it: the starter egg in a room, the shipped foods. */
    public static void unpackFirstRun() throws Exception {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; onComplete sets it from whichever thread reports completion.
        final boolean[] done = new boolean[1];
        // The extractor runs on its own thread with R.raw.cfg, the application's task runner and a
        // Handler on the main looper. The looper is only pumped inside waitFor, so callbacks
        // posted there run during the wait.
        new Thread(new ResourceExtractor(RuntimeEnvironment.getApplication(), new DownloadListener() {
            public void onProgress(float p) { }
            public void onComplete() { done[0] = true; }
        }, null, MobbleApplication.getInstance().getTaskRunner(), R.raw.cfg,
                new Handler(Looper.getMainLooper()))).start();
        // Completion alone is not enough: the wait also needs the mobble list to be filled, and
        // allows up to 60 seconds.
        waitFor("the starter egg is unpacked", () -> done[0] && !MobbleApplication.getInstance().getMobbles().isEmpty(), 60);
    }

    Mobble starterEgg() throws Exception {
        unpackFirstRun();
        // Index 0 is safe here because unpackFirstRun only returns once the list is non-empty.
        return MobbleApplication.getInstance().getMobbles().get(0);
    }

    /** A player past the tutorial, with the starter mobble hatched at the given level. */
    Mobble hatched(int level) throws Exception {
        Mobble mobble = starterEgg();
        // The tutorial is marked finished, and state 1 set, before anything is saved. Later tests
        // treat state 1 as the awake state a tap returns to. saveToDatabase persists level and
        // state before any room opens.
        Tuto.finish(app);
        mobble.setState(1);
        mobble.setLevel(level);
        mobble.saveToDatabase();
        return mobble;
    }

    MobbleActivity open(int wallId, boolean fromCapture) throws Exception {
        Intent intent = new Intent(app, MobbleActivity.class).putExtra("wallId", wallId);
        // Without fromCapture the Intent has no comesFromCapture key at all, rather than a false
        // value.
        if (fromCapture) intent.putExtra("comesFromCapture", true);
        // setup() takes the activity through create, start and resume before the surface callbacks
        // below.
        ActivityController<MobbleActivity> controller = Robolectric.buildActivity(MobbleActivity.class, intent).setup();
        opened.add(controller);
        MobbleActivity room = controller.get();
        // mobbleView can be null, and then no surface is simulated. The size 480 by 800 is the one
        // theCameraCounts... later expects in the saved photo.
        if (room.mobbleView != null) {
            // Android's part: the surface comes and gets its size
            room.mobbleView.surfaceCreated(room.mobbleView.getHolder());
            room.mobbleView.surfaceChanged(room.mobbleView.getHolder(), 0, 480, 800);
        }
        // One second of looper and real time so the scene can begin its first steps.
        run(1);
        return room;
    }

    MobbleActivity open(Mobble mobble) throws Exception {
        // mCurrentWallId is the room the mobble currently lives in.
        return open(mobble.mCurrentWallId, false);
    }

    /** The showing dialog that holds the given view, the latest first, or null. */
    static Dialog showing(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the end of the shown list, so when a later dialog and an earlier one both
        // hold the id, the later one is returned. Dismissed dialogs stay in the list, so isShowing
        // filters them out.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
        }
        return null;
    }

    /** The showing dialog with the given title, or null. */
    static Dialog titled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are showing and have an R.id.tv_title view are compared. The first
            // match in show order wins, and the comparison is on exact text.
            TextView view = dialog.isShowing() ? dialog.findViewById(R.id.tv_title) : null;
            if (view != null && title.equals(view.getText().toString())) return dialog;
        }
        return null;
    }

    /** Fails unless each text the window shows reads whole: no word broken, every line inside it and the window. */
    public static void assertReadsWhole(View window) {
        // Idles 100 ms first so pending layout passes run before sizes and positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertReadsWhole(window, window.getWidth());
    }

    private static void assertReadsWhole(View view, int windowWidth) {
        // Returns before the recursion below, so a hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            TextView text = (TextView) view;
            String what = "'" + text.getText() + "' reads whole";
            int[] at = new int[2];
            text.getLocationInWindow(at);
            // The text's left edge in window coordinates must be at least 0, and its right edge
            // must not pass the width of the window root.
            assertTrue(what, at[0] >= 0 && at[0] + text.getWidth() <= windowWidth);
            // The laid-out text must fit the content height, that is the view height minus top and
            // bottom padding.
            assertTrue(what, text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
            // A line count above the word count means a word was split. For "feed me now" (three
            // words), a fourth line fails.
            assertTrue(what, text.getLineCount() <= text.getText().toString().trim().split("\\s+").length);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                assertReadsWhole(((android.view.ViewGroup) view).getChildAt(i), windowWidth);
            }
        }
    }

    /** The row of the set with the given id in the shop's list, or -1. */
    static int row(android.widget.ListView items, int setId) {
        // The adapter check sits in the loop condition, so a list without an adapter yields -1 at
        // once.
        for (int i = 0; items.getAdapter() != null && i < items.getAdapter().getCount(); i++) {
            Object item = items.getAdapter().getItem(i);
            // Rows that are not MobbleSet items are passed over; only a matching mId counts.
            if (item instanceof MobbleSet && ((MobbleSet) item).mId == setId) return i;
        }
        return -1;
    }

    static void press(int id) throws InterruptedException {
        // Clicks the view inside the latest showing dialog that holds the id, then runs one second
        // so the click's effects follow.
        showing(id).findViewById(id).performClick();
        run(1);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and meta state is 0; the same
        // helper sends down, move and up alike.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once the view has handled it.
        event.recycle();
    }

    /** Drags a tile of the open panel (-1: the last) onto the mobble's mouth. */
    static void dragTile(MobbleActivity room, int index) throws InterruptedException {
        GridView grid = room.findViewById(R.id.casualscene_itemgrid);
        waitFor("the panel shows its tiles", () -> grid.getChildCount() > index, 5);
        // An index of -1 picks the last child.
        View tile = grid.getChildAt(index < 0 ? grid.getChildCount() - 1 : index);
        // The drag begins 5 px inside the tile's top-left corner, in the grid's own coordinates.
        touch(grid, MotionEvent.ACTION_DOWN, tile.getLeft() + 5, tile.getTop() + 5);
        MobbleSceneView scene = room.mobbleView;
        // The target is the sprite origin plus the sprite size scaled by mMouthX and mMouthY. For
        // example, a sprite at x 100 with width 200 and mMouthX 0.5 gives x 200.
        float x = scene.mobbleSprite.x + scene.mobbleWidth * scene.mobble.mMouthX;
        float y = scene.mobbleSprite.y + scene.mobbleHeight * scene.mobble.mMouthY;
        // Move and up are also sent to the grid, which started the drag, at the mouth position.
        touch(grid, MotionEvent.ACTION_MOVE, x, y);
        touch(grid, MotionEvent.ACTION_UP, x, y);
        run(1);
    }

    @Test
    public void theGridOpensTheRoomAndItsMobbleIsDrawn() throws Exception {
        Mobble mobble = hatched(2);
        MobbleActivity room = open(mobble);
        // The level label shows the mobble's name in upper case.
        assertEquals(mobble.mName.toUpperCase(), ((TextView) room.findViewById(R.id.casualscene_leveltext)).getText().toString());
        MobbleSceneView scene = room.mobbleView;
        waitFor("the mobble stands on the ground", () -> scene.onGround, 5);
        // The bitmap is the size of the simulated surface, and drawScene renders into it with the
        // current wall-clock time.
        Bitmap shot = Bitmap.createBitmap(scene.surfaceWidth, scene.surfaceHeight, Bitmap.Config.ARGB_8888);
        MobbleSceneView.drawScene(scene, new Canvas(shot), System.currentTimeMillis());
        // The frame is written to target/screens/room.png so it can be looked at after the run.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/room.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int cx = (int) (scene.mobbleSprite.x + scene.mobbleWidth / 2), cy = (int) (scene.mobbleSprite.y + scene.mobbleHeight / 2);
        // Shifting the ARGB pixel right by 24 bits leaves its alpha. A non-zero alpha at the
        // sprite's centre shows something was drawn there.
        assertTrue("the mobble is drawn", (shot.getPixel(cx, cy) >>> 24) > 0);
    }

    @Test
    public void anEmptyRoomOffersItsShopOrGivesItBackFor25Crystals() throws Exception {
        starterEgg();
        // A room without a mobble is needed so the district label offers the shop; the test
        // expects type 4 in the started Intent.
        Wallpaper empty = Wallpaper.getFirstWithoutMobble();
        MobbleActivity room = open(empty.mId, false);
        room.findViewById(R.id.popup_district_label).performClick();
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dralatra.mobbles.shop.Shopv3Activity", shop.getComponent().getClassName());
        assertEquals(4, shop.getIntExtra("type", 0));

        // A second room is built on the same wallpaper, because the first one only launched the
        // shop.
        room = open(empty.mId, false);
        int crystals = Wallet.getCristals();
        // Close, then a positive confirmation: the wallpaper is deleted and 25 crystals are
        // credited. A second positive press answers a following dialog, after which the room is
        // finishing.
        room.findViewById(R.id.mobblesfullscreen_close_button).performClick();
        run(1);
        press(R.id.b_positive);
        assertNull("the room is gone", Wallpaper.getById(empty.mId));
        assertEquals(crystals + 25, Wallet.getCristals());
        press(R.id.b_positive);
        assertTrue(room.isFinishing());
    }

    @Test
    public void playingThrowsTicklesAndPunchesTheMobble() throws Exception {
        Mobble mobble = hatched(2);
        MobbleSceneView scene = open(mobble).mobbleView;
        waitFor("the mobble stands on the ground", () -> scene.onGround, 5);
        // The jump counter is read first so the throw can be checked as exactly one more.
        int jumps = MobbleApplication.achievementStore.jumps.getValue();
        // a throw: down on the mobble, a quick move up, up
        float x = scene.mobbleSprite.x + scene.mobbleWidth / 2, y = scene.mobbleSprite.y + scene.mobbleHeight / 2;
        long t = SystemClock.uptimeMillis();
        // Five moves, 10 ms apart, each 20 px higher, then the finger lifts 100 px above the start
        // after 60 ms. That fast upward flick gives the negative velocityY checked below, since
        // screen y grows downward.
        scene.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            scene.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 20 * i, 0));
        }
        scene.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 100, 0));
        assertEquals(jumps + 1, MobbleApplication.achievementStore.jumps.getValue());
        assertTrue("thrown up", scene.velocityY < 0);
        // The mobble must be on the ground and back in state 1 before petting begins.
        waitFor("it lands", () -> scene.onGround && mobble.mState == 1, 10);

        // petting: down on the mobble, then ten strokes up and down
        int tickles = MobbleApplication.achievementStore.tickles.getValue();
        x = scene.mobbleSprite.x + scene.mobbleWidth / 2;
        // Petting starts one third of the way down the sprite, not at its centre.
        y = scene.mobbleSprite.y + scene.mobbleHeight / 3;
        t = SystemClock.uptimeMillis();
        scene.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twelve moves, 100 ms apart, alternating 60 px below the start and back. The test expects
        // state 111 after them and a higher tickle count.
        for (int i = 0; i <= 11; i++) {
            scene.onTouchEvent(MotionEvent.obtain(t, t + 100 * (i + 1), MotionEvent.ACTION_MOVE, x, y + (i % 2 == 0 ? 60 : 0), 0));
        }
        assertEquals(111, mobble.mState);
        assertTrue(MobbleApplication.achievementStore.tickles.getValue() > tickles);
        // The finger lifts 1300 ms after the down, and the state must leave 111 within three
        // seconds.
        scene.onTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, y, 0));
        waitFor("it calms down", () -> mobble.mState != 111, 3);

        // a double tap punches it
        int punches = MobbleApplication.achievementStore.punches.getValue();
        x = scene.mobbleSprite.x + scene.mobbleWidth / 2;
        y = scene.mobbleSprite.y + scene.mobbleHeight / 2;
        t = SystemClock.uptimeMillis();
        // Two taps at the centre, 100 ms apart and each held 30 ms. The test expects state 20 and
        // exactly one more punch.
        for (int i = 0; i < 2; i++) {
            scene.onTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i, MotionEvent.ACTION_DOWN, x, y, 0));
            scene.onTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i + 30, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertEquals(20, mobble.mState);
        assertEquals(punches + 1, MobbleApplication.achievementStore.punches.getValue());
    }

    @Test
    public void theFeedPanelOpensAndClosesAndFoodDroppedInTheMouthIsEaten() throws Exception {
        Mobble mobble = hatched(2);
        // Satiety is set to 300 before the room opens; the test then expects the dragged food to
        // be taken.
        mobble.setSatiety(300);
        MobbleActivity room = open(mobble);
        waitFor("the mobble stands on the ground", () -> room.mobbleView.onGround, 5);
        // The field named brushButton is the one that opens the panel here; back must close that
        // panel, not the room.
        room.brushButton.imageView.performClick();
        run(1);
        assertEquals(View.VISIBLE, room.panelView.getVisibility());
        room.onBackPressed();
        waitFor("back closes the panel", () -> room.panelView.getVisibility() == View.GONE, 3);
        room.brushButton.imageView.performClick();
        run(1);
        assertEquals("one tap opens it again", View.VISIBLE, room.panelView.getVisibility());
        dragTile(room, 0);
        waitFor("the food reaches the mouth and the meal starts", () -> mobble.lastFood != null, 3);
        // The first tile of this panel is expected to be the food of kind 29.
        assertEquals(29, mobble.lastFood.kindId);
    }

    @Test
    public void theSpongeWashesADirtyMobbleForABonusAndItsWashWishPaysHearts() throws Exception {
        Mobble mobble = hatched(1);
        // A cleanness of 0 makes the mobble dirty, which the bonus assertions below depend on.
        mobble.resetCleaness(0);
        MobbleActivity room = open(mobble);
        MobbleSceneView scene = room.mobbleView;
        waitFor("the mobble stands on the ground", () -> scene.onGround, 5);
        room.foodButton.imageView.performClick();
        run(1);
        GridView grid = room.findViewById(R.id.casualscene_itemgrid);
        waitFor("the panel shows its tiles", () -> grid.getChildCount() > 2, 5);
        // The sponge is the second-to-last tile of the panel opened by foodButton, so at least
        // three tiles are awaited first.
        View sponge = grid.getChildAt(grid.getChildCount() - 2);
        touch(grid, MotionEvent.ACTION_DOWN, sponge.getLeft() + 5, sponge.getTop() + 5);
        int points = mobble.mPoints.getValue();
        float x = scene.mobbleSprite.x + scene.mobbleWidth / 2, y = scene.mobbleSprite.y + scene.mobbleHeight / 2;
        // Twenty-two moves that alternate 30 px left and right of the centre. They must bring
        // cleanness to 1000 and pay 1 crystal on the mobble and 5 points.
        for (int i = 0; i < 22; i++) touch(grid, MotionEvent.ACTION_MOVE, x + (i % 2 == 0 ? -30 : 30), y);
        assertEquals(1000f, mobble.mCleaness, 0.1f);
        assertEquals("a dirty mobble's bonus: 1 crystal, 5 points", 1, mobble.mNbCristals.getValue());
        assertEquals(points + 5, mobble.mPoints.getValue());
        waitFor("the wash wish's reward shows", () -> showing(R.id.id_7f06027f) != null, 5);
        // Pressing the reward dialog's control adds 10 more points on top of the wash's 5.
        press(R.id.id_7f06027f);
        assertEquals(points + 5 + 10, mobble.mPoints.getValue());
    }

    @Test
    public void theActivityPanelWaitsForLevel2ThenAnExercisePaysCrystalsThatATouchCollects() throws Exception {
        Mobble mobble = hatched(1);
        MobbleActivity room = open(mobble);
        waitFor("the mobble stands on the ground", () -> room.mobbleView.onGround, 5);
        room.foodButton.imageView.performClick();
        run(1);
        // The first tile of this panel is refused below level 2: a notice shows and the state does
        // not become 4.
        dragTile(room, 0);
        assertNotNull("below level 2 a notice refuses", showing(R.id.notifTitle));
        assertTrue(mobble.mState != 4);

        // The level is raised while the room stays open, then the mobble must settle on the ground
        // before the second drag.
        mobble.setLevel(2);
        waitFor("the mobble is back on the ground", () -> room.mobbleView.onGround, 5);
        int crystals = Wallet.getCristals();
        dragTile(room, 0);
        assertEquals("exercising", 4, mobble.mState);
        MobbleSceneView scene = room.mobbleView;
        // A non-null second crystal sprite means at least two crystals were dropped; the exercise
        // gets up to 15 seconds.
        waitFor("the exercise ends and drops crystals", () -> scene.cristalSprites[1] != null, 15);
        assertTrue(mobble.mNbCristals.getValue() >= 2);
        // A plain sleep, without looper idling, before the first crystal is touched.
        Thread.sleep(1500);
        // Touching the first crystal must move at least two crystals into the wallet and clear the
        // mobble's own count.
        touch(scene, MotionEvent.ACTION_DOWN, scene.cristalSprites[0].x + 5, scene.cristalSprites[0].y + 5);
        assertTrue(Wallet.getCristals() >= crystals + 2);
        assertEquals(0, mobble.mNbCristals.getValue());
    }

    @Test
    public void theOutfitsPanelSendsLockedSetsToTheShopAndDressesWithABoughtOne() throws Exception {
        Mobble mobble = hatched(3);
        // The first set for the mobble's kind, whose id the shop row and the final dressing are
        // checked against.
        MobbleSet set = MobbleSet.loadByKind(mobble.mKindId).get(0);
        MobbleActivity room = open(mobble);
        waitFor("the mobble stands on the ground", () -> room.mobbleView.onGround, 5);
        room.showerButton.imageView.performClick();
        run(1);
        GridView grid = room.findViewById(R.id.casualscene_itemgrid);
        // A down on the first tile, in the tile's own coordinates, opens a dialog. Its positive
        // button starts the shop with type 3 and kindIdFirst set to the mobble's kind.
        touch(grid.getChildAt(0), MotionEvent.ACTION_DOWN, 5, 5);
        run(1);
        press(R.id.b_positive);
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(3, shop.getIntExtra("type", 0));
        assertEquals(mobble.mKindId, shop.getIntExtra("kindIdFirst", 0));

        // bought in the shop, on the stand-in
        Wallet.getInstance().addCristals(500);
        standin.Players.get(com.dralatra.mobbles.core.PlayerPrefs.uuid).coins = 20;
        // The shop is built from the exact Intent the room started.
        android.app.Activity store = Robolectric.buildActivity(com.dralatra.mobbles.shop.Shopv3Activity.class, shop).setup().get();
        android.widget.ListView items = store.findViewById(R.id.items_list);
        waitFor("the shop lists the set", () -> row(items, set.mId) >= 0, 10);
        // The row view comes from the adapter, not from the list's children; its click opens the
        // info dialog whose action button buys.
        items.getAdapter().getView(row(items, set.mId), null, items).performClick();
        run(1);
        press(R.id.infodialog_button_action);
        // Polls the stored set until its quantity is above zero, for up to 20 seconds.
        waitFor("the set is bought", () -> MobbleSet.loadById(set.mId).mQuantity > 0, 20);
        room.showerButton.imageView.performClick();
        room.showerButton.imageView.performClick();
        run(1);
        dragTile(room, 0);
        assertEquals(set.mId, mobble.mCurrentSetId);
    }

    @Test
    public void lightsOffPutTheMobbleToSleepAndATapWakesIt() throws Exception {
        Mobble mobble = hatched(2);
        // Sleep is set to 300 before the room opens; after the lights go off the test expects
        // state 3 within six seconds.
        mobble.setSleep(300);
        MobbleActivity room = open(mobble);
        MobbleSceneView scene = room.mobbleView;
        waitFor("the mobble stands on the ground", () -> scene.onGround, 5);
        room.lightButton.imageView.performClick();
        assertFalse(room.wallpaper.mLightsOn);
        assertFalse("the room is dark", scene.darkOverlay.hidden);
        waitFor("it falls asleep", () -> mobble.mState == 3, 6);
        waitFor("the time left to rest shows", () -> room.titleLabel.getVisibility() == View.VISIBLE
                && room.titleLabel.getText().toString().contains(mobble.mName), 3);

        float x = scene.mobbleSprite.x + scene.mobbleWidth / 2, y = scene.mobbleSprite.y + scene.mobbleHeight / 2;
        // A single tap at the sprite's centre must return state 1, turn the lights back on, hide
        // the overlay and hide the title label.
        touch(scene, MotionEvent.ACTION_DOWN, x, y);
        touch(scene, MotionEvent.ACTION_UP, x, y);
        assertEquals("a tap wakes it", 1, mobble.mState);
        assertTrue("and the lights come back", room.wallpaper.mLightsOn);
        assertTrue(scene.darkOverlay.hidden);
        assertEquals(View.GONE, room.titleLabel.getVisibility());
    }

    @Test
    public void theWishlistShowsTheHoursWishesAndTheVideoNeverFills() throws Exception {
        Mobble mobble = hatched(2);
        // launchCount is set to 5 before the room opens.
        MobbleApplication.launchCount = 5;
        MobbleActivity room = open(mobble);
        room.findViewById(R.id.casualscene_buttons_info).performClick();
        run(1);
        Dialog wishlist = showing(R.id.id_7f060335);
        assertTrue(wishlist instanceof WishlistDialog);
        android.view.ViewGroup rows = wishlist.findViewById(R.id.id_7f060335);
        // The hour comes from the device calendar. The row count must equal the length of
        // MobbleStats.itemsForTime for that hour and mobble.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        assertTrue(rows.getChildCount() > 0);
        assertEquals(com.dralatra.mobbles.core.MobbleStats.itemsForTime(hour, mobble).length, rows.getChildCount());
        // With no video Intent, the dialog's video row must be gone.
        assertNull("the ad stand-in has no video", room.videoIntent);
        assertEquals(View.GONE, wishlist.findViewById(R.id.id_7f060336).getVisibility());
        assertReadsWhole(wishlist.getWindow().getDecorView());
        wishlist.dismiss();
        // Passing the hour's first wish to onStateChanged shows the reward dialog, whose text is
        // then checked for layout.
        room.onStateChanged(com.dralatra.mobbles.core.MobbleStats.itemsForTime(hour, mobble)[0]);
        run(1);
        assertReadsWhole(showing(R.id.id_7f06027f).getWindow().getDecorView());
    }

    @Test
    public void theCameraCountsDownThenSavesAPhotoOfTheRoomAndOffersToShareIt() throws Exception {
        Mobble mobble = hatched(2);
        MobbleActivity room = open(mobble);
        waitFor("the mobble stands on the ground", () -> room.mobbleView.onGround, 5);
        room.foodButton.imageView.performClick();
        run(1);
        // The last tile of the panel opened by foodButton starts the camera; the countdown text
        // reads "3" right after the drop.
        dragTile(room, -1);
        assertEquals("3", room.mobbleView.damageText.text);
        waitFor("the photo's preview shows", () -> showing(R.id.id_7f060327) != null, 10);
        // The photo is read back from mobble.png in the cache directory. Its size must match the
        // 480 by 800 surface set in open().
        byte[] png = java.nio.file.Files.readAllBytes(new File(room.getCacheDir(), "mobble.png").toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(480, photo.getWidth());
        assertEquals(800, photo.getHeight());
    }

    @Test
    public void gainingALevelShowsTheLevelPopupThenTheUnlockedToy() throws Exception {
        Mobble mobble = hatched(1);
        MobbleActivity room = open(mobble);
        // testMode is on only for the click on menu item 9000 and is reset at once, because it is
        // a static shared across tests.
        MobbleApplication.testMode = true;
        shadowOf(room).clickMenuItem(9000);
        MobbleApplication.testMode = false;
        run(1);
        assertEquals(2, mobble.getLevel());
        assertTrue(room.currentPopup instanceof MobbleLevelDialog);
        // The level popup's text must contain " 2 : " for the new level.
        assertTrue(((TextView) showing(R.id.levelup).findViewById(R.id.levelup)).getText().toString().contains(" 2 : "));
        // After five more seconds the level popup must have given way to an ItemPopup.
        run(5);
        assertTrue("level 2 unlocks the activities", room.currentPopup instanceof ItemPopup);
    }

    @Test
    public void aLongPressOnTheMobbleDownloadsItsPicturesAgain() throws Exception {
        Mobble mobble = hatched(2);
        MobbleActivity room = open(mobble);
        GameServer server = GameServer.start();
        // The log size is marked so only requests made after the long press are searched.
        int calls = server.log.size();
        // The finger is held for 2.1 s of real time and then moved 2 px; a dialog follows, and its
        // positive button starts the download.
        touch(room.touchArea, MotionEvent.ACTION_DOWN, 10, 10);
        Thread.sleep(2100);
        touch(room.touchArea, MotionEvent.ACTION_MOVE, 12, 10);
        run(1);
        press(R.id.b_positive);
        waitFor("the download ends", () -> showing(R.id.pb_pbar) == null, 20);
        // At least one logged request after the mark must contain the mobble's kind id as a path
        // segment.
        assertTrue(server.log.subList(calls, server.log.size()).stream()
                .anyMatch(call -> call.contains("/" + mobble.mKindId + "/")));
    }

    @Test
    public void theSendButtonOpensTheShareScreenAndABroadcastPays100Coins() throws Exception {
        Mobble mobble = hatched(2);
        MobbleActivity room = open(mobble);
        room.findViewById(R.id.casualscene_buttons_send).performClick();
        // The send button starts an activity for result with type 2 and the kind id in the "extra"
        // bundle.
        Intent share = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals("com.dralatra.mobbles.social.ShareOnFBActivity", share.getComponent().getClassName());
        assertEquals(2, share.getIntExtra("type", 0));
        assertEquals(mobble.mKindId, share.getBundleExtra("extra").getInt("mobbleKindId"));
        int coins = Wallet.getCoins();
        // Returning result code 133 from that activity must credit 100 coins.
        shadowOf(room).receiveResult(share, 133, null);
        run(1);
        assertEquals(coins + 100, Wallet.getCoins());
    }

    @Test
    public void aDeadMobbleComesBackFor5MobbDollsOrTheShopIsOffered() throws Exception {
        Mobble mobble = hatched(3);
        // State 24 is saved before the room opens, which gives the room the promo_1 view clicked
        // below.
        mobble.setState(24);
        mobble.saveToDatabase();
        MobbleActivity room = open(mobble);
        View resurrect = room.findViewById(R.id.promo_1);
        resurrect.performClick();
        run(1);
        press(R.id.b_positive);
        // The first attempt has no coins, so after confirming, a dialog with that title must
        // appear; it is dismissed before the second attempt.
        waitFor("without mobb dolls the shop is offered", () -> titled(app.getString(R.string.string_7f0900b9)) != null, 10);
        titled(app.getString(R.string.string_7f0900b9)).dismiss();

        // Coins are set to 12 both on the server's player record and in the local wallet, so the
        // two agree. After revival both read 7: 12 minus 5.
        standin.Players.get(com.dralatra.mobbles.core.PlayerPrefs.uuid).coins = 12;
        Wallet.getInstance().setCoins(12);
        resurrect.performClick();
        run(1);
        press(R.id.b_positive);
        waitFor("it lives again", () -> mobble.mState == 1, 10);
        assertEquals(1000f, mobble.mSatiety, 0.1f);
        assertEquals(7, Wallet.getCoins());
        assertEquals(7, standin.Players.get(com.dralatra.mobbles.core.PlayerPrefs.uuid).coins);
        assertNull("the panel is gone", room.findViewById(R.id.promo_1));
    }

    @Test
    public void theEggHatchesShowsItsNameAndTheTutorialBegins() throws Exception {
        Mobble egg = starterEgg();
        MobbleActivity room = open(egg);
        // Hatching may end in state 5 or already in state 1; either is accepted.
        waitFor("the egg hatches", () -> egg.mState == 5 || egg.mState == 1, 20);
        waitFor("the name shows", () -> showing(R.id.hint_title) != null, 10);
        assertEquals(egg.mName, ((TextView) showing(R.id.hint_title).findViewById(R.id.hint_title)).getText().toString());
        assertFalse("the hatch's overlay is over", room.wasShowing);
        waitFor("the food explanation follows", () -> showing(R.id.tuto_next) != null, 8);
        Dialog tuto = showing(R.id.tuto_next);
        // Back during the tutorial asks first; the negative answer keeps the room open.
        room.onBackPressed();
        press(R.id.b_negative);
        assertFalse("back asks before the tutorial's end, and stays", room.isFinishing());
        while (tuto.isShowing()) tuto.findViewById(R.id.tuto_next).performClick();
        run(1);
        assertTrue(Tuto.showedFoodExplanation.value);
        assertTrue("feeding is unlocked", room.brushButton.imageView.isEnabled());
        assertFalse("the last OK only closes the popup", Tuto.showedConclusion.value);

        room.brushButton.imageView.performClick();
        run(1);
        // Feeding after the food explanation must lead to the hearts explanation, but not yet to
        // the jumps one.
        dragTile(room, 0);
        waitFor("after the meal the hearts' explanation follows", () -> showing(R.id.tuto_next) != null, 10);
        assertTrue(Tuto.showedCoeursExplanation.value);
        assertFalse(Tuto.showedJumpsExplanation.value);
        // The close control must mark both the conclusion and the wish-list explanation as shown,
        // and enable the shower button.
        press(R.id.tuto_close);
        assertTrue("the close control skips the rest", Tuto.showedConclusion.value && Tuto.showedWishListExplanation.value);
        assertTrue(room.showerButton.imageView.isEnabled());
    }

    @Test
    public void aCaughtMobbleArrivesWithItsIntro() throws Exception {
        Mobble caught = hatched(1);
        // Opened as after a capture: result code 113 is set, and the scene starts in intro mode.
        MobbleActivity room = open(caught.mCurrentWallId, true);
        assertEquals(113, shadowOf(room).getResultCode());
        MobbleSceneView scene = room.mobbleView;
        assertTrue(scene.intro);
        // The intro must end with the sprite's paint at full alpha, 255.
        waitFor("the mobble fades in and the intro ends", () -> !scene.intro && scene.mobbleSprite.paint.getAlpha() == 255, 10);
        room.onBackPressed();
        // Back from a captured mobble sets a static flag on the catching package's map activity
        // and finishes the room.
        assertTrue(com.dralatra.mobbles.catching.MapOSMActivity.finishOnResume2);
        assertTrue(room.isFinishing());
    }

    @Test
    public void theNewsletterSignupFromHomeChecksTheAddressAndSavesIt() throws Exception {
        // These two settings are made before HomeActivity2 is built; the test then expects its
        // signup dialog to be showing.
        Tuto.unlockedKrinker.value = true;
        com.dralatra.mobbles.core.PlayerPrefs.nbTimesAppOpened = 9;
        Robolectric.buildActivity(com.dralatra.mobbles.HomeActivity2.class).setup();
        run(1);
        android.widget.EditText email = null;
        // Keeps the last showing dialog that holds the signup field.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.email_signup_edit) != null) email = d.findViewById(R.id.email_signup_edit);
        }
        // Text that is not an address must show a dialog titled with R.string.invalid_email, which
        // is dismissed before the next try.
        email.setText("not an address");
        email.getRootView().findViewById(R.id.email_signup_submit).performClick();
        run(1);
        titled(app.getString(R.string.invalid_email)).dismiss();
        email.setText("alice@example.com");
        email.getRootView().findViewById(R.id.email_signup_submit).performClick();
        // A valid address must end up in PlayerPrefs.emailForNewsletter, and the signup field must
        // no longer be shown.
        waitFor("the address is saved", () -> "alice@example.com".equals(com.dralatra.mobbles.core.PlayerPrefs.emailForNewsletter), 10);
        assertFalse(email.isShown());
    }

    @Test
    public void anExtraRoomCosts30Crystals() throws Exception {
        Mobble mobble = hatched(2);
        MobbleActivity room = open(mobble);
        // With 20 crystals the room option is not clickable, so the price is above 20.
        Wallet.getInstance().setCristals(20);
        new WallpaperDialog(room, room.handler3, null).show();
        assertFalse("20 crystals are too few", showing(R.id.wallpaper_1_0).findViewById(R.id.wallpaper_1_0).isClickable());
        showing(R.id.wallpaper_1_0).dismiss();

        Wallet.getInstance().setCristals(40);
        int rooms = Wallpaper.getAll().size();
        final boolean[] bought = new boolean[1];
        // The listener passed as the third argument sets bought once the purchase completes.
        new WallpaperDialog(room, room.handler3, (d, which) -> bought[0] = true).show();
        press(R.id.wallpaper_1_0);
        waitFor("the room is bought", () -> bought[0], 15);
        // 40 crystals minus the price leaves 10, so the room costs 30, and exactly one wallpaper
        // is added.
        assertEquals(10, Wallet.getCristals());
        assertEquals(rooms + 1, Wallpaper.getAll().size());
    }
}
