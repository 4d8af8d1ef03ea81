/*
 * Runs the room screen for one mobble: onCreate finds the wallpaper from the "wallId" extra and
 * its current mobble, then either builds the live scene, the buttons and the item panel, or, with
 * no mobble, shows the bare wallpaper with a popup. onResume registers the activity as listener of
 * the mobble, its stats, the wallet and achievements and starts gameTimer; onPause cancels the
 * timer, settles the state, saves and clears those listeners again. State changes come in through
 * onTimeChanged and status changes through onStatusChanged; both end in updateStatus, which picks
 * sprite, emote bubble, night mode and status text. Work from other threads reaches the views
 * through runOnUiThread or handler3. Reward videos go from requestVideoOffers to the offer
 * callbacks that set videoIntent, then to launchVideo, whose result with request code 8943
 * force-completes the current wishes in onActivityResult.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.DecayMath;
import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.PlayerStats;
import com.dralatra.mobbles.catching.MapOSMActivity;
import com.dralatra.mobbles.core.AbTestConfig;
import com.dralatra.mobbles.core.ActionDurationTable;
import com.dralatra.mobbles.core.Exercise;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleEventListener;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.MobbleStateListener;
import com.dralatra.mobbles.core.MobbleStats;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.SpriteAnimation;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.WalletListener;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.core.Wish;
import com.dralatra.mobbles.social.SocialManager;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.SpeedoMeterView;
import com.dralatra.mobbles.ui.ToggleImageButton;
import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.util.DownloadQueue;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.VibratorHelper;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;

public class MobbleActivity extends MActivity implements MobbleEventListener,
		MobbleStateListener, WalletListener, SPBrandEngageRequestListener {

	/**
	 * Backing list of exerciseAdapter, which is built with this same list object; showExerciseList
	 * clears and refills it rather than assigning a new list.
	 */
	private ArrayList<Exercise> exerciseList;
	/**
	 * Exercises for the mobble's kind, reloaded by loadExercises; showExerciseList copies from it,
	 * and test item 9010 reads its first entry.
	 */
	ArrayList<Exercise> exercises;
	/**
	 * Only handed to the MobbleSetAdapter built in onCreate; showSetList loads its own sets and
	 * builds a new adapter each time.
	 */
	private ArrayList<MobbleSet> mobbleSets;

	private GridView itemGrid;
	private FoodAdapter itemAdapter;
	private ExerciseAdapter exerciseAdapter;
	private TextView headerLabel;

	View headerView;

	private View gridPanel;

	FrameLayout rootLayout;
	private FrameLayout pagerContainer;
	private FrameLayout gridContainer;
	public FrameLayout bottomBar;
	FrameLayout menuContainer;

	ToggleImageButton showerButton;
	public ToggleImageButton foodButton;
	ToggleImageButton brushButton;
	ToggleImageButton lightButton;

	ImageView sendImage;
	private ImageView startImage;
	ImageView feedImage;
	ImageView cleanImage;
	private ImageView nextPageImage;
	private ImageView prevPageImage;
	ImageView arrowImage;
	public ImageView cristalImage;
	ImageView bubbleImage;
	ImageView dropHintImage;

	public Wallpaper wallpaper;
	public Mobble mobble;

	MobbleSceneView mobbleView;

	public View panelView;

	/**
	 * Sprite animations of the mobble's kind, loaded on resume and lazily by updateStatus;
	 * updateStatus matches them by expression, onItemUsed by id against the exercise's spriteId.
	 */
	private ArrayList<SpriteAnimation> mobbleStatusItems;

	/**
	 * Last sprite handed to setSprite; updateStatus compares its expression to skip replaying the
	 * same one, and onSetChanged replays it after an outfit change.
	 */
	private SpriteAnimation currentSprite;

	public View touchArea;

	private View emptyListView;

	/**
	 * Made while the activity is constructed on the main thread, so everything posted to it runs
	 * on the UI thread; the timer and drawing threads use it to reach views.
	 */
	Handler handler3 = new Handler();

	public ImageCache bitmapCache;

	private TextView pageLabel;

	int lastTabIndex = -1;

	int currentPage = 0;

	/**
	 * False until updateStatus first runs with a ready surface, so the first pass always posts the
	 * status text even when nothing has changed.
	 */
	boolean statusChanged = false;

	public SpeedoMeterView happinessBar;

	TextView statusLabel;

	/**
	 * Set in onPause, cleared in onResume; canHatchEgg reads it.
	 */
	public boolean paused;
	SafeMediaPlayer musicPlayer;
	public boolean inMenu = false;
	/**
	 * Set by setInteractive while an item is dragged, and cleared when a meal ends in
	 * onTimeChanged.
	 */
	public boolean sleepingFlag = false;
	public boolean tutorialFlag = false;

	boolean wasShowing = false;
	VibratorHelper vibrator2;

	private SafeMediaPlayer tempPlayer;
	SafeMediaPlayer sfxPlayer;
	TextView nameLabel;
	private ArrayList<FoodItem> foodItems = new ArrayList<FoodItem>();
	MobbleDialog progressDialog;
	TextView titleLabel;

	private Animation slideAnimation;

	int pendingTab;
	public boolean comesFromCapture;
	int pendingCount = 0;
	int pendingExp = 0;
	long lastResumeTime = -1L;

	/**
	 * Made anew in every onResume and cancelled in onPause; a cancelled Timer cannot take new
	 * tasks, so it is never reused.
	 */
	public Timer gameTimer;

	Runnable uiRunnable = new SleepCountdownRunnable(this);
	TextView ageLabel;

	/**
	 * Views that showArrowHelpAt has pointed at; non-empty means a help arrow may be up, which
	 * dismissTip checks before hiding it.
	 */
	private HashSet<View> arrowViews = new HashSet<View>();

	boolean videoRequested;

	/**
	 * Keeps one finished video from being rewarded twice; set when the 8943 result is handled and
	 * cleared by resetVideoWatched.
	 */
	boolean videoShown = false;

	/**
	 * Set by showSpongeMenu and cleared in onPause; showExerciseList unlocks exerciseAdapter only
	 * while it is set.
	 */
	public boolean exitFlag = false;

	/**
	 * Non-null only after an offers-available callback and until a not-available or error
	 * callback; canShowVideo and launchVideo both require it.
	 */
	Intent videoIntent;
	private PromoView engagePanel;

	private Runnable videoRunnable = new CountdownRunnable(this);

	// The jump that follows the greeting state 22 on resume; touching the mobble cancels it.
	private Runnable idleRunnable = new ActivityStateRunnable(this);

	SafeMediaPlayer openSound;
	SafeMediaPlayer closeSound;

	/**
	 * Made in the mobble branch of onCreate and passed to each Tuto.show call that takes a close
	 * listener.
	 */
	View.OnClickListener onCloseListener;

	private Animation blinkAnimation;

	private TextView levelLabel;
	TextView moneyLabel;

	/**
	 * Dismissed when a video reward is granted; onSPBrandEngageOffersAvailable posts
	 * ProgressBarUpdater only while it exists.
	 */
	WishlistDialog alertDialog;

	// Entry point for helper classes that need the default back behaviour.
	static void invokeSuperBackPressed(MobbleActivity activity) {
		activity.superOnBackPressed();
	}

	/**
	 * Rebuilds the scene after a reset: status, exercises and sprite, hearts check, then one
	 * crystal sprite per stored crystal; the intro plays only when arriving from capture with no
	 * menu open, and state 24 brings up the engage panel.
	 */
	public final void onReset() {
		updateStatus();
		onSetChanged();
		onRefresh();

		String msg = "Displaying cristals " + mobble.mNbCristals;
		mobbleView.spawnCristals(mobble.mNbCristals.getValue());
		if (comesFromCapture && !inMenu) {
			mobbleView.playIntro();
		}

		if (mobble.mState == 24) {
			showEngageVideo(true);
		}

	}

	// Makes the info button pulse when the checklist got new items.
	static void checkNewChecklistItems(MobbleActivity activity, int hour) {
		// Compares the wish hashes for this hour with the last stored ones; on new items the info
		// button pulses 1.0 to 0.7 around its centre, 200 ms per leg with 3 reverse repeats, so
		// four legs or 800 ms.
		ArrayList list = MobbleStats.getItemHashes(hour, activity.mobble);
		String msg = "checkIfNewItemOnCheclist, hashCode=" + list;
		if (activity.mobble.mStats.hasNewItems(list)) {
			if (activity.cleanImage.getVisibility() == View.VISIBLE) {
				Animation animation = new ScaleAnimation(1.0F, 0.7F, 1.0F,
						0.7F, Animation.RELATIVE_TO_SELF, 0.5F,
						Animation.RELATIVE_TO_SELF, 0.5F);
				animation.setDuration(200L);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setRepeatCount(3);
				activity.cleanImage.setAnimation(animation);
			}
			// Stored whether or not the button was visible, so the same items never trigger the
			// pulse again.
			activity.mobble.mStats.mLastItems = list;
		}
	}

	public final void refreshScene() {
		mobbleView.reset();
	}

	public final void showTutorialPopup(boolean b) {
		// Posted to the UI thread so timer callbacks such as onTimeChanged can call it.
		runOnUiThread(new SetPanelsVisibilityRunnable(this, b));
	}

	public final void hideMenu() {
		setMenuVisible(false);
	}

	public final void setMenuVisible(boolean b) {
		runOnUiThread(new HideFlyoutRunnable(this, b));
	}

	/**
	 * Reloads the kind's exercises and preloads each one's sound into the scene view before any
	 * can be played.
	 */
	public final void loadExercises() {
		exercises = Exercise.listByMobbleKind(mobble.mKindId);
		for (Exercise exercise : exercises) {
			String msg = "loop iter ex=" + exercise.id;

			mobbleView.loadExerciseSound(exercise);
		}
	}

	/**
	 * Same state 19 and velocity as performJumpAction; the two differ only in sound index, 1 here
	 * and 2 there.
	 */
	private void performCleanAction() {
		mobbleView.playSound(1);
		mobble.setState(19);
		mobbleView.setVelocity(0.0F, -12.0F);
	}

	public final void performJumpAction() {
		mobbleView.playSound(2);
		mobble.setState(19);
		mobbleView.setVelocity(0.0F, -12.0F);
	}

	/**
	 * Runs about 100 ms after the share screen returns 133: counts one broadcast, checks the 1, 10
	 * and 50 thresholds, persists the count under "nbBroadcasts" and pays 100 coins.
	 */
	static void recordBroadcast(MobbleActivity activity) {
		PlayerStats currStats = MobbleApplication.achievementStore;
		currStats.broadcasts.addValue(1);
		Achievement.checkSome(currStats, Achievement.broadcast1);
		Achievement.checkSome(currStats, Achievement.broadcast10);
		Achievement.checkSome(currStats, Achievement.broadcast50);
		PlayerStats.saveStat("nbBroadcasts", currStats.broadcasts);
		Wallet.getInstance().addCoins(100);
	}

	private void loadSpriteAnimations() {
		if (mobble != null) {
			mobbleStatusItems = SpriteAnimation.loadByKind(mobble.mKindId);
		}
	}

	/**
	 * Result codes 3 and 1 are checked before any request code, so any launched screen returning
	 * those takes these paths whatever its request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		int mutationBonus = 0;
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 3) {
			finish();

		} else if (resultCode == 1) {
			// With no mobble, the same intent is restarted with all animations off, reloading the
			// room from scratch.
			if (mobble == null) {
				Intent intent2 = getIntent();
				overridePendingTransition(0, 0);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

				finish();

				overridePendingTransition(0, 0);
				startActivity(intent2);
			}
		} else if (requestCode == 4919 && resultCode == 4920) {
			handler3.postDelayed(new StateRefresher(this), 1000L);
		} else if (requestCode == 32 && resultCode == 133) {
			handler3.postDelayed(new RecordBroadcastRunnable(this), 100L);
		} else if (resultCode == RESULT_OK && requestCode == 8943) {
			String status = intent.getStringExtra("ENGAGEMENT_STATUS");
			if (status.equals("CLOSE_FINISHED") && !videoShown) {
				videoShown = true;
				Analytics.logEvent("Vungle video watched");

				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}

				// Wishes for the current hour of day; the stats listener is detached while their
				// values are forced and reattached after the loop.
				Wish[] wishes = MobbleStats.itemsForTime(
						Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
						mobble);
				mobble.mStats.mListener = null;
				int wishAdded = 0;

				// Each unfinished wish adds its type to the crystal reward and its levelIndex to
				// the bonus; every wish, done or not, is then set to its required count. Two
				// unfinished wishes of type 2 and 3 give wishAdded 5.
				for (Wish wish : wishes) {
					if (!wish.isComplete(mobble.mStats)) {
						wishAdded += wish.type;
						mutationBonus += wish.levelIndex(mobble);

						String msg = " adding cristals=" + wishAdded;
					}
					mobble.mStats.mValues.put(wish.key, wish.requiredCount);

					String msg = "forceComplete " + wish.key + " "
							+ wish.requiredCount;
				}
				mobble.mStats.mListener = this;
				runOnUiThread(new ShowDialogRunnable(this, wishAdded,
						mutationBonus));
			}
		}
	}

	static void resetVideoWatched(MobbleActivity activity, boolean b) {
		activity.videoShown = false;
	}

	/**
	 * Checked in order: before the tutorial conclusion back only asks for confirmation; from
	 * capture the map is told to finish on resume; from a notification as task root it opens home
	 * instead of leaving an empty task; an open panel is closed instead of leaving.
	 */
	@Override
	public void onBackPressed() {
		if (!Tuto.showedConclusion.value) {

			BaseDialog builder = new BaseDialog(this, (byte) 0);
			builder.setTitleResource(2131296434)
					.setPositiveButtonResource(2131296435,
							new TutoFinishClickListener(this))
					.setNegativeButtonResource(2131296319, null)
					.show();
		} else {
			if (comesFromCapture) {
				MapOSMActivity.finishOnResume2 = true;
				super.onBackPressed();
			} else {
				if (getIntent().hasExtra("comesFromNotif") && isTaskRoot()) {
					startActivity(new Intent(this, HomeActivity2.class));
					finish();
				} else if (panelView.getVisibility() == View.VISIBLE) {
					hideControls();

					setMenuVisible(false);
				} else {

					super.onBackPressed();
				}
			}
		}

	}

	@Override
	public final void onRefresh() {
		if (mobble.mCleaness == 0.0F) {
			mobbleView.showHearts();
		}
	}

	@Override
	public final void onValueChanged(int h) {
		if (mobbleView != null) {
			mobbleView.showBonus(h);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		long startTime = System.nanoTime();
		super.onCreate(savedInstanceState);
		// Shared bitmap cache from the application, used by the scene, buttons and adapters alike.
		bitmapCache = MobbleApplication.getInstance().getTaskRunner();
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The scene view or the full wallpaper image covers the window, so the window background
		// is dropped.
		getWindow().setBackgroundDrawable(null);
		setContentView(2130903134);
		vibrator2 = new VibratorHelper((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
		rootLayout = (FrameLayout) findViewById(R.id.casual_sceneview_frame);
		ageLabel = (TextView) findViewById(R.id.casualscene_age_label);
		statusLabel = (TextView) findViewById(R.id.casualscene_status_label);
		bottomBar = (FrameLayout) findViewById(R.id.casualscene_bottomframe);
		touchArea = findViewById(R.id.casualscene_toucharea);
		menuContainer = (FrameLayout) findViewById(R.id.casual_menu_container);
		levelLabel = (TextView) findViewById(R.id.casualscene_leveltext);
		startImage = (ImageView) findViewById(R.id.casualscene_buttons_shower);
		sendImage = (ImageView) findViewById(R.id.casualscene_buttons_send);
		nameLabel = (TextView) findViewById(R.id.casualscene_mobblename);
		titleLabel = (TextView) findViewById(R.id.casualscene_title_label);
		headerView = findViewById(R.id.casualscene_toptext_frame);

		styleText(titleLabel);
		nextPageImage = (ImageView) findViewById(R.id.casual_menu_next);
		prevPageImage = (ImageView) findViewById(R.id.casual_menu_prev);
		panelView = findViewById(R.id.casualscene_slidingpanel);
		itemGrid = (GridView) findViewById(R.id.casualscene_itemgrid);
		gridPanel = findViewById(R.id.casual_grid_container);
		cristalImage = (ImageView) findViewById(R.id.casual_cristal_image);

		pagerContainer = (FrameLayout) findViewById(R.id.casual_gridview_pager_container);

		pageLabel = (TextView) findViewById(R.id.casual_menu_pageLabel);
		dropHintImage = (ImageView) findViewById(R.id.casualscene_cristal_hint);

		styleText((TextView) findViewById(R.id.casualscene_windowtitle));
		arrowImage = (ImageView) findViewById(R.id.casual_arrow);
		bubbleImage = (ImageView) findViewById(R.id.casualscene_buttons_bubble);
		headerLabel = (TextView) findViewById(R.id.casual_header_label);
		headerLabel.setTypeface(getCoasterTypeface());
		levelLabel.setTypeface(getCoasterTypeface());
		nameLabel.setTypeface(getCoasterTypeface());
		moneyLabel = (TextView) findViewById(R.id.casualscene_score);
		styleText(moneyLabel);

		statusLabel.setTypeface(getCoasterTypeface());
		ageLabel.setTypeface(getCoasterTypeface());

		// Same view id as sendImage, so feedImage and sendImage hold one button: the feed click
		// listener and refreshControls's clickability both act on it.
		feedImage = (ImageView) findViewById(R.id.casualscene_buttons_send);

		pageLabel.setTypeface(getCoasterTypeface());
		cleanImage = (ImageView) findViewById(R.id.casualscene_buttons_info);
		comesFromCapture = getIntent().getBooleanExtra("comesFromCapture",
				false);

		int currentWallpaperId = getIntent().getIntExtra("wallId", 0);
		String msg = "ID wallpaper  : " + currentWallpaperId;

		wallpaper = Wallpaper.getById(currentWallpaperId);
		mobble = MobbleApplication.getInstance().getMobbleById(
				wallpaper.mCurrentMobbleId);

		// The room is built only when the wallpaper names a mobble id and the application actually
		// has that mobble.
		if (wallpaper.mCurrentMobbleId != 0 && mobble != null) {

			String msg2 = "mobble mouth x=" + mobble.mMouthX + "  y="
					+ mobble.mMouthY;

			// A mobble found in state 7 on entry starts the visit in state 1.
			if (mobble.mState == 7) {
				mobble.setState(1);
			}

			// Stats are loaded, linked back to the mobble and reset for a new day before anything
			// else reads them.
			mobble.mStats = MobbleStats.load(this, mobble);
			mobble.mStats.mMobble = mobble;
			mobble.mStats.resetIfNewDay();

			mobble.currentSet = MobbleSet.loadById(mobble.mCurrentSetId);

			mobbleView = new MobbleSceneView(this, bitmapCache);

			mobbleView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			// Index 0 puts the scene beneath every view of the layout.
			rootLayout.addView(mobbleView, 0);

			levelLabel.setText(mobble.mName.toUpperCase());
			// Names longer than 7 characters lose 1 sp each from 26: a 10-letter name gives 23 sp.
			if (mobble.mName.length() > 7) {
				int textSize = 26 - (mobble.mName.length() - 7);
				levelLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}

			showLevel();

			int kindId = mobble.mKindId;

			sfxPlayer = new SafeMediaPlayer(null);
			// Music loads on its own thread, so musicPlayer can still be null later; every use of
			// it checks for that.
			new Thread(new MusicLoader(this)).start();

			happinessBar = new SpeedoMeterView(this, handler3);

			if (mobble.isMaxLevel()) {
				setMenuState(true);
			}
			this.bottomBar.addView(this.happinessBar);
			// The bar is set at once to the current happiness; onHappyChanged then sets it again
			// through setSpeedSmooth.
			this.happinessBar.setSpeed(mobble.mHappiness);

			onHappyChanged();
			// Each toggle wraps one ImageView with an off and an on drawable and calls its select
			// or deselect listener on change.
			showerButton = new ToggleImageButton(
					(ImageView) findViewById(R.id.casualscene_buttons_shower),
					bitmapCache, handler3, R.drawable.interface_bouton_sets_0_80x85, R.drawable.interface_bouton_sets_1_80x85);

			foodButton = new ToggleImageButton(
					(ImageView) findViewById(2131100153),
					bitmapCache, handler3, R.drawable.interface_bouton_activity_0_80x85, R.drawable.interface_bouton_activity_1_80x85);

			brushButton = new ToggleImageButton(
					(ImageView) findViewById(2131100151),
					bitmapCache, handler3, R.drawable.interface_bouton_feed_0_80x86, R.drawable.interface_bouton_feed_1_80x86);

			lightButton = new ToggleImageButton(
					(ImageView) findViewById(2131100155),
					bitmapCache, handler3, R.drawable.interface_bouton_lumiere_0_80x84, R.drawable.interface_bouton_lumiere_1_80x84);

			feedImage.setOnClickListener(new SendClickListener(this));

			// One listener serves the touch area click, its long-press handler and the level text.
			ShowStatsClickListener showStatsClickListener = new ShowStatsClickListener(
					this);
			touchArea.setOnTouchListener(new LongPressTouchListener(this,
					showStatsClickListener));
			touchArea.setOnClickListener(showStatsClickListener);
			findViewById(R.id.casualscene_leveltext).setOnClickListener(
					showStatsClickListener);
			cleanImage.setOnClickListener(new MobbleInfoClickListener(this));
			foodButton.setOnSelectListener(new ResetButtonClickListener(this));

			foodButton.setOnDeselectListener(new HideMenuClickListener(this));

			lightButton.setOnSelectListener(new RoomLightClickListener(this));

			lightButton.setOnDeselectListener(new SleepButtonClickListener(this));
			// The light toggle starts matching the wallpaper's stored light state.
			if (wallpaper.mLightsOn) {
				lightButton.setSelectedState(true);
			} else {
				lightButton.setSelectedState(false);
			}

			brushButton
					.setOnSelectListener(new ResetRoomClickListener(this));
			brushButton.setOnDeselectListener(new MenuCloseClickListener(this));

			showerButton.setOnSelectListener(new FinishTutorialClickListener(this));
			showerButton.setOnDeselectListener(new PanelCloseClickListener(this));
			// Entering in state 12 hides the menu and shows the tutorial popup; state 3 shows the
			// panels.
			if (mobble.mState == 12) {
				setMenuVisible(false);
				showTutorialPopup(true);
			} else if (mobble.mState == 3) {
				setPanelsVisibility(true, true);
			}

			// A diff of 0 only refreshes the money text, with no floating text or sound.
			onWalletChanged(0);

			if (comesFromCapture && !inMenu) {
				this.setResult(113);
				showTutorialPopup(true);
			}

			exerciseList = new ArrayList<Exercise>();
			mobbleSets = new ArrayList<MobbleSet>();
			itemAdapter = new FoodAdapter(this, bitmapCache, mobbleView);
			exerciseAdapter = new ExerciseAdapter(this, exerciseList,
					bitmapCache, mobbleView, mobble);
			new MobbleSetAdapter(this, mobbleSets, bitmapCache,
					mobble.currentSet, mobbleView, mobble, handler3);
			gridContainer = (FrameLayout) findViewById(R.id.casualscene_slidingpanel_container);
			// Shown inside the grid container when the food adapter is empty, offering the shop
			// button.
			emptyListView = LayoutInflater.from(this).inflate(2130903158, null);
			View shopButton = emptyListView
					.findViewById(R.id.shop_today_button);
			TextView shopLabel = (TextView) emptyListView
					.findViewById(R.id.shop_today_label);
			shopLabel.setTypeface(getCoasterTypeface());
			ViewHelper.fitTextSize(shopLabel, -1);
			shopButton.setOnClickListener(new ShopClickListener2(this));

			nextPageImage.setOnClickListener(new IncrementClickListener(this));

			prevPageImage.setOnClickListener(new DecrementClickListener(this));

			// Slides the panel down from one own height above into place in 500 ms; showAdapter
			// replaces it with a decelerating copy each time the panel opens.
			slideAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			slideAnimation.setDuration(500);
			slideAnimation.setFillAfter(true);
			slideAnimation.setInterpolator(new LinearInterpolator());

			if (mobble.isMaxLevel()) {
				setMenuState(true);
				nameLabel.setBackgroundResource(R.drawable.interface_compteur_bas_gold_2_bis_116x60);
			}
			// Saved after the possible new-day reset so the reset is kept.
			mobble.mStats.save(this);

			String msg3 = "Oncreate took " + (System.nanoTime() - startTime);
			if (getIntent().hasExtra("comesFromNotif")) {
				Bundle bundle = new Bundle();
				bundle.putString("mobble", mobble.mName);
				Analytics.logEvent("Click on Mobble notification", bundle);
			}

			// Fades between full and 0.2 alpha every 300 ms, forever, back and forth.
			blinkAnimation = new AlphaAnimation(1, (float) 0.2);
			blinkAnimation.setDuration(300);
			blinkAnimation.setInterpolator(new LinearInterpolator());
			blinkAnimation.setRepeatCount(Animation.INFINITE);
			blinkAnimation.setRepeatMode(Animation.REVERSE);

			onCloseListener = new FinishCasualPartClickListener(this);
			Bundle bundle = new Bundle();
			bundle.putString("mobble", mobble.mName);
			Analytics.logEvent("visit_room", bundle);
		} else {
			// Without a usable mobble the room layout is replaced by the full-screen wallpaper;
			// the popup is added only when the mobble lookup failed.
			setContentView(2130903079);

			Bitmap bitmap = bitmapCache.getBitmap(wallpaper
					.scaleResource(bitmapCache));
			String msg2 = "bgBmp=" + bitmap;

			ImageView bgImage = (ImageView) findViewById(R.id.wallpaper_full_image);

			bgImage.setImageBitmap(bitmap);
			if (mobble == null) {
				View popupLayout = View.inflate(this, 2130903078, null);

				int bundleId = wallpaper.mId;
				TextView nameLabel = (TextView) popupLayout
						.findViewById(R.id.popup_title_label);
				TextView mobbleName = (TextView) popupLayout
						.findViewById(R.id.popup_district_label);
				TextView discoverLabel = (TextView) popupLayout
						.findViewById(R.id.mobblesfullscreen_button_discover);

				View closeButton = popupLayout
						.findViewById(R.id.mobblesfullscreen_close_button);

				nameLabel.setTypeface(MActivity.loadCoasterTypeface(this));
				mobbleName.setTypeface(MActivity.loadCoasterTypeface(this));
				discoverLabel.setTypeface(MActivity.loadCoasterTypeface(this));

				// Labels longer than 18 characters drop to 15 sp.
				if (mobbleName.getText().toString().length() > 18) {
					mobbleName.setTextSize(15.0F);
				}
				mobbleName.setTextColor(0xFFFFCC5E);
				discoverLabel.setTextColor(0xFFFFCC5E);
				VibratorHelper vibratorHelper = new VibratorHelper(
						(Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
				mobbleName.setOnClickListener(new ShopOpenClickListener(this,
						bundleId));
				discoverLabel.setOnClickListener(new HomeOpenClickListener(this,
						bundleId, vibratorHelper));
				MActivity.applyCoasterStyle((TextView) popupLayout
						.findViewById(R.id.mobblesfullscreen_message_label), this);
				closeButton
						.setOnClickListener(new ConfirmClickListener(
								vibratorHelper, this, bundleId));
				FrameLayout mainContainer = (FrameLayout) findViewById(R.id.wallpaper_full_main_container);
				mainContainer.addView(popupLayout);
			}
		}

	}

	/**
	 * All four must hold: an offer intent is present, the app launched more than 3 times, the
	 * mobble is above level 1 and the wishlist test flag is on.
	 */
	static boolean canShowVideo(MobbleActivity activity) {
		return activity.videoIntent != null
				&& MobbleApplication.launchCount > 3
				&& activity.mobble.getLevel() > 1 && AbTestConfig.isWishlistEnabled();
	}

	static void markVideoRequested(MobbleActivity activity, boolean b) {
		activity.videoRequested = true;
	}

	/**
	 * Its result comes back to onActivityResult with request code 8943.
	 */
	static void launchVideo(MobbleActivity activity) {
		Analytics.logEvent("Vungle launch video");
		if (activity.videoIntent != null) {
			activity.startActivityForResult(activity.videoIntent, 8943);
		}
	}

	public final void onCristalsPicked() {
		if (!Tuto.showedCristalsExplanation.value) {
			Tuto.show(this, handler3, Tuto.showedCristalsExplanation, 1500,
					new InterrupteurExplanationDismissListener(this),
					onCloseListener);
		}
	}

	// MobbleEventListener declares it, but nothing sends it; the room has nothing to do then.
	public final void onResume2() {
	}

	/**
	 * Drops count crystals in the scene, adds them to the lifetime total, checks the 10000, 100000
	 * and 1000000 thresholds and persists the total.
	 */
	@Override
	public final void onCountChanged(int count2) {
		mobbleView.dropCristals(count2);

		PlayerStats currStats = MobbleApplication.achievementStore;
		currStats.cristalsCumulated.addValue(count2);

		Achievement.checkSome(currStats, Achievement.cristals10000);
		Achievement.checkSome(currStats, Achievement.cristals100000);
		Achievement.checkSome(currStats, Achievement.cristals1000000);

		PlayerStats.saveStat("nbCristalsCumulated",
				currStats.cristalsCumulated);

	}

	/**
	 * Each player is released only if it was made; the music's stop is guarded since it can throw,
	 * and release still runs after.
	 */
	@Override
	protected void onDestroy() {
		if (happinessBar != null) {
			this.happinessBar.stopThread();
		}
		if (tempPlayer != null) {
			tempPlayer.release();
		}

		if (sfxPlayer != null) {
			sfxPlayer.release();
		}
		if (musicPlayer != null) {
			try {
				musicPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			musicPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Called from the send button's click listener.
	 */
	static void onFeedClicked(MobbleActivity activity) {
		// The first press sets points to 43 and shows the food tutorial instead of opening the share
		// screen. The screen is never opened from an activity that is finishing.
		if (!Tuto.showedFoodExplanation.value) {
			activity.mobble.mPoints.setValue(43);
			Tuto.show(activity, activity.handler3, Tuto.showedFoodExplanation,
					2000, new CoeurUnlockDismissListener(activity),
					activity.onCloseListener);
		} else if (!activity.isFinishing()) {
			Bundle bundle = new Bundle();
			bundle.putInt("mobbleKindId", activity.mobble.mKindId);
			activity.openScreen(2, bundle);
		}
		activity.notifyServiceResumed();
	}

	/**
	 * Marks all cleaning tutorials done, hides the crystal hint, adds 1000 cleanness and applies
	 * the wash wishes; b adds the scratch bonus of 1 crystal and 5 points.
	 */
	public final void finishCleaning(boolean b) {
		Tuto.unlockedCristals.value = true;
		Tuto.showedDragAndDropSponge.value = true;
		Tuto.showedScratchSponge.value = true;
		cristalImage.setVisibility(View.GONE);
		mobble.addCleaness(1000.0F);
		mobble.mStats.applyWashItems();
		performCleanAction();
		if (b) {
			Tuto.showedScratchSponge.value = true;
			mobble.addCristals(1);
			mobble.addPoints(5);
		}
		if (!Tuto.showedCristalsExplanation.value) {
			Tuto.show(this, handler3, Tuto.showedCristalsExplanation, 6000,
					new InterrupteurRetryDismissListener(this),
					onCloseListener);
		}
	}

	/**
	 * Re-enables the buttons that onItemUsed disabled, and awards 2 or 3 crystals plus 1
	 * point.
	 */
	private void onExerciseDone() {
		sendServiceFlag(true);

		foodButton.setEnabledState(true);
		brushButton.setEnabledState(true);
		lightButton.setEnabledState(true);
		showerButton.setEnabledState(true);

		runOnUiThread(new ShowHeaderRunnable(this));

		mobble.mNbExercisesDone++;
		// The reward is 2 or 3 crystals, drawn by DecayMath.
		mobble.addCristals(DecayMath.randomTwoOrThree());
		mobble.addPoints(1);
		mobble.mStats.applyExerciseItems();
		mobble.addExcitement(100.0F);
		performCleanAction();
		mobbleView.stopSound();
		if (!Tuto.showedSpongeExplanation.value) {
			mobble.resetCleaness(0.0F);
			handler3.postDelayed(new SpongeExplanationRunnable(this), 3000L);
		}

		// When every exercise was done recently the mobble gets 250 sleep and an alert is shown.
		if (mobble.allExercisesRecent()) {
			mobble.setSleep(250.0F);
			runOnUiThread(new ShowAlertDialogRunnable(this));
		}
	}

	@Override
	public final void onHappyChanged() {
		happinessBar.setSpeedSmooth(mobble.mHappiness);
	}

	/**
	 * Counts a jump, enters state 5, applies jump wishes and adds 50 excitement plus crystals
	 * rolled by rollMutation.
	 */
	public final void notifyJump() {
		MobbleApplication.achievementStore.addJumps(1);
		mobble.setState(5);
		mobble.mStats.applyJumpItems();
		mobble.addExcitement(50.0F);
		mobble.addCristals(DecayMath.rollMutation(mobble));
		AnalyticsEvents.trackMobble(mobble);
	}

	@Override
	public final void onLevelChanged(int i) {
		Bundle bundle = new Bundle();
		bundle.putString("mobble", mobble.mName);
		bundle.putInt("level", i);
		Analytics.logEvent("level_up", bundle);

		PlayerStats currStats = MobbleApplication.achievementStore;
		Achievement.checkSome(currStats, Achievement.level5Five);
		Achievement.checkSome(currStats, Achievement.level10Five);
		Achievement.checkSome(currStats, Achievement.level20One);
		Achievement.checkSome(currStats, Achievement.level20Five);
		Achievement.checkSome(currStats, Achievement.level20Twenty);

		runOnUiThread(new AddStatusFragmentsRunnable(this, i));
		switch (i) {
		case 2:
			runOnUiThread(new ShowCardRunnable(this));
			break;
		case 3:
			ArrayList<MobbleSet> localSets = MobbleSet
					.loadByKind(mobble.mKindId);
			if (localSets != null && localSets.size() > 0) {
				runOnUiThread(new OutfitsRunnable(this, localSets));
			}
			break;
		case 4:
			runOnUiThread(new WallpaperRunnable(this));
			break;
		case 5:
			runOnUiThread(new MobbleLevelMaxTutoRunnable(this));
			break;
		default:
			break;
		}
		if (i == 20) {
			setMenuState(true);
		}

		// Until the level explanation has shown, sounds are reloaded and the explanation follows 6
		// s later.
		if (!Tuto.showedLevelExplanation.value) {
			mobbleView.reloadSounds();
			handler3.postDelayed(new LevelExplanationRunnable(this), 6000L);
		}

		handler3.postDelayed(new RefreshRunnable2(this), 1000L);

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Does nothing until the scene surface is ready; then sets sprite, bubble, night mode and, on
	 * change, the status text.
	 */
	void updateStatus() {
		String msg;
		if (mobbleView.surfaceReady) {
			if (mobbleStatusItems == null) {
				loadSpriteAnimations();
			}

			// An expression of 8 keeps the current sprite; any other replays only if it differs
			// from the current one.
			int expression = ActionDurationTable.getStepCount(mobble.mStatus,
					mobble.mState);

			if (expression != 8
					&& (currentSprite == null || expression != currentSprite.expression)) {
				for (SpriteAnimation spriteAnimation : mobbleStatusItems) {
					if (spriteAnimation.expression == expression) {
						msg = "Setting new sprite width id : " + expression;

						setSprite(spriteAnimation, null);
						break;
					}
				}
			}

			// First matching case wins, state 3 before all: status 8 in state 3 shows sleep, not
			// sick; status 4 in state 7 shows hunger; no match gives 0, no bubble.
			int bubbleResId;

			int sttus = mobble.mStatus;
			int state = mobble.mState;
			if (state == 3) {
				bubbleResId = R.drawable.emote_sommeil_105x105;
			} else if (sttus == 8) {
				bubbleResId = R.drawable.emote_sick_105x105;
			} else if (sttus == 2 && state == 1) {
				bubbleResId = R.drawable.emote_bored_105x105;
			} else if (sttus == 3 && state == 1) {
				bubbleResId = R.drawable.emote_sommeil_105x105;
			} else if (sttus == 4 && (state == 1 || state == 7)) {
				bubbleResId = R.drawable.emote_faim_105x105;
			} else if (state == 21) {
				bubbleResId = R.drawable.emote_sommeil_refus_105x105;
			} else if (state == 13) {
				bubbleResId = R.drawable.emote_faim_105x105;
			} else if (state == 1013) {
				bubbleResId = R.drawable.emote_sommeil_105x105;
			} else {
				bubbleResId = 0;
			}

			mobbleView.showBubble(bubbleResId);
			// Night mode exactly when cleanness is 0 and the state is neither 9 nor 12.
			if (!mobble.isInAnyState(new int[] { 9, 12 })
					&& mobble.mCleaness == 0.0F) {

				mobbleView.setNightMode(true);
			} else {
				mobbleView.setNightMode(false);
			}
			// Compares with the previous state and status kept by the mobble, so the text is
			// posted on the first pass and after real changes.
			if (!statusChanged || mobble.previousState != mobble.mState
					|| mobble.previousStatus != mobble.mStatus) {
				statusChanged = true;
				msg = "onStatusChanged " + mobble.mStatus;

				runOnUiThread(new StatusTextRunnable(this));
			}
		}
	}

	/**
	 * Saves the mobble and tells the service play resumed once the overlay closes.
	 */
	public final void onOverlayHidden() {
		wasShowing = false;
		mobble.saveToDatabase();
		notifyServiceResumed();
	}

	public final void onOverlayShown() {
		wasShowing = true;
		// Social sync runs only while the player is signed up.
		if (PlayerPrefs.signedUp) {
			SocialManager.getInstance().sync();
		}
		notifyServicePaused();
	}

	// The egg hatches only while the room is in front.
	final boolean canHatchEgg() {
		return !paused;
	}

	// After the hatch, the new mobble's name is shown for 2 s (NameDialogRunnable).
	final void showLightsPopup() {
		handler3.post(new NameDialogRunnable(this));
	}

	// Once the name is gone, the tutorial begins with the food explanation.
	final void onNameDialogDismissed() {
		Tuto.show(this, handler3, Tuto.showedFoodExplanation, 2000,
				new CoeurUnlockDismissListener(this), onCloseListener);
		refreshControls();
	}

	// A thrown mobble has landed; called from the drawing thread, so the reward is posted.
	final void onShowered() {
		handler3.post(new LevelSelectRunnable(this));
	}

	// Before the level explanation, the 10-stroke tickle reward (ShowHintRunnable) runs on
	// handler3; its points bring level 2, whose level-up then shows the explanation.
	final void showLevelExplanation(Runnable reward) {
		handler3.post(reward);
	}

	// Touching the mobble cancels the jump that follows the greeting state 22.
	final void cancelIdleTimer() {
		handler3.removeCallbacks(idleRunnable);
	}

	// Takes down the help arrow of showArrowHelpAt once the player acts.
	final void dismissTip() {
		if (!arrowViews.isEmpty()) {
			arrowViews.clear();
			mobbleView.hidePopup();
		}
	}

	// Set while an item dragged from the panel is in the player's hand.
	final void setInteractive(boolean dragging) {
		sleepingFlag = dragging;
	}

	// Opens the share screen for a share type; the result comes back with request code 32.
	final void openScreen(int type, Bundle extra) {
		// Launched by class name; the share result returns to onActivityResult with request code
		// 32.
		Intent intent = new Intent().setClassName(this, "com.dralatra.mobbles.social.ShareOnFBActivity");
		intent.putExtra("type", type);
		intent.putExtra("extra", extra);
		startActivityForResult(intent, 32);
	}

	/**
	 * Static and context-based so it can be shown from outside this activity; the download starts
	 * only from the positive button.
	 */
	public static void showRedownloadPopup(Context context, Mobble mobble,
			Handler handler, ImageCache bitmapCache) {
		BaseDialog builder = new BaseDialog(context, (byte) 0);
		Bundle bundle = new Bundle();
		bundle.putString("mobble", mobble.mName);
		Analytics.logEvent("Redownload Mobble", bundle);
		builder.setTitleResource(2131297128);
		builder.setPositiveButtonResource(2131297129,
				new StartDownloadClickListener(builder, context, mobble,
						bitmapCache, handler));
		builder.setNegativeButtonResource(2131296319, null);
		builder.show();

	}

	/**
	 * Items exist only in test mode (onPrepareOptionsMenu); every handled case still falls through
	 * to the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String msg = "MenuItem ID : " + item.getItemId();
		switch (item.getItemId()) {
		case 1:
			showRedownloadPopup(this, mobble, handler3, bitmapCache);
			break;
		case 2:

			ArrayList<ResourceItem> arrayList = new ArrayList<ResourceItem>();
			// About half the posing resources of this kind, chosen at random, are mapped to one
			// fixed image and downloaded with forceDownload.
			for (String string : ImageCache.resources.keySet()) {
				if (string.startsWith("posing_" + mobble.mKindId)
						&& Math.random() > 0.5) {
					arrayList
							.add(new ResourceItem(
									ServerUrls.getBaseUrl(false) + "static/website/img/gummy_facteur.png",
									string));

				}

			}
			DownloadQueue downloadQueue = new DownloadQueue(arrayList,
					bitmapCache, new NoOpCallback(this));
			downloadQueue.forceDownload = true;
			downloadQueue.start();
			break;
		case 3:

			mobble.mStats.mValues.clear();
			break;
		case 99:
			handler3.postDelayed(new NoOpRunnable(this), 400L);
			break;
		case 1011:
			new BaseDialog(this, (byte) 0).setTitle("Are you sure ?")
					.setPositiveButton("Delete this room",
							new SetWallpaperClickListener(this))
					.setNegativeButton("Cancel", null).show();
			break;
		case 9000:
			mobble.addPoints(50);
			break;
		case 8000:
			mobble.addPoints(5000);
			break;
		case 9001:

			showSpongeMenu();
			break;
		case 9002:
			Achievement.jumps.unlocked = false;
			MobbleApplication.achievementStore.addJumps(100000);
			break;
		case 9003:
			mobble.setSleep(300.0F);
			mobble.saveToDatabase();
			MobbleApplication.getInstance().refreshMobbles();
			break;
		case 9004:

			MobbleRewardPopup rewardPopup = new MobbleRewardPopup(this,
					MobbleStats.BREAKFAST, mobble, bitmapCache);
			rewardPopup.show();
			break;
		case 9005:
			break;
		case 9006:
			mobble.setState(24);
			break;
		case 9007:
			mobble.startFreezing(true);
			break;
		case 9008:
			onStateChanged(MobbleStats.BREAKFAST);
			break;
		case 9009:
			mobbleView.showPopupText(100, 100, 180, "TOUCH THE\nMOBBLE");
			break;
		case 9010:
			// Throws if the kind has no exercises, since it reads index 0.
			addPopup(new ItemPopup(this, exercises.get(0), bitmapCache));
			break;
		case 9015:
			mobbleView.showPopupText(mobbleView.mobbleSprite.scaledWidth + 60,
					(int) (mobbleView.mobbleSprite.y - 30.0F), 0,
					getString(2131296433));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return super.onOptionsItemSelected(item);
	}

	public final void drawSnapshot(Bitmap avatarBitmap, Canvas canvas) {
		handler3.post(new SnapshotDrawer(this, canvas, avatarBitmap));
	}

	/**
	 * The video and countdown runnables are removed so nothing fires on the paused room.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		sendServiceFlag(true);
		setMenuVisible(true);

		paused = true;

		wallpaper.update2();
		handler3.removeCallbacks(videoRunnable);
		handler3.removeCallbacks(uiRunnable);
		exitFlag = false;

		if (mobble != null) {
			// The timer is cancelled before the state change and save below, so no tick runs
			// against the saved values. onResume makes a new timer unless it finishes first.
			if (gameTimer != null) {
				gameTimer.purge();
				gameTimer.cancel();
			}

			mobble.mIsCurrenttlyBeingVisited = false;
			mobble.listener = null;
			// Unless in state 3, 12 or 24, the mobble is left asleep (3) when lights are off and
			// status is not 4, otherwise idle (1); lights off with status 4 gives 1.
			if (!mobble.isInAnyState(new int[] { 3, 12, 24 })) {
				if (!wallpaper.mLightsOn && mobble.mStatus != 4) {
					mobble.setState(3);
				} else {
					mobble.setState(1);
				}
			}
			mobble.saveToDatabase();

			String msg = " onPause, save with value msleep=" + mobble.mSleep
					+ "  mobble=" + mobble;

			if (mobble.mStats != null) {

				mobble.mStats.save(this);
			}

			try {
				// A failing stop is tried once more inside the catch before both traces are
				// printed.
				if (musicPlayer != null && musicPlayer.isPlaying()) {
					musicPlayer.stop();
				}

			} catch (Exception e1) {
				try {

					musicPlayer.stop();

				} catch (Exception e) {
					e.printStackTrace();
				}
				e1.printStackTrace();

			}
		}
		// Listeners are cleared so callbacks no longer reach the paused activity; onResume sets
		// them again.
		Achievement.achievementListener = null;
		Wallet.listener = null;
		if (mobble != null) {
			mobble.listener = null;
			mobble.mStats.mListener = null;
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilt on each opening; outside test mode the menu stays empty though true is returned.
		menu.clear();
		if (MobbleApplication.testMode) {
			menu.add(0, 1, 0, "ReDownload");
			menu.add(0, 2, 0, "Corrupt!");
			menu.add(0, 3, 0, "reset counters!");
			menu.add(0, 9000, 0, "+50xp");
			menu.add(0, 8000, 0, "+5000xp");
			menu.add(0, 9001, 0, "test popups");
			menu.add(0, 9002, 0, "achievement");
			menu.add(0, 9003, 0, "tired");
			menu.add(0, 9004, 0, "test checlistitem");
			menu.add(0, 9005, 0, "require level4");
			menu.add(0, 9006, 0, "Kill Mobble");
			menu.add(0, 9007, 0, "freeze");

			menu.add(0, 9008, 0, "complete achievement");
			menu.add(0, 9009, 0, "fleche help");
			menu.add(0, 9010, 0, "new toy");
			menu.add(0, 9015, 0, "mobbfeche");

		}
		return true;
	}

	/**
	 * Counts a punch, checks its achievement, persists it and adds crystals from rollMutation.
	 */
	public final void onFinishTutorial() {
		PlayerStats currStats = MobbleApplication.achievementStore;
		currStats.punches.addValue(1);
		Achievement.checkSome(currStats, Achievement.punches);

		PlayerStats.saveStat("nbPunches", currStats.punches);

		AnalyticsEvents.trackMobbleAction(mobble);
		mobble.addCristals(DecayMath.rollMutation(mobble));
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler3.post(new SponsorPayInitRunnable(this));

		paused = false;

		// If the mobble has been removed from the application's list, the room finishes instead of
		// resuming.
		if (mobble != null) {
			if (MobbleRepository.findById(mobble.mId, MobbleApplication
					.getInstance().getMobbles()) == null) {
				finish();
				return;
			}
			mobble.startTicking(this, handler3);

			if (brushButton != null) {
				brushButton.setSelected(false);
				refreshControls();
			}

			mobble.mIsCurrenttlyBeingVisited = true;

			loadSpriteAnimations();
			mobble.listener = this;
			mobble.mStats.mListener = this;

		}

		// Marks the food adapter for a fresh first load on the next display.
		if (itemAdapter != null) {
			itemAdapter.firstLoad = true;
		}

		if (mobble != null) {

			String msg = " onResume, resume with value msleep=" + mobble.mSleep
					+ "  mobble=" + mobble;

			// States 3, 12 and 24 are kept across resume; other states restart at 1 or 22.
			if (!mobble.isInAnyState(new int[] { 3, 12, 24 })) {

				// When status is 1, there is about a 25% chance to enter state 22.
				// onTimeChanged turns the later exit from 22 into a jump.
				if (mobble.mStatus == 1 && Math.random() > 0.75) {
					mobble.setState(22);

					handler3.postDelayed(idleRunnable, 2000L);

				} else {
					mobble.setState(1);
				}
			}
			// A computed status of 5 shows the sad-mobble tutorial.
			if (mobble.computeStatus() == 5) {
				Tuto.show(this, handler3, Tuto.showedMobbleSadTuto, null);
			}

			// One task runs at once; the other runs immediately and then every 10 s until onPause
			// cancels the timer.
			gameTimer = new Timer();

			gameTimer.schedule(new ThreadNameTask(this), 0L);
			gameTimer.scheduleAtFixedRate(new HourTickTask(this), 0L, 10000L);
		}

		setMenuVisible(false);
		// The casual tutorial closes on resume unless its conclusion was shown or the mobble is in
		// state 12.
		if (!Tuto.showedConclusion.value && mobble != null
				&& mobble.mState != 12) {
			Tuto.finishCasualPart(this);
		}

		Wallet.getInstance().listener = this;

		onWalletChanged(0);

		Achievement.achievementListener = this;
	}

	/**
	 * Asks for video offers with this activity as listener; the answer arrives through the
	 * onSPBrandEngage callbacks, and an exception leaves videoIntent unchanged.
	 */
	static void requestVideoOffers(MobbleActivity activity) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("pub0", "video");
			SponsorPayPublisher.getIntentForMBEActivity(SponsorPay
					.getCurrentCredentials().getCredentialsToken(), activity,
					activity, "USD", map, null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public final void onSetChanged() {
		exercises = Exercise.listByMobbleKind(mobble.mKindId);
		loadExercises();

		if (currentSprite != null) {
			setSprite(currentSprite, null);
		}
		showerButton.setSelected(false);
	}

	/**
	 * Logs kind, state and wallpaper, then saves the bitmap on a separate thread.
	 */
	public final void saveSnapshot(Bitmap bitmap) {
		HashMap<String, String> custom = new HashMap<String, String>();
		custom.put("kindId", "" + mobble.mKindId);
		custom.put("state", "" + mobble.mState);
		custom.put("wallpaper", "" + wallpaper.kindId);
		AnalyticsEvents.trackEventWithParams("snapshot", custom);
		new Thread(new SnapshotSaver(this, bitmap)).start();
	}

	@Override
	public final void onFoodGiven(FoodItem item) {
		String msg = "onStartEating with id " + item.kindId
				+ "  (energydrink=29)";

		if (mobble.mStatus == 4) {
			mobble.addPoints(5);
		}

		// Sound plays only with effects on and the music already loaded.
		if (OptionsSettings.fxOn && musicPlayer != null) {
			musicPlayer.start();
		}
		foodButton.setEnabledState(false);
		brushButton.setEnabledState(false);
		lightButton.setEnabledState(false);
		showerButton.setEnabledState(false);
		sendImage.setClickable(false);
		Tuto.showedDragAndDropFood.value = true;
	}

	@Override
	public final void onItemUsed(Exercise exercise) {
		sendServiceFlag(false);
		if (mobble.mStatus == 2) {
			mobble.addPoints(5);
		}
		foodButton.setEnabledState(false);
		brushButton.setEnabledState(false);
		lightButton.setEnabledState(false);
		showerButton.setEnabledState(false);
		runOnUiThread(new DimRunnable(this));
		AnalyticsEvents.trackExercise(mobble, exercise.id);
		for (SpriteAnimation spriteAnimation : mobbleStatusItems) {
			if (spriteAnimation.id == exercise.spriteId) {
				String msg = "Start exercise " + exercise.id;
				setSprite(spriteAnimation, exercise);
				return;
			}
		}
		mobble.setState(1);
	}

	@Override
	public final void onTimeChanged(long date) {
		String msg = "onStateChanged " + mobble.mState;
		if (mobble.mState == 12) {
			showTutorialPopup(true);
		}
		if (mobble.mState == 24) {
			showEngageVideo(true);
		}
		if (mobble.previousState == 3 && mobble.mState != 3) {
			mobble.notifyTimeInState(date);
		} else if (mobble.previousState == 22 && mobble.mState != 22) {
			performJumpAction();
		} else if (mobble.previousState != 3 && mobble.mState == 3) {
			if (!Tuto.showedWakeUpExplanation.value) {
				mobble.setSleep(750.0F);
			}
			runOnUiThread(new WakeUpTutoRunnable(this));
		} else if (mobble.previousState == 4 || mobble.mState != 4) {
			if (mobble.previousState == 4 && mobble.mState != 4) {
				onExerciseDone();
				foodButton.reset();
			} else if (mobble.previousState == 4 && mobble.mState != 4) {
				onExerciseDone();
				foodButton.reset();
			} else if (mobble.previousState == 15 && mobble.mState != 15) {
				foodButton.reset();
			} else if (mobble.previousState == 2 && mobble.mState != 2) {
				if (mobble.lastFood.kindId == 29) {
					mobbleView.flashScreen();
					mobble.drinkEnergy();
				}
				if (musicPlayer != null) {
					musicPlayer.stop();
				}
				try {
					musicPlayer.prepareAsync();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				brushButton.reset();
				performJumpAction();
				mobble.mStats.applyMealItems();
				sleepingFlag = false;
				runOnUiThread(new CoeursExplanationRunnable(this));
			}
		}
		int state = mobble.mState;
		// The dizzy bubble shows only while the state is 10. This runs after every transition,
		// and the status is refreshed afterwards.
		mobbleView.setSpeechHidden(mobble.mState == 10);
		updateStatus();
	}

	/**
	 * Status changes only refresh the display.
	 */
	@Override
	public final void onStatusChanged() {
		updateStatus();
	}

	/**
	 * Counts a tickle, checks its achievement and persists the count under "nbTickles".
	 */
	public static void recordTickle() {
		PlayerStats currStats = MobbleApplication.achievementStore;
		currStats.tickles.addValue(1);
		Achievement.checkSome(currStats, Achievement.tickles);
		PlayerStats.saveStat("nbTickles", currStats.tickles);
	}

	/**
	 * Logs the wish with mobble name and level and hands it to the UI thread; test item 9008 calls
	 * it with BREAKFAST.
	 */
	@Override
	public final void onStateChanged(Wish wish) {
		Bundle bundle = new Bundle();
		bundle.putString("mobble", mobble.mName);
		bundle.putInt("level", mobble.getLevel());
		bundle.putString("item", wish.label);
		Analytics.logEvent("wishlist_item", bundle);
		runOnUiThread(new StatsRunnable(this, wish));
	}

	@Override
	public final void onTimestampChanged(long date) {
		AnalyticsEvents.trackSleep(mobble);
		handler3.postDelayed(new StatsUpdateRunnable(this, date), 1000L);
		showProgress(true);
		setPanelsVisibility(false, false);
		if (!wallpaper.mLightsOn) {
			lightButton.release();
		}
		// date is compared with 30 minutes in ms: 45 minutes, 2700000, beats 1800000 and drops one
		// crystal.
		if (date > DateUtils.MINUTE_IN_MILLIS * 30) {
			mobbleView.dropCristals(1);
		}

		int status = mobble.mStatus;
		if (!Tuto.showedWishListExplanation.value) {
			runOnUiThread(new WishListTutoRunnable(this));
		}
	}

	@Override
	public final void onWalletChanged(int moneyDiff) {

		runOnUiThread(new LevelTextRunnable(this));
		if (moneyDiff > 0) {
			String msg = "" + moneyDiff;
			handler3.post(new FloatingTextRunnable(this, msg));
			try {
				if (mobbleView != null) {
					mobbleView.playHappySound();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Deselects the three panel toggles; the light toggle is left alone.
	 */
	public final void hideControls() {
		foodButton.setSelectedState(false);
		brushButton.setSelectedState(false);
		showerButton.setSelectedState(false);
	}

	/**
	 * Ignores y: the arrow always goes above the view, mode 2, with x 0.
	 */
	public final void showArrowHelp(View view, int y) {
		showArrowHelpAt(view, 2, 0);
	}

	/**
	 * Mode 2 centres the arrow and lifts it view height plus 30 above the view's top; mode 1 sets
	 * it view height minus 40 below. A view at (100, 500), 80x60, with a 40-wide arrow gives mode
	 * 2 at (120, 410).
	 */
	public final void showArrowHelpAt(View view, int y, int x) {
		rootLayout.removeView(arrowImage);

		arrowImage.clearAnimation();
		int[] viewPos = new int[2];
		view.getLocationOnScreen(viewPos);
		if (y == 2) {
			viewPos[0] += view.getWidth() / 2 - arrowImage.getWidth() / 2;
			viewPos[1] -= view.getHeight() + 30;
		} else if (y == 1) {
			viewPos[0] += view.getWidth() / 2 - arrowImage.getWidth() / 2;
			viewPos[1] += view.getHeight() - 40;

		}
		// The info button gets an extra (20, 10) offset.
		if (view == cleanImage) {
			viewPos[0] += 20;
			viewPos[1] += 10;
		}
		arrowViews.add(view);
		// The arrow is drawn by the scene view at this position.
		mobbleView.showPopup(viewPos[0], viewPos[1], x);

		String msg = "setarrowHelp x=" + viewPos[0] + "  y=" + viewPos[1];

	}

	public final void showEngageVideo(boolean b) {

		showTutorialPopup(b);
		mobbleView.setNightModeFlag(b);
		// Built once and reused for every showing.
		if (engagePanel == null) {
			engagePanel = new PromoView(this, new ResurrectClickListener(this),
					new ExitClickListener(this));
		}
		if (b) {
			// addView throws when the panel already has a parent, as on a second showing, so the
			// exception is caught.
			try {
				rootLayout.addView(engagePanel);
			} catch (Exception e1) {

				e1.printStackTrace();
			}

		} else {
			rootLayout.removeView(engagePanel);
		}

	}

	public final void refreshControls() {

		brushButton.setEnabledState(Tuto.showedFoodExplanation.value);
		foodButton.setEnabledState(Tuto.showedSpongeExplanation.value
				|| Tuto.showedLevelExplanation.value);
		showerButton.setEnabledState(Tuto.showedLevelExplanation.value);
		lightButton.setEnabledState(Tuto.showedInterrupteurExplanation.value);
		refreshMenuItems();
		sendImage.setClickable(Tuto.showedLevelExplanation.value);
		sendImage.setAlpha(Tuto.showedLevelExplanation.value ? 255 : 100);
		bottomBar.setClickable(Tuto.showedCoeursExplanation.value);
	}

	private void setMenuState(boolean b) {
		// Ignores b and always passes true.
		runOnUiThread(new ToggleImageRunnable(this, true));
	}

	static void showFoodPage(MobbleActivity activity, int page) {
		activity.showPage(page);
	}

	/**
	 * Six items per page; more than six shows the pager. 13 items give ceil(2.17) = 3 pages, "1/3"
	 * on page 0 with previous hidden; zero items still read "1/1".
	 */
	private void showPage(int i) {
		itemAdapter.loadPage(i);
		if (itemAdapter.allItems.size() > 6) {
			gridPanel.setVisibility(View.GONE);
			pagerContainer.setVisibility(View.VISIBLE);
		} else {
			gridPanel.setVisibility(View.VISIBLE);
			pagerContainer.setVisibility(View.GONE);
		}
		foodItems.clear();

		int items = Math.max(1,
				(int) Math.ceil(itemAdapter.allItems.size() / 6.0));
		pageLabel.setText((i + 1) + "/" + items);
		prevPageImage.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
		nextPageImage.setVisibility(i < items - 1 ? View.VISIBLE : View.GONE);
	}

	public final void setPanelsVisibility(boolean b2, boolean b) {
		runOnUiThread(new VisibilityRunnable(this, b2, b));
	}

	/**
	 * A mobble with no outfit plays with set id 0.
	 */
	private void setSprite(SpriteAnimation spriteAnimation2, Exercise exercise) {
		currentSprite = spriteAnimation2;

		String msg = "Set sprite, with setId "
				+ (mobble.currentSet != null ? mobble.currentSet.mId : 0);
		mobbleView.playExercise(spriteAnimation2,
				mobble.currentSet != null ? mobble.currentSet.mId : 0, exercise);
	}

	public final void showFoodList() {
		// The empty view with its shop button appears when there is no food; the drop hint stays
		// until food has been dragged once.
		View view = emptyListView;
		headerLabel.setText(getResources().getString(2131296395));
		showPage(0);
		showAdapter(itemAdapter, view);
		if (!Tuto.showedDragAndDropFood.value) {
			dropHintImage.setVisibility(View.VISIBLE);
		}
	}

	private void showAdapter(BaseAdapter adapter, View view) {
		// The transparent selector drops grid highlighting; the container is emptied each time so
		// an old empty view never lingers.
		itemGrid.setAdapter(adapter);
		panelView.setVisibility(View.VISIBLE);
		itemGrid.setVisibility(View.VISIBLE);
		gridContainer.removeAllViews();
		itemGrid.setSelector(new ColorDrawable(0));
		if (adapter.getCount() == 0 && view != null) {
			gridContainer.addView(view);
		}

		itemGrid.setOnTouchListener(new FirstTouchListener(this));
		slideAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		slideAnimation.setDuration(500);
		slideAnimation.setFillAfter(true);
		slideAnimation.setInterpolator(new DecelerateInterpolator());
		slideAnimation.setAnimationListener(new ResetAnimationsListener(this));
		panelView.setAnimation(slideAnimation);
	}

	public final void showExerciseList() {
		// Real exercises come first; entry id 0 is added after the sponge explanation and id -2
		// after the wishlist explanation.
		gridPanel.setVisibility(View.VISIBLE);
		pagerContainer.setVisibility(View.GONE);
		exerciseList.clear();
		exerciseAdapter.locked = !exitFlag;
		for (Exercise e : exercises) {
			String msg = "Exercise loaded : " + e;

			exerciseList.add(e);
		}
		if (Tuto.showedSpongeExplanation.value) {
			Exercise exercise = new Exercise();
			exercise.id = 0;
			exerciseList.add(exercise);
		}
		if (Tuto.showedWishListExplanation.value) {
			Exercise exercise2 = new Exercise();
			exercise2.id = -2;
			exerciseList.add(exercise2);
		}

		headerLabel.setText(getResources().getString(2131296396));
		showAdapter(exerciseAdapter, null);
		if (!Tuto.showedDragAndDropSponge.value) {
			dropHintImage.setVisibility(View.VISIBLE);
		}
	}

	public final void showSetList() {
		// Loads the kind's sets afresh and builds a new adapter on each opening.
		gridPanel.setVisibility(View.VISIBLE);
		pagerContainer.setVisibility(View.GONE);
		ArrayList<MobbleSet> sets = MobbleSet.loadByKind(mobble.mKindId);
		MobbleSetAdapter setAdapter = new MobbleSetAdapter(this, sets,
				bitmapCache, mobble.currentSet, mobbleView, mobble, handler3);

		for (MobbleSet aset : sets) {
			String msg = "Set : " + aset.mName + "  quantity=" + aset.mQuantity
					+ "  nbUsed=" + aset.mNbUsed;

		}
		headerLabel.setText(getResources().getString(2131296397));
		showAdapter(setAdapter, null);
	}

	static void hideProgress(MobbleActivity activity, boolean b) {
		activity.showProgress(false);
	}

	final void showProgress(boolean o) {
		runOnUiThread(new SlideRunnable(this, o));
	}

	/**
	 * Sounds are made once on first use; the flag unlocks the exercise list, pendingTab becomes 3,
	 * and videoRunnable is posted.
	 */
	public final void showSpongeMenu() {
		if (closeSound == null) {
			closeSound = SafeMediaPlayer.create(this, 2131034121);
		}
		exitFlag = true;
		pendingTab = 3;

		if (openSound == null) {
			openSound = SafeMediaPlayer.create(this, 2131034199);
		}
		handler3.post(videoRunnable);

	}

	final void showLevel() {
		runOnUiThread(new ScoreTextUpdater(this));
	}

	public final void refreshMenuItems() {
		// At level 1 with no unfinished wishes the counters are cleared, then recounted; clearing
		// can make items unfinished again, so empty may turn false.
		boolean firstLevel = mobble.getLevel() == 1;
		boolean noItems = mobble.mStats.countUnfinishedItems(mobble.getLevel()) == 0;
		if (firstLevel && noItems) {
			mobble.mStats.mValues.clear();
		}
		boolean empty = mobble.mStats.countUnfinishedItems(mobble.getLevel()) == 0;
		handler3.post(new WishListTutoUpdater(this, empty));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public final String getActivityName() {
		return "Casual";
	}

	@Override
	public void onSPBrandEngageOffersAvailable(Intent intent) {

		videoIntent = intent;
		videoIntent.putExtra("pub0", "video");
		if (alertDialog != null) {
			runOnUiThread(new ProgressBarUpdater(this));
		}
		Bundle bundle = new Bundle();
		bundle.putString("status", "available");

	}

	@Override
	public void onSPBrandEngageOffersNotAvailable() {
		videoIntent = null;
		Bundle bundle = new Bundle();
		bundle.putString("available", "not available");
		Analytics.logEvent("Sponsorpay video request", bundle);
	}

	@Override
	public void onSPBrandEngageError(String errorMessage) {
		String msg = "SPBrandEngage - an error occurred:\n" + errorMessage;

		videoIntent = null;
	}

	/**
	 * Reached only through invokeSuperBackPressed.
	 */
	private void superOnBackPressed() {
		super.onBackPressed();
	}

}
