/*
 * Shows the player's mobbles as a paged grid with 9 slots per page. It uses two GridViews in a
 * ViewFlipper, so a page change fills the grid that isn't current and slides it in. reloadSlots
 * rebuilds allSlots from Wallpaper.getGridItems, recomputes pageCount and calls changePage, which
 * copies the page's slice into the list behind whichever adapter becomes current. Public fields
 * such as slotPositions, slotWidth, slotHeight, trashBounds and currentAdapter are state shared
 * with the touch and drag helpers, and slotAt reads them to map a screen point to a slot. onResume
 * reloads and may show tutorial popups, and onPause removes what=0 messages and pendingRunnable
 * from handler10.
 */
package com.dralatra.mobbles.grid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.TestActivity;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.casual.HintPopup;
import com.dralatra.mobbles.casual.InfoPopup;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.shop.Shopv3Activity;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;

public class GridActivity extends MActivity {

	/**
	 * The two grids take turns as the visible page, and each one has its own adapter over its own
	 * page list.
	 */
	private GridView gridFirst, gridSecond;
	private MobbleGridAdapter adapterFirst, adapterSecond;
    private ImageView nextButton, prevButton;
    private TextView countLabel;
    /**
     * 0-based index of the page shown; changePage keeps it within 0 and pageCount.
     */
    public int currentPage;
    private int pageCount;
    Typeface typeface;
    ImageCache resources;
    /**
     * The slot background bitmap, rescaled once in onCreate to the screen's scale.
     */
    Bitmap scaledBitmap;
    public ImageView dragView;
    /** The drop target of a long-pressed mobble or room, and its bounds on screen. */
    public ImageView trashView;
    public Rect trashBounds;
    /** Cleared while a released mobble's gift is counted. */
    public boolean giftsEnabled = true;
    /**
     * Set when the launching intent has the comesFromCapture extra; onKeyDown then sends Back to
     * the home screen.
     */
    private boolean comesFromCapture = false;
    Handler handler10 = new Handler();
    /**
     * Keyed by slot index 0..8 on the current page. Each value is the slot's {x, y} top-left
     * corner, which slotAt combines with slotWidth and slotHeight.
     */
    public HashMap<Integer, int[]> slotPositions = new HashMap<Integer, int[]>();
    private float scale;

    private ArrayList<Mobble> mobbles;
    private SharedPreferences prefs;
    private FrameLayout hintLayer;
    private boolean started = false;
    HashMap<Integer, View> slotViews = new HashMap<Integer, View>();
    /**
     * Every grid cell in page order, so page p covers indices 9p to 9p+8.
     */
    private ArrayList<GridCell> allSlots;
    private ArrayList<GridCell> pageSlotsFirst;
    private ArrayList<GridCell> pageSlotsSecond;

    private ViewFlipper flipper;
    Animation slideInLeft, slideInRight, slideOutLeft, slideOutRight;


