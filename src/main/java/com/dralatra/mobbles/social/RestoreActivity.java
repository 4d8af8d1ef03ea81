package com.dralatra.mobbles.social;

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

import java.util.Stack;

/**
 * Screen that rebuilds a saved account. It wipes local game data, queues one download task per
 * restored item, runs the tasks one at a time, then writes currency, inventory, achievements and
 * the username, and closes.
 */
public class RestoreActivity extends MActivity {

	/**
	 * Set to -1 once a restoration has been fully applied.
	 */
	public static int restoreState = 0;

	/**
	 * Tasks are popped from the top, so they run in reverse order of queuing: food first, bait
	 * items last.
	 */
	Stack<Runnable> pendingTasks = new Stack<Runnable>();

	Handler handler7 = new Handler();
	SecureString username = null;
	private boolean hasRestoration;
	RestoreActivity$Restoration restoration;
	private View startContainer;
	private View progressContainer;
	private TextView messageView;
	ImageCache appServices;
	private ProgressBar progressBar;
	private float stepFraction;
	Button positiveButton;
	Button negativeButton;
	private boolean restoring = false;
	int totalSteps;
	boolean interruptingUser = false;
	/**
	 * doneCount and totalCount are weighted: each mobble counts 10, each wallpaper 2, everything
	 * else 1. Example: 2 mobbles, 1 wallpaper and 3 food items give a totalCount of 25.
	 */
	int doneCount = 0;
	int totalCount = 0;

	private View spinnerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the device awake through a download that can take a while.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// no achievement popup during restoration
		popAchievementUnlocked = false;
		if (Build.VERSION.SDK_INT >= 13) {
			// setFinishOnTouchOutside exists only from API 13. It keeps a touch outside the window
			// from ending the activity partway through a restore.
			setFinishOnTouchOutside(false);
		}
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.social_activity);

		// "isInterruptingUser" switches the texts to the overwrite-or-roll-back choice for a
		// device that already has an account.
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

		// A non-null "restoration" extra starts the restore at once, without waiting for the
		// positive button.
		if (getIntent().hasExtra("restoration")) {
			Object restoreIntentExtra = getIntent().getSerializableExtra(
					"restoration");
			if (restoreIntentExtra != null) {
				hasRestoration = true;
				restoration = (RestoreActivity$Restoration) restoreIntentExtra;

				showNextPopup();

			}

		}

		// username from the preferences, or from the intent when none is stored
		if ("".equals(PlayerPrefs.username)) {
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
		if (interruptingUser) {
			// This flag is set even while a restore is running, when the back press itself is
			// ignored.
			finishOnResume = true;
		}
		// Back is ignored during a restore, so the game is not left half reset.
		if (!restoring) {
			super.onBackPressed();
		}

	}

	/**
	 * The progress value is a percentage; the maximum is reset to 100 on every call.
	 */
	public final void showProgress(int progress) {
		progressBar.setMax(100);
		progressBar.setProgress(progress);
		String test = "visualprogress=" + progress + "   countertest="
				+ doneCount + "/" + totalCount;

	}

	/**
	 * Starts the restoration. It wipes the game through resetGame, switches to the progress view
	 * and fills the task stack from the restoration object.
	 */
	public final void showNextPopup() {
		LogDatabase.addLog(this, "\nRESTORATION START\n");
		Analytics.logEvent("Restoration start");

		// Local data is reset before any download. From here on, everything comes from the
		// restoration.
		PlayerPrefs.resetGame(this);
		restoring = true;
		startContainer.setVisibility(View.GONE);
		progressContainer.setVisibility(View.VISIBLE);
		// Spins the spinner counter-clockwise around its own centre, one turn per second, with no
		// end.
		RotateAnimation rotateAnimation = new RotateAnimation(0f, -360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		spinnerView.startAnimation(rotateAnimation);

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

		// stepFraction is the share of one task: 4 tasks give 0.25. With no tasks, 1f / 0 is
		// Infinity rather than an exception, and runNextStep finishes at once.
		totalSteps = pendingTasks.size();
		stepFraction = 1f / totalSteps;

		String testStep = "restoratino start(), size stack=" + pendingTasks.size();
		runNextStep();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	/**
	 * Posts the next task to the handler, or applies the remaining state once the stack is empty.
	 * Posting lets this call return before the task runs.
	 */
	public final void runNextStep() {
		if (pendingTasks.empty()) {
			MobbleApplication.getInstance().refreshMobbles();
			Wallet.getInstance().setCristals(restoration.mCrystals);

			FightItem.syncQuantities(this, restoration.mFightsitems);
			// Food is put in the inventory only after every download task has run.
			for (FoodItem foo : restoration.mFFooditems) {
				FoodItem.addItem(this, foo);
			}

			// New-format levels win. The old list of names is migrated only when the level map is
			// empty.
			if (restoration.mAchievements.size() > 0) {
				Achievement.saveStats(restoration.mAchievements);
			} else if (restoration.mAchievementsOldFormat != null) {
				Achievement.migrateIds(this, restoration.mAchievementsOldFormat);
			}

			MobbleApplication.achievementStore
					.initTradeKeys(MobbleApplication.achievementStore.tradesWithDifferentPeople
							.getValue());

			// Takes the username from the restoration, not from this activity's username field;
			// mUsername must be non-null here.
			PlayerPrefs.username = restoration.mUsername.getString();

			// Both flags are set before savePreferences so that they are written with it.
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

			// Only a restore started from an intent extra opens the home screen; otherwise the
			// activity just closes.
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
		// These debug entries appear only in test mode.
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
		// Only item 1 acts here: it resets the account.
		if (item.getItemId() == 1) {
			PlayerPrefs.resetAccount(this);
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public final String getActivityName() {
		return "Restore";
	}
}
