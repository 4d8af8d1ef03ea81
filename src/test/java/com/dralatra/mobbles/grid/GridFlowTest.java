/*
 * Seeds mobbles and rooms straight into storage, opens the room grid through Home's grid button
 * and drives it with synthetic touches on its touch layer. The main looper never runs on its own
 * here: `run` advances it in half-second steps, and `frames` also draws the window so that
 * animations progress. Dialogs are read back through `inDialog`. Each test has to call `own`, then
 * `room`, then `openGrid` in that order, because `room` reads the mobble's id and the grid is
 * built only from what is stored when it opens.
 */
package com.dralatra.mobbles.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.casual.MobbleActivity;
import com.dralatra.mobbles.social.SignupActivity;
import com.dralatra.mobbles.social.SocialRequests;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;

import standin.GameServer;
import standin.SocialEndpoints;

/** The room grid from Home's grid button, on the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GridFlowTest {
    /**
     * Both are set by `openGrid`; the helpers that read them are only valid after it.
     */
    GridActivity grid;
    MobbleGridView hit;

    @Before
    public void startServer() throws Exception {
        GameServer.start();
    }

    /**
     * Each step idles the looper 500 ms and then sleeps 30 ms of real time so background requests
     * can answer; `run(2)` is 4 steps, so 2 s of looper time for about 120 ms of wall time.
     */
    static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
    }

    /** Robolectric draws no frames: the host draws the screen while animations play. */
    void frames(int millis) {
        // Draws off screen into a bitmap; the drawing is only there so that animations tied to
        // frames advance.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // One draw per 16 ms step; `frames(200)` makes 13 draws (t = 0 to 192) and idles 208 ms.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            grid.getWindow().getDecorView().draw(canvas);
        }
    }

    static View inDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back and skips closed dialogs and hidden views, so an
        // earlier dialog that reuses the same id is not returned.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null && view.isShown()) return view;
        }
        return null;
    }

    static Mobble own(String name) {
        Mobble mobble = new Mobble();
        // A random UUID keeps `getMobbleByUuid` from matching a mobble left behind by another
        // test.
        mobble.mUuid = java.util.UUID.randomUUID().toString();
        mobble.mName = name;
        mobble.mKindId = 6;
        mobble.setState(1);
        // fed: the service's tick takes a starving mobble away (state 24), and then it can't be picked up
        mobble.setSatiety(900f);
        MobbleRepository.insert(RuntimeEnvironment.getApplication(), mobble);
        return mobble;
    }

    /** A room at this place of the grid, with this mobble in it (or none). */
    static Wallpaper room(int order, Mobble mobble) {
        Wallpaper room = new Wallpaper();
        room.unlocked = true;
        room.kindId = 17;
        room.order = order;
        Wallpaper.insert(room);
        // The mobble is assigned only after the room is inserted, and stored through `update2`;
        // passing null leaves the room empty with id 0.
        room.mCurrentMobbleId = mobble == null ? 0 : mobble.mId;
        room.update2();
        return room;
    }

    /** Home's grid button opens the grid. */
    void openGrid() throws Exception {
        // Reloads the app's mobble list so that it holds what `own` stored before Home and the
        // grid read it.
        MobbleApplication.getInstance().refreshMobbles();
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        // Drops whatever Home started on its own, so the next started activity is the one the grid
        // button fires.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.home_grid).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The grid is built from the exact intent Home sent, extras included.
        grid = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
        hit = grid.findViewById(R.id.gridHit);
        run(1);
    }

    /** The centre of a slot of the page, in the touch layer's coordinates (it sits at the origin). */
    int[] slot(int onPage) {
        int[] at = grid.slotPositions.get(onPage);
        // A slot whose corner is at (10, 20), with a size of 100 × 80, is touched at (60, 60).
        return new int[] { at[0] + grid.slotWidth / 2, at[1] + grid.slotHeight / 2 };
    }

    void touch(int action, int[] at) {
        long t = SystemClock.uptimeMillis();
        // Each event is stamped with the current uptime.
        hit.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0], at[1], 0));
    }

    @Test
    public void theGridShowsTheRoomsByPageAndATapOpensARoom() throws Exception {
        Mobble nuagin = own("Nuagin");
        Mobble far = own("Faraway");
        Wallpaper first = room(0, nuagin);
        room(1, null);
        Wallpaper second = room(10, far);
        openGrid();
        // Both mobbles are counted even though the room at order 10 is on the second page; on the
        // first page only the next-page arrow shows.
        assertEquals("2 MOBBLES", ((TextView) grid.findViewById(R.id.countLabel)).getText().toString());
        assertEquals(View.GONE, grid.findViewById(R.id.prevGrid).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.nextGrid).getVisibility());

        touch(MotionEvent.ACTION_DOWN, slot(0));
        touch(MotionEvent.ACTION_UP, slot(0));
        // The tap is handled on the looper, so frames run before the started activity is read.
        frames(200);
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(MobbleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.mId, open.getIntExtra("wallId", 0));

        // the second page, where the slots are cells 9 to 17
        long t = SystemClock.uptimeMillis();
        // Pressed at (5, 5) inside the arrow with a raw down and up pair; `frames(500)` then plays
        // the page turn.
        grid.findViewById(R.id.nextGrid).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        grid.findViewById(R.id.nextGrid).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        frames(500);
        assertEquals(1, grid.currentPage);
        touch(MotionEvent.ACTION_DOWN, slot(1));
        // Order 10 on the second page, which holds cells 9 to 17, is slot 10 − 9 = 1.
        touch(MotionEvent.ACTION_UP, slot(1));
        frames(200);
        open = shadowOf(grid).getNextStartedActivity();
        assertEquals(second.mId, open.getIntExtra("wallId", 0));
    }

    /** The grid times a press with the wall clock. */
    /**
     * Holds still for the given time, on the real clock the grid times presses with; the looper is
     * not run meanwhile, so the next touch comes right on time.
     */
    static void hold(int millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    /** Holds a finger on a slot past the long press, drags it to a point and lifts it there. */
    void drag(int[] from, int[] to) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, from);
        // The press is held 600 ms in real time before the finger moves, so the grid treats it as
        // a long press and picks the mobble up.
        hold(600);
        // The first move stays on the starting point; only the next one carries the mobble to the
        // target.
        touch(MotionEvent.ACTION_MOVE, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    @Test
    public void aMobbleIsMovedToAnotherRoomThenReleasedInTheTrash() throws Exception {
        Mobble nuagin = own("Nuagin");
        own("Other");
        Wallpaper first = room(0, nuagin);
        Wallpaper second = room(1, null);
        openGrid();

        drag(slot(0), slot(1));
        // Gives the move time to be stored before both rooms are read back.
        run(2);
        assertEquals(0, Wallpaper.getById(first.mId).mCurrentMobbleId);
        assertEquals(nuagin.mId, Wallpaper.getById(second.mId).mCurrentMobbleId);
        assertEquals("NUAGIN", ((TextView) grid.currentAdapter.getView(1, null, null)
                .findViewById(R.id.hublotMobbleName)).getText().toString());

        // The drop point lies 5 pixels inside the trash's top-left corner.
        int[] trash = { grid.trashBounds.left + 5, grid.trashBounds.top + 5 };
        drag(slot(1), trash);
        run(1);
        // `button1` on the trash dialog is the release choice.
        inDialog(R.id.button1).performClick();
        run(2);
        assertNull("released", MobbleApplication.getInstance().getMobbleByUuid(nuagin.mUuid));
        assertEquals(0, Wallpaper.getById(second.mId).mCurrentMobbleId);
        // Releasing the mobble takes the count from 2 to 1, and the label switches to its singular
        // form.
        assertEquals("1 MOBBLE", ((TextView) grid.findViewById(R.id.countLabel)).getText().toString());
    }

    @Test
    public void aMobbleDroppedOnABusyOneStaysAndTheNextTapOpensTheRoomTapped() throws Exception {
        Mobble nuagin = own("Nuagin");
        Mobble busy = own("Busy");
        Wallpaper first = room(0, nuagin);
        room(1, busy);
        Wallpaper empty = room(2, null);
        openGrid();
        // Changed only in the app's in-memory copy after the grid has opened, so the occupant
        // counts as busy when the drop lands on it.
        MobbleApplication.getInstance().getMobbleByUuid(busy.mUuid).mState = 24;

        drag(slot(0), slot(1));
        run(1);
        // The refusal dialog is closed so that the next tap reaches the grid.
        ShadowDialog.getLatestDialog().dismiss();
        touch(MotionEvent.ACTION_DOWN, slot(2));
        touch(MotionEvent.ACTION_UP, slot(2));
        frames(200);
        assertEquals(nuagin.mId, Wallpaper.getById(first.mId).mCurrentMobbleId);
        // The tap opens the room tapped, not the room the drag started from.
        assertEquals(empty.mId, shadowOf(grid).getNextStartedActivity().getIntExtra("wallId", 0));
    }

    @Test
    public void anEmptyRoomIsSoldForCrystalsAndARoomIsBoughtInTheEmptySlot() throws Exception {
        Mobble nuagin = own("Nuagin");
        Wallpaper empty = room(0, null);
        room(1, nuagin);
        // The balance starts at 5, and empty slots are unlocked so that tapping one offers a room.
        Wallet.getInstance().addCristals(5);
        Tuto.unlockedEmptySlots.value = true;
        openGrid();

        // held still for 1.3 s the room itself is picked up; dropped on the trash it is sold
        touch(MotionEvent.ACTION_DOWN, slot(0));
        // 600 + 800 = 1400 ms of holding still goes past the 1.3 s after which the room itself is
        // picked up instead of its mobble.
        hold(600);
        touch(MotionEvent.ACTION_MOVE, slot(0));
        hold(800);
        touch(MotionEvent.ACTION_MOVE, slot(0));
        int[] trash = { grid.trashBounds.left + 5, grid.trashBounds.top + 5 };
        touch(MotionEvent.ACTION_MOVE, trash);
        touch(MotionEvent.ACTION_UP, trash);
        run(1);
        inDialog(R.id.b_positive).performClick();
        run(1);
        assertNull(Wallpaper.getById(empty.mId));
        // The sale raises the 5 crystals to 30, so the empty room sold for 25.
        assertEquals(30, Wallet.getCristals());
        assertNull(grid.currentAdapter.getItem(0).wallpaper);

        // a tap on the empty first slot offers a room for 30 crystals
        touch(MotionEvent.ACTION_DOWN, slot(0));
        touch(MotionEvent.ACTION_UP, slot(0));
        run(1);
        inDialog(R.id.wallpaper_1_0).performClick();
        // The purchase finishes in the background, so the balance is polled for up to 20 seconds
        // of looper time until the 30 crystals are spent.
        for (int i = 0; i < 20 && Wallet.getCristals() != 0; i++) run(1);
        run(1);
        assertEquals(0, Wallet.getCristals());
        assertNotNull("the bought room stands in the slot", grid.currentAdapter.getItem(0).wallpaper);
        // Two rooms remain: the one with the mobble and the one just bought.
        assertEquals(2, Wallpaper.getAll().size());
    }

    @Test
    public void aMobbleInTheTrashCanBeSentToAFriendsRoomOnceThePlayerHasAnAccount() throws Exception {
        Mobble nuagin = own("Nuagin");
        room(0, nuagin);
        // An empty username means the player has no account, so the send choice leads to sign-up.
        PlayerPrefs.username = "";
        openGrid();
        drag(slot(0), slot(0)); // the first pick-up fetches the picture it drags
        run(2);
        int[] trash = { grid.trashBounds.left + 5, grid.trashBounds.top + 5 };

        drag(slot(0), trash);
        run(1);
        // `button2` is the send-to-a-friend choice; without an account its dialog's positive
        // button opens SignupActivity.
        inDialog(R.id.button2).performClick();
        run(1);
        inDialog(R.id.b_positive).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        // signed up, with a friend
        SocialRequests.signUp("alice", "", "", "secret1", false, "").execute();
        SocialEndpoints.addAccount("bobby", "bobby@example.com", "secret2", new JSONArray());
        // The sign-up is still in flight, so making the two players friends is retried up to 50
        // times, 100 ms apart.
        for (int i = 0; i < 50; i++) {
            try {
                SocialEndpoints.makeFriends("alice", "bobby");
                break;
            } catch (NullPointerException notYet) { // the sign-up is still on its way
                Thread.sleep(100);
            }
        }
        PlayerPrefs.username = "alice";
        // Closes the dialog left over from the sign-up detour before dragging again.
        ShadowDialog.getLatestDialog().dismiss();

        drag(slot(0), trash);
        run(1);
        inDialog(R.id.button2).performClick();
        // The friends list appears only after the request for it returns, so it is polled for.
        for (int i = 0; i < 10 && inDialog(R.id.roomsListView) == null; i++) run(1);
        ListView friends = (ListView) inDialog(R.id.roomsListView);
        // Robolectric does not lay out list rows by itself, so they are filled in before
        // `getChildAt` is used.
        shadowOf(friends).populateItems();
        assertEquals("bobby", ((TextView) friends.getChildAt(0).findViewById(R.id.sessionTitle)).getText().toString());
        friends.getChildAt(0).performClick();
        run(1);
        inDialog(R.id.b_positive).performClick();
        // The invitation lands in the friend's inbox asynchronously, so it is polled for before
        // the count is checked.
        for (int i = 0; i < 10 && SocialEndpoints.inbox("bobby").getJSONArray("transactionsRequests").length() == 0; i++) run(1);
        run(1);
        assertEquals(1, SocialEndpoints.inbox("bobby").getJSONArray("transactionsRequests").length());
        assertEquals(grid.getString(R.string.playerroom_invite_sent, "Nuagin"),
                ((TextView) inDialog(R.id.tv_title)).getText().toString());
    }
}