    /**
     * The adapter whose page list holds the page on screen; changePage swaps it on every page
     * change.
     */
    public MobbleGridAdapter currentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_grid);
        typeface = getCoasterTypeface();
        scale = MobbleApplication.screenDensity;

        resources = ((MobbleApplication) getApplication()).getTaskRunner();
        resources.releaseMemory();
        prefs = MobbleApplication.preferences;
        hintLayer = (FrameLayout) findViewById(R.id.hint);

        String s = "MobbleApplication instance : " + MobbleApplication.getInstance();
        mobbles = MobbleApplication.getInstance().getMobbles();
        allSlots = new ArrayList<GridCell>();
        pageSlotsFirst = new ArrayList<GridCell>();
        pageSlotsSecond = new ArrayList<GridCell>();

        gridFirst = (GridView) findViewById(R.id.grid);
        gridSecond = (GridView) findViewById(R.id.grid2);
        prevButton = (ImageView) findViewById(R.id.prevGrid);
        nextButton = (ImageView) findViewById(R.id.nextGrid);
        countLabel = (TextView) findViewById(R.id.countLabel);
        countLabel.setTypeface(typeface);

        dragView = (ImageView) findViewById(R.id.dragView);
        dragView.setVisibility(View.INVISIBLE);
        // A 1x1 rect far off screen, so no real touch point falls inside it.
        offscreenRect = new Rect(-2000, -2000, -1999, -1999);
        // Until SlotBoundsUpdater has measured the trash, nothing counts as over it.
        trashBounds = offscreenRect;
        trashView = (ImageView) findViewById(R.id.gridTrash);
        trashView.setVisibility(View.INVISIBLE);

        scaledBitmap = resources.getResourceBitmap(R.drawable.gui_itembgbox_normal_square);
        float scaleForBackground;
        // If three tiles scaled by the height factor would be wider than the screen, the width
        // factor is used instead. For example, a 100 px tile at height scale 2 needs 600 px, which
        // doesn't fit a 480 px-wide screen.
        if (ViewHelper.getHeightScale(this) * scaledBitmap.getWidth() * 3 > MobbleApplication.screenWidth) {
            scaleForBackground = ViewHelper.getWidthScale(this);
        }
        else {
            scaleForBackground = ViewHelper.getHeightScale(this);
        }
        // If scaling throws, scaledBitmap keeps the unscaled bitmap.
        try {
            scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap,
                    (int) (scaledBitmap.getWidth() * scaleForBackground),
                    (int) (scaledBitmap.getHeight() * scaleForBackground), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        comesFromCapture = getIntent().hasExtra("comesFromCapture");

        // Each adapter holds its own page list, and changePage refills those lists in place
        // instead of replacing them.
        adapterFirst = new MobbleGridAdapter(this, this, pageSlotsFirst);
        adapterSecond = new MobbleGridAdapter(this, this, pageSlotsSecond);

        currentAdapter = adapterFirst;
        
        gridFirst.setAdapter(adapterFirst);
        gridSecond.setAdapter(adapterSecond);

        // One listener instance is set on both grids.
        GridMoveTouchListener gridTouchListener = new GridMoveTouchListener(this);
        gridFirst.setOnTouchListener(gridTouchListener);
        gridSecond.setOnTouchListener(gridTouchListener);
        // Posted to the view's queue so it runs after onCreate returns, once layout has had a
        // chance to give views their sizes.
        dragView.post(new SlotBoundsUpdater(this));

        MobbleGridView gridHit = (MobbleGridView) findViewById(R.id.gridHit);
        gridHit.gridView = gridFirst;
        // gridHit gets the allSlots list object itself, so it sees every later reloadSlots. Its
        // gridView stays gridFirst even when gridSecond is the one showing.
        gridHit.cells = allSlots;
        gridHit.activity = this;

        prevButton.setOnTouchListener(new ScrollLeftTouchListener(this));
        nextButton.setOnTouchListener(new ScrollRightTouchListener(this));

        // The hint shows only with at least 2 mobbles, on every fifth app open (5, 10, 15...), and
        // only if no hint has been shown yet.
        if (mobbles.size() > 1 && PlayerPrefs.nbTimesAppOpened >= 5 && PlayerPrefs.nbTimesAppOpened % 5 == 0) {
            if (!PlayerPrefs.hintOfAnyKindShown) {
                HintPopup hint = new HintPopup(this, handler10);
                hint.show();
            }
        }

        flipper = (ViewFlipper) findViewById(R.id.gridFlipper);

        // Four 400 ms slides, each one full parent width. changePage pairs slideInRight with
        // slideOutLeft for forward moves and slideInLeft with slideOutRight for backward moves.
        slideOutRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        slideOutRight.setDuration(400);
        slideOutRight.setInterpolator(new AccelerateDecelerateInterpolator());

        slideOutLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        slideOutLeft.setDuration(400);
        slideOutLeft.setInterpolator(new AccelerateDecelerateInterpolator());

        slideInRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        slideInRight.setDuration(400);
        slideInRight.setInterpolator(new AccelerateDecelerateInterpolator());

        slideInLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        slideInLeft.setDuration(400);
        slideInLeft.setInterpolator(new AccelerateDecelerateInterpolator());

        // The forward pair is the default until the first page change.
        flipper.setInAnimation(slideInRight);
        flipper.setOutAnimation(slideOutLeft);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler10.removeMessages(0);
        if (pendingRunnable != null) handler10.removeCallbacks(pendingRunnable);
    }

    private Runnable pendingRunnable;

    private void updateCountLabel() {
        // The plural is used only above one: "0 MOBBLE", "1 MOBBLE", "2 MOBBLES".
        countLabel.setText(Integer.toString(mobbles.size()) + " MOBBLE" + (mobbles.size() > 1 ? "S" : ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slots are rebuilt on every resume, so changes made in other screens show here.
        reloadSlots();
        changePage(0);
        updateCountLabel();

        // The first grid tutorial shows only when no mobble is visible. Otherwise, the second one
        // shows once the level explanation has been seen; it unlocks four features and saves them
        // before its popup appears.
        if (Tuto.showedGrid1.value == false && MobbleApplication.getInstance().getVisibleMobbles().size() == 0) {
            Tuto.show(this, handler10, Tuto.showedGrid1, null);
            Tuto.unlockedHomeMenu.value = true;
        }
        else if (Tuto.showedGrid2.value == false && Tuto.showedLevelExplanation.value) {
            Tuto.unlockedHomeMenu.value = true;
            Tuto.unlockedEmptySlots.value = true;
            Tuto.unlockedKrinker.value = true;
            Tuto.unlockedDailyReward.value = true;
            Tuto.saveAll(this);

            InfoPopup infoPopup = new InfoPopup(this,
                    getString(R.string.tuto_6),
                    resources.getBitmap(Wallpaper.getShopKeyFor(17)),
                    resources);
            infoPopup.scheduleDismiss(handler10);
            infoPopup.setOnDismissListener(new TutorialDismissListener(this));
        }
    }

    /**
     * Moves by direction pages, using -1, 0 or +1 in the calls here. A move past either end
     * returns at once. A direction of 0, or a clamp back to the same page, refills the current
     * list in place. Any other move fills the other grid's list, makes that adapter current and
     * flips to it. allSlots must hold every index of the target page, or get throws.
     */
    public final void changePage(int direction) {
        int previousPage = currentPage;
        if (currentPage == pageCount-1 && direction > 0) return;
        if (currentPage == 0 && direction < 0) return;

        // This clamps the lower end at 0, so a call that passes the guards can't go below page 0.
        currentPage = Math.max(0, Math.min(currentPage + direction, pageCount));
        String s = "Current Page : " + currentPage + " out of " + pageCount;

        // Each page shows 9 slots
        int startIndex = currentPage * 9;
        // For example, page 2 covers indices 18 through 26.
        int endIndex = startIndex + 9;

        if (previousPage == currentPage) {
            final ArrayList<GridCell> pageList;
            if (currentAdapter == adapterFirst) pageList = pageSlotsFirst;
            else pageList = pageSlotsSecond;

            pageList.clear();
            for (int i = startIndex; i < endIndex; i++) {
                pageList.add(allSlots.get(i));
                currentAdapter.notifyDataSetChanged();
            }
        }
        else {

            // The slide direction follows the page order: a higher page comes in from the right.
            if (previousPage < currentPage) {
                flipper.setInAnimation(slideInRight);
                flipper.setOutAnimation(slideOutLeft);
            }
            else {
                flipper.setInAnimation(slideInLeft);
                flipper.setOutAnimation(slideOutRight);
            }

            // The list that isn't current gets the new page before its adapter becomes current,
            // and showNext advances the flipper to its next child.
            if (currentAdapter == adapterFirst) {
                pageSlotsSecond.clear();
                for (int i = startIndex; i < endIndex; i++) {
                    pageSlotsSecond.add(allSlots.get(i));
                }
                currentAdapter = adapterSecond;
            }
            else {
                pageSlotsFirst.clear();
                for (int i = startIndex; i < endIndex; i++) {
                    pageSlotsFirst.add(allSlots.get(i));
                }
                currentAdapter = adapterFirst;
            }

            flipper.showNext();
        }

        /* Make sure the new adapter is primed */
        adapterSecond.notifyDataSetChanged();
        // Both adapters are notified, so the grid coming in and the one going out both reflect
        // their lists.
        adapterFirst.notifyDataSetChanged();

        // Prev hides on page 0 and next hides on page pageCount-1, so a single page hides both.
        prevButton.setVisibility(currentPage == 0 ? View.GONE : View.VISIBLE);
        nextButton.setVisibility(currentPage == pageCount-1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Scales the slot's view up 10% about its centre over 60 ms and vibrates for 40 ms.
     * WallpaperAnimationListener gets the animation's events. A null wallpaper does nothing at
     * all. slot is a child index in the current grid, and if there is no such child only the
     * vibration happens.
     */
    public final void animateSlot(final Wallpaper wall, final int slot) {
        if (wall == null) {
            return;
        }

        View view;
        if (currentAdapter == adapterFirst) view = gridFirst.getChildAt(slot);
        else view = gridSecond.getChildAt(slot);

        String s = "Animating view with tag: " + wall.mCurrentMobbleId;
        Animation translateAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        translateAnimation.setDuration(60);

        getVibratorHelper().vibrate(40);

        translateAnimation.setAnimationListener(new WallpaperAnimationListener(this, wall));
        if(view != null){
        	view.startAnimation(translateAnimation);
        }

    }

    private Rect scratchRect = new Rect();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back after a capture opens home with CLEAR_TOP and finishes this activity. The key is
        // still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && comesFromCapture) {
            Intent intent = new Intent(this, HomeActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * RefreshRunnable runs on a later pass of handler10's queue, not inside this call.
     */
    public final void showNextPopup() {

        handler10.post(new RefreshRunnable(this));
    }

    /**
     * Re-reads the mobbles (a reload replaces the list), then rebuilds the slots and the count.
     * (MActivity's refresh stays the level-up popup.)
     */
    public final void refreshGrid() {
        mobbles = MobbleApplication.getInstance().getMobbles();
        reloadSlots();
        updateCountLabel();
    }

    /** A mobble was offered to a friend: says so and shows the grid as it now is. */
    public final void onInviteSent(Mobble mobble) {
        // The dialog's OK button has no listener, and the grid is refreshed at once rather than
        // when the dialog is dismissed.
        new BaseDialog(this, (byte) 0)
                .setTitle(getString(R.string.playerroom_invite_sent, mobble.mName))
                .setPositiveButtonResource(R.string.ok, null)
                .show();
        refreshGrid();
    }

    /**
     * Rebuilds allSlots from the current mobbles field, then recomputes pageCount and redraws
     * through changePage.
     */
    public final void reloadSlots() {
        String s;
        long time;

        time = System.currentTimeMillis();
        allSlots.clear();
        for (GridCell cell : Wallpaper.getGridItems(this, mobbles)) {
            allSlots.add(cell);
            if (cell.mobble != null) {
                s = "Mobble in the grid " + cell.mobble.mId;
            }
        }

        s = " loadActiveHublots took " + (System.currentTimeMillis() - time) + "ms";
        // The integer division happens before ceil. For example, 20 cells give 20/9 = 2, so 2
        // pages covering indices 0 to 17.
        pageCount = (int) Math.ceil(allSlots.size() / 9);
        // If the current page no longer exists, this steps back one page. For example, from page 2
        // with pageCount 2, changePage(-1) moves to page 1. Otherwise it redraws the current page.
        if (currentPage >= pageCount) changePage(-1);
        else changePage(0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hint stays until the player has clicked a room for the first time; after that, every
        // focus change hides it.
        if (Tuto.hasClickedOnRoomFirstTime.value == false) {
            ViewHelper.addNoticeView(hintLayer, true);
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.LEFT);
            int hintX, hintY;
            int[] pos = new int[2];
            // gridFirst has no child before its first layout; the hint waits for the next focus
            // change then.
            final View viewContent = gridFirst.getChildAt(0);
            if (viewContent == null) {
                return;
            }
            viewContent.getLocationOnScreen(pos);
            hintX = pos[0];
            // Centres the hint horizontally on the first cell, with its top 10 px above the cell's
            // bottom edge.
            hintX += viewContent.getMeasuredWidth() / 2 - hintLayer.getMeasuredWidth() / 2;
            hintY = pos[1];
            hintY += viewContent.getHeight() - 10;
            layoutparams.setMargins(hintX, hintY, 0, 0);
            hintLayer.setLayoutParams(layoutparams);
            hintLayer.setVisibility(View.VISIBLE);
            // The hint bobs 10 px down and back every 250 ms, with no end.
            Animation hintLayerAnimation = new TranslateAnimation(0, 0, 0, 10);
            hintLayerAnimation.setDuration(250);
            hintLayerAnimation.setRepeatCount(-1);
            hintLayerAnimation.setRepeatMode(Animation.REVERSE);
            hintLayer.startAnimation(hintLayerAnimation);
        }
        else {
            hintLayer.clearAnimation();
            hintLayer.setVisibility(View.GONE);
        }
        String s = "onWindowFocusChanged   hublowidth=" + slotWidth + "  hubloHeight=" + slotHeight;
    }

    /**
     * One slot's size in pixels; slotAt uses the same size for all nine slots.
     */
    public int slotWidth;
    public int slotHeight;
    public Rect offscreenRect;

    /**
     * Returns the slot to which an onscreen point corresponds, or -1.
     */
    public final int slotAt(int screenX, int screenY) {
        for (int i = 0; i < 9; i++) {
            if (slotPositions.containsKey(i)) {
                int[] position = slotPositions.get(i);
                String s = "OrderOnthePageCheck";
                s += "  x=" + position[0] + "y=" + position[1];
                s += " hubloWith=" + slotWidth + "  hubloHeight=" + slotHeight;

                scratchRect.set(position[0], position[1], position[0] + slotWidth, position[1] + slotHeight);
                if (scratchRect.contains(screenX, screenY)) return i;
            }
        }
        return -1;
    }

    /**
     * Deletes the mobble from storage and has the application reload its mobbles, then rebuilds
     * the slots. The goodbye dialog's dismissal goes to GiftDismissListener.
     */
    public final void onMobbleDeleted(Mobble mobble) {
        MobbleRepository.delete(this, mobble);
        MobbleApplication.getInstance().refreshMobbles();
        reloadSlots();
        currentAdapter.notifyDataSetChanged();

        BaseDialog dialog =
                new BaseDialog(this, (byte) 0)
                        .setTitleResource(R.string.title_good_bye)
                        .setPositiveButtonResource(R.string.ok, null)
                        .show();
        dialog.setOnDismissListener(new GiftDismissListener(this));

        updateCountLabel();
    }

    /**
     * These two menu ids exist only in test mode, because onCreateOptionsMenu adds them only then.
     */
    private static final int ITEM_TEST		= 4;
    private static final int ITEM_FLIP		= 5;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (MobbleApplication.testMode) {
            menu.add(Menu.NONE, ITEM_TEST, 4, "Test");
            menu.add(Menu.NONE, ITEM_FLIP, 5, "Flip");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case ITEM_TEST:
            startActivity(new Intent(this, TestActivity.class));
            break;
        case ITEM_FLIP:
            // Starts automatic flipping between the flipper's children, without changing
            // currentPage or either adapter.
            flipper.startFlipping();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void openShop() {
        BaseDialog dialog = Shopv3Activity.createItemDialog(this, resources.getBitmap("wall_17_shop"), "").show();
        // DialogDismissRunnable gets the shown dialog 1200 ms later through handler10.
        handler10.postDelayed(new DialogDismissRunnable(this, dialog), 1200);
    }
    @Override
    public final String getActivityName() {
        return "Grid";
    }

}
