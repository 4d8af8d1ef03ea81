/*
 * Restores a player's game from a backup held in a serializable Restoration, which carries
 * mobbles, mobble sets, wallpapers, baits, food, fight items, currency and achievements. onCreate
 * shows a choice screen, and it starts the restore at once when the intent carries a restoration.
 * startRestoration wipes the current game, pushes one task per restored item onto a stack and
 * calls runNextStep. Each runNextStep call pops one task and posts it to the main-thread handler.
 * Once the stack is empty, runNextStep writes currency, items, achievements and preferences,
 * clears the saved restoration and finishes.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.core.BaitItem;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.FightItem;
import com.dralatra.mobbles.util.LogDatabase;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.SecureString;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestoreActivity extends MActivity {

	/**
	 * Only write shown here is -1, set when runNextStep completes a restoration.
	 */
	public static int restoreState = 0;

	/**
	 * Set once a rollback has reset the account (RestoreFinishRunnable).
	 */
	public static boolean restoreFinished;

	/**
	 * A LIFO stack, so tasks run in reverse push order: food items first, baits last.
	 */
	Stack<Runnable> pendingTasks = new Stack<Runnable>();

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and posted
	 * tasks run on the UI thread.
	 */
	Handler handler7 = new Handler();
	SecureString username = null;
	private boolean hasRestoration;
	Restoration restoration;
	private View startContainer;
	private View progressContainer;
	private TextView messageView;
	ImageCache appServices;
	private ProgressBar progressBar;
	/**
	 * Reciprocal of the task count, e.g. 4 tasks give 0.25; float division, so zero tasks give
	 * Infinity instead of an exception.
	 */
	private float stepFraction;
	Button positiveButton;
	Button negativeButton;
	/**
	 * True from startRestoration until runNextStep finishes; while true, back presses are ignored.
	 */
	private boolean restoring = false;
	int totalSteps;
	boolean interruptingUser = false;
	/**
	 * Weighted work units rather than task counts: 1 per bait, set or food item, 2 per wallpaper
	 * and 10 per mobble.
	 */
	int doneCount = 0;
	int totalCount = 0;

	private View spinnerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the device awake so the screen does not sleep partway through the downloads.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// no achievement popup during restoration
		popAchievementUnlocked = false;
		// Stops a touch outside the window from dismissing the screen; the call is guarded by the
		// API level.
		if (Build.VERSION.SDK_INT >= 13) {
			setFinishOnTouchOutside(false);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.social_activity);

		interruptingUser = getIntent().getBooleanExtra("isInterruptingUser",
				false);
		appServices = MobbleApplication.getInstance().getTaskRunner();
		progressBar = (ProgressBar) findViewById(R.id.progress);
		spinnerView = findViewById(R.id.spinner1);
		View shopBar = findViewById(android.R.id.content);
		ViewHelper.applyFonts((ViewGroup) shopBar, this);
		progressContainer = findViewById(R.id.progress_container);
		startContainer = findViewById(R.id.start_container);
		positiveButton = ((Button) findViewById(R.id.button_positive));
		negativeButton = ((Button) findViewById(R.id.button_negative));
		ViewHelper.setButtonBackground(this, positiveButton, 3);
		ViewHelper.setButtonBackground(this, negativeButton, 1);
		progressContainer.setVisibility(View.GONE);

		messageView = ((TextView) findViewById(R.id.txtMessage));
		// Someone already signed in gets overwrite/rollback choices; otherwise the plain restore
		// explanation is shown. Both buttons' behaviour lives in the listeners set just below.
		if (interruptingUser) {
			messageView.setText(R.string.restore_account_existing_explanation);
			positiveButton.setText(R.string.restore_account_existing_overwrite);
			negativeButton.setText(R.string.restore_account_existing_rollback);
		} else {
			messageView.setText(R.string.restore_account_explanation);
			positiveButton.setText(2131296575);
			negativeButton.setText(2131296319);

		}

		positiveButton.setOnClickListener(new RestoreClickListener(this));
		negativeButton.setOnClickListener(new RestoreButtonClickListener(this));

		// A restoration passed in the intent starts immediately without waiting for a button, and
		// hasRestoration later makes runNextStep open the home screen.
		if (getIntent().hasExtra("restoration")) {
			Object restoreIntentExtra = getIntent().getSerializableExtra(
					"restoration");
			if (restoreIntentExtra != null) {
				hasRestoration = true;
				restoration = (Restoration) restoreIntentExtra;

				startRestoration();

			}

		}

		// username from the preferences, or from the intent when none is stored
		if ("".equals(PlayerPrefs.username)) {
			// If neither the preferences nor the intent supply a name, username stays null.
			if (getIntent().hasExtra("username")) {
				username = new SecureString(getIntent().getStringExtra(
						"username"));
			}
		} else {
			username = new SecureString(PlayerPrefs.username);
		}

	}

	@Override
	public void onBackPressed() {
		// finishOnResume is flagged even when the back press itself is then swallowed because a
		// restore is running.
		if (interruptingUser) {
			finishOnResume = true;
		}
		// Leaving mid-restore would abandon the task chain after resetGame has already wiped the
		// game.
		if (!restoring) {
			super.onBackPressed();
		}

	}

	public final void showProgress(int progress) {
		// Progress is a percentage against a fixed maximum of 100; ProgressBar clamps values
		// outside 0..100.
		progressBar.setMax(100);
		progressBar.setProgress(progress);
		String test = "visualprogress=" + progress + "   countertest="
				+ doneCount + "/" + totalCount;

	}

	public final void startRestoration() {
		LogDatabase.addLog(this, "\nRESTORATION START\n");
		Analytics.logEvent("Restoration start");

		// The existing game is wiped before anything is queued, so the restored items replace the
		// old data rather than merging with it.
		PlayerPrefs.resetGame(this);
		restoring = true;
		startContainer.setVisibility(View.GONE);
		progressContainer.setVisibility(View.VISIBLE);
		RotateAnimation rotateAnimation = new RotateAnimation(0f, -360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// An endless counter-clockwise turn around the view's centre, one revolution per second,
		// at constant speed.
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		spinnerView.startAnimation(rotateAnimation);

		// Baits, sets and wallpapers are flagged as downloaded during restoration; mobbles and
		// food get no flag here.
		for (BaitItem toBeDownloaded : restoration.mBaitItems) {
			toBeDownloaded.mIsDownloadedDuringRestoration = true;
			totalCount++;
			pendingTasks.add(new BaitDownloadRunnable(this,
					toBeDownloaded));
		}

		for (MobbleSet set : restoration.sets) {
			set.mIsDownloadedDuringRestoration = true;
			totalCount++;
			pendingTasks.add(new MobbleSetDownloadRunnable(
					this, set));
		}
		for (Mobble restoredMobble : restoration.mobbles) {
			totalCount += 10;
			pendingTasks.add(new MobbleDownloadRunnable(this,
					restoredMobble));
		}
		for (Wallpaper item : restoration.wallpapers) {
			item.mIsDownloadedDuringRestoration = true;
			totalCount += 2;
			pendingTasks.add(new WallpaperRestoreTask(this, item));
		}
		for (FoodItem foodItem : restoration.mFFooditems) {
			totalCount++;
			pendingTasks.add(new FoodRestoreTask(this, foodItem));
		}

		// Counts tasks, not weights: 3 mobbles and 1 wallpaper give 4 steps but a totalCount of
		// 32.
		totalSteps = pendingTasks.size();
		stepFraction = 1f / totalSteps;

		String testStep = "restoratino start(), size stack=" + pendingTasks.size();
		// Requires restoration to be non-null, since every loop above dereferences it.
		runNextStep();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	/**
	 * Each call either posts exactly one task or, once the stack is empty, runs the whole
	 * finalisation once and finishes the activity.
	 */
	public final void runNextStep() {
		if (pendingTasks.empty()) {
			MobbleApplication.getInstance().refreshMobbles();
			Wallet.getInstance().setCristals(restoration.mCrystals);
			Wallet.getInstance().setCoins(restoration.mMobDolls);

			// Fight item quantities are synced in one call, while food is added one item at a
			// time.
			FightItem.syncQuantities(this, restoration.mFightsitems);
			for (FoodItem foo : restoration.mFFooditems) {
				FoodItem.addItem(this, foo);
			}

			// New-format achievement levels take precedence; the old name list is migrated only
			// when the level map is empty.
			if (restoration.mAchievements.size() > 0) {
				Achievement.saveStats(restoration.mAchievements);
			} else if (restoration.mAchievementsOldFormat != null) {
				Achievement.migrateIds(this, restoration.mAchievementsOldFormat);
			}

			// Passes the current count of trades with different people, including any trade names
			// fromJson added to the store, to initTradeKeys.
			MobbleApplication.achievementStore
					.initTradeKeys(MobbleApplication.achievementStore.tradesWithDifferentPeople
							.getValue());

			// Replaces the username read in onCreate; mUsername must be non-null at this point.
			PlayerPrefs.username = restoration.mUsername.getString();

			// The flags are saved before loadStats and checkAll, so achievements are evaluated
			// against the restored preferences.
			PlayerPrefs.signedUp = true;
			PlayerPrefs.restoredFromBackup = true;
			PlayerPrefs.savePreferences();
			MobbleApplication.achievementStore.loadStats();

			Achievement.checkAll(MobbleApplication.achievementStore);

			Tuto.finish(this);
			Tuto.finishCasualPart(this);

			// clear the saved restoration
			ObjectStore.save(this, null, "restore.list");
			restoreState = -1;

			// Only a restore launched with a restoration extra opens the home screen; otherwise
			// the activity just returns to its caller.
			if (hasRestoration) {
				startActivity(new Intent(this, HomeActivity2.class));
			}
			restoring = false;
			finish();

			return;
		}
		String testStep = "next() !mStack.empty() size=" + pendingTasks.size();
		Runnable current = pendingTasks.pop();
		handler7.post(current);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// These debug entries appear only in test mode, and only item 1 is handled in
		// onMenuItemSelected.
		if (MobbleApplication.testMode) {
			menu.add(1, 1, 1, "erase everything");
			menu.add(2, 2, 2, "START");
			menu.add(3, 3, 3, "fill restore file");
			menu.add(4, 4, 4, "unsignup");
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == 1) {
			PlayerPrefs.resetAccount(this);
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public final String getActivityName() {
		return "Restore";
	}

	/**
	 * Serializable so it can travel as an intent extra and be stored by ObjectStore under
	 * "restore.list".
	 */
	public static class Restoration implements Serializable {

		/**
		 * Stored restorations can only be read back while this value stays unchanged.
		 */
		private static final long serialVersionUID = 12345L;
		public int mMobDolls;
		public int mCrystals;
		public ArrayList<Mobble> mobbles = new ArrayList<Mobble>();
		public ArrayList<MobbleSet> sets = new ArrayList<MobbleSet>();
		public ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();

		public ArrayList<FightItem> mFightsitems = new ArrayList<FightItem>();
		public ArrayList<BaitItem> mBaitItems = new ArrayList<BaitItem>();

		public SecureString mUsername;

		public ArrayList<FoodItem> mFFooditems = new ArrayList<FoodItem>();

		public ArrayList<String> mAchievementsOldFormat = new ArrayList<String>();
		public HashMap<String, Integer> mAchievements = new HashMap<String, Integer>();

		public static boolean hasSavedRestoration(Context context) {
			// Only checks that something loads from "restore.list", not that it is a Restoration.
			Object res = ObjectStore.load(context, "restore.list");
			return res != null;
		}

		public static Restoration loadRestoration(Context context) {
			// Precondition: a restoration must be stored, otherwise res is null and reading
			// res.sets throws.
			Restoration res = (Restoration) ObjectStore.load(context,
					"restore.list");

			// drop the sets that have no id
			Iterator<MobbleSet> it = res.sets.iterator();
			while (it.hasNext()) {
				MobbleSet next = it.next();
				// Iterator.remove is used so removing sets while iterating does not throw
				// ConcurrentModificationException.
				if (next.mId == 0) {
					it.remove();
				}
			}
			return res;
		}

		public static Restoration fromJson(JSONObject restorationJsonObject)
				throws JSONException {
			Restoration res = new Restoration();
			// Currency is optional and defaults to 0; the arrays below are read with getJSONArray,
			// so a missing key throws JSONException.
			res.mCrystals = restorationJsonObject.optInt("crystals");
			res.mMobDolls = restorationJsonObject.optInt("mobbdolls");

			// replace all mobbles
			res.mobbles = new ArrayList<Mobble>();
			JSONArray myMobbles = restorationJsonObject
					.getJSONArray("myMobbles");
			for (int i = 0; i < myMobbles.length(); i++) {
				JSONObject json = myMobbles.getJSONObject(i);
				Mobble mob = new Mobble();
				// Keeps only kind, heart count and uuid per mobble.
				mob.mKindId = json.getInt("kindId");
				mob.mPoints.setValue(json.getInt("nbHearts"));
				mob.mUuid = json.getString("mobbleUdid");
				res.mobbles.add(mob);
			}
			JSONArray mobbleSets = restorationJsonObject.getJSONArray("sets");
			for (int i = 0; i < mobbleSets.length(); i++) {
				MobbleSet set = new MobbleSet();
				set.setId(mobbleSets.getInt(i));
				// A set is kept only when its mId is non-zero after setId.
				if (set.mId != 0) {
					res.sets.add(set);
				}
			}
			JSONArray wallpaperArray = restorationJsonObject
					.getJSONArray("wallpapers");
			for (int i = 0; i < wallpaperArray.length(); i++) {
				Wallpaper wpaper = new Wallpaper();
				// The same number serves as both the wallpaper's kind and its id.
				wpaper.kindId = wallpaperArray.getInt(i);
				wpaper.mId = wpaper.kindId;
				res.wallpapers.add(wpaper);
			}
			JSONArray foodItems = restorationJsonObject.getJSONArray("food");
			for (int i = 0; i < foodItems.length(); i++) {
				FoodItem fitem = new FoodItem();
				JSONObject json = foodItems.getJSONObject(i);
				// All five keys are required; a missing one throws.
				fitem.kindId = json.getInt("id");
				fitem.quantity = json.getInt("quantity");
				fitem.energySatiety = json.getInt("satiety");
				fitem.energyExcitement = json.getInt("excitement");
				fitem.energySleep = json.getInt("sleep");
				res.mFFooditems.add(fitem);
			}
			JSONArray baitsItems = restorationJsonObject.getJSONArray("baits");
			for (int i = 0; i < baitsItems.length(); i++) {
				BaitItem bitem = new BaitItem(baitsItems.getJSONObject(i));
				res.mBaitItems.add(bitem);
			}
			JSONArray fightIems = restorationJsonObject
					.getJSONArray("fightItems");
			for (int i = 0; i < fightIems.length(); i++) {
				FightItem Fitem = new FightItem();
				JSONObject json = fightIems.getJSONObject(i);
				Fitem.staticIdentifier = json.getString("staticIdentifier");
				Fitem.quantity = json.getInt("quantity");

				res.mFightsitems.add(Fitem);
			}
			JSONArray achivs;
			// An array is the old format of plain names; otherwise the value must be an object of
			// levels, and getJSONObject throws if it is absent or of another type.
			if (restorationJsonObject.optJSONArray("achievements") != null) {
				achivs = restorationJsonObject.getJSONArray("achievements");
				for (int i = 0; i < achivs.length(); i++) {
					String achivName = achivs.getString(i);
					res.mAchievementsOldFormat.add(achivName);
				}
			} else {
				JSONObject achivs2 = restorationJsonObject
						.getJSONObject("achievements");
				HashMap<String, Integer> achivLevels = new HashMap<String, Integer>();
				{
					Iterator<String> keys = achivs2.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// Level suffixes are stripped, so keys that reduce to the same name
						// overwrite each other, with the key iterated last winning.
						achivLevels.put(Achievement.stripLevelSuffix(key),
								achivs2.optInt(key));
					}
				}

				// Trade partners go straight into the global achievement store during parsing, not
				// into res; an unreadable entry is printed and skipped.
				if (achivs2.has("achiv_exchanges_usernames")) {
					JSONArray basket = achivs2
							.optJSONArray("achiv_exchanges_usernames");
					if (basket != null) {
						for (int i = 0; i < basket.length(); i++) {
							try {
								MobbleApplication.achievementStore
										.addTradeWith(basket.getString(i));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// only a count is stored: add that many placeholder names
					int exchangeCount = achivs2
							.optInt("achiv_exchanges_50", 0);
					// For example, a count of 3 adds fakeName_______0 through fakeName_______2.
					if (exchangeCount > 0) {
						for (int i = 0; i < exchangeCount; i++) {
							String fakeName = "fakeName_______" + i;
							MobbleApplication.achievementStore
									.addTradeWith(fakeName);
						}
					}
				}
				// Only the object form replaces the map; the array form leaves it empty, so
				// runNextStep takes the migrateIds branch.
				res.mAchievements = achivLevels;
			}

			return res;

		}

	}
}
