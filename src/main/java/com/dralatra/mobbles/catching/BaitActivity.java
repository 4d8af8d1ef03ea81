/*
 * Screen for placing a bait and seeing what it caught. onCreate reads the stored bait kind id from
 * preferences and picks one of three states: the caught panel (with a cached or downloaded
 * mobble), a placed bait that wiggles, or a full reset. The slide panel holds the bait list:
 * showBaitList slides it down and showNextPopup slides it back up. selectBait chains startEclosion
 * (uses up one unit and starts the bait timer), the drop-in animation and the closing of the list.
 * refreshTimer drives ShakeTask while a catch is shown and is cancelled in resetBait and
 * onDestroy, while the static showBaitNotification posts a notification that opens this screen.
 */
package com.dralatra.mobbles.catching;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.MobbleActivity;
import com.dralatra.mobbles.core.BaitItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.ViewHelper;

import java.util.ArrayList;
import java.util.Timer;

public class BaitActivity extends MActivity {
	private BaitItem currentBait;
	private View baitView;
	private Button mainButton;
	private GridView baitGrid;
	private TextView titleText;
	private Button secondaryButton;
	private View emptyView;
	private ImageView headerImage;
	/**
	 * Panel holding the bait list; package-private so the listener classes can reach it, as with
	 * fadeLayer and caughtPanel.
	 */
	View slidePanel;
	/**
	 * Covers the screen during slideOutCaughtPanel's fade; HideOnAnimationEnd sets it GONE
	 * afterwards.
	 */
	FrameLayout fadeLayer;
	View caughtPanel;
	private ArrayList<BaitItem> baitItems;
	BaitItem selectedBait;
	/**
	 * Shows the placed bait's bitmap and, once placed, sends taps to NoBaitClickListener.
	 */
	ImageView baitImage;
	/** The drop target's icon, swapped while a bait hovers over it. */
	ImageView dropIcon;
	private BaitAdapter baitAdapter;
	/**
	 * Created once in onCreate; after cancel() a Timer accepts no new tasks, so scheduling on it
	 * must come before resetBait or onDestroy.
	 */
	private Timer refreshTimer;

	Handler handler = new Handler();

	@Override
	public final String getActivityName() {
		return "Bait";
	}

	/** on creation of menu. */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Menu item id 1 is only added in test mode; returning true still lets the menu be shown
		// when it is empty.
		if (MobbleApplication.testMode) {
			menu.add(0, 1, 1, "remove bait");
		}
		return true;
	}

	/** on menu option selection. */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Id 1 is the test-mode entry from onCreateOptionsMenu; it hands null to
			// BaitItem.startBaitTimer.
			BaitItem.startBaitTimer(null);
			break;
		default:
		}
		return true;
	}

	/** Fades the fade layer out and slides the caught panel up out of view. */
	void slideOutCaughtPanel() {
		Animation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
		fadeAnim.setDuration(400);
		fadeAnim.setFillAfter(true);
		fadeAnim.setAnimationListener(new HideOnAnimationEnd(this));
		// The layer is made visible first so the fade is drawn; it ends GONE through
		// HideOnAnimationEnd after 400 ms.
		this.fadeLayer.setVisibility(View.VISIBLE);
		this.fadeLayer.startAnimation(fadeAnim);
		// A Y offset of -1 relative to itself moves the panel by its own height, so it ends just
		// above where it started, and fill-after keeps it there.
		Animation slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
		slideAnim.setDuration(1000);
		slideAnim.setFillAfter(true);
		slideAnim.setInterpolator(new DecelerateInterpolator());
		this.caughtPanel.startAnimation(slideAnim);
	}

	/**
	 * Closes the bait list. It restores the main button, which showBaitList dimmed to 0.5 and made
	 * unclickable, then slides the panel up by its own height over 500 ms;
	 * BaitAnimationEndListener handles the end.
	 */
	public final void showNextPopup() {
		mainButton.setClickable(true);
		ViewHelper.setAlphaCompat(mainButton, 1.0f);

		Animation clickAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
		clickAnim.setDuration(500);
		clickAnim.setFillAfter(true);
		clickAnim.setInterpolator(new DecelerateInterpolator());
		clickAnim.setAnimationListener(new BaitAnimationEndListener(this));
		slidePanel.startAnimation(clickAnim);
		slidePanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Back only leaves the screen when the list panel is not visible and has no animation, or one
	 * that has already started; in every other case it closes the list through showNextPopup.
	 */
	@Override
	public void onBackPressed() {
		// if it's not visible then we follow default back navigation
		// unless it's animating
		if (slidePanel.getVisibility() != View.VISIBLE) {
			// An animation that is set but not started yet counts as the panel opening. For
			// example, a hidden panel with a pending slide-in closes the list instead of leaving.
			if (slidePanel.getAnimation() == null || slidePanel.getAnimation().hasStarted()) {
				super.onBackPressed();
			} else {
				showNextPopup();
			}
		} else {
			showNextPopup();
		}
	}

	/** on creation. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android rejects the window feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.bait);

		this.refreshTimer = new Timer();

		this.mainButton = (Button) this.findViewById(R.id.baitButton);
		this.caughtPanel = this.findViewById(R.id.baitCaughtPanel);
		this.fadeLayer = (FrameLayout) this.findViewById(R.id.fadeLayer);
		// Both the caught panel and the bait view start hidden; the branch below decides which one
		// shows.
		this.caughtPanel.setVisibility(View.GONE);
		this.slidePanel = this.findViewById(R.id.baitPopup);
		this.headerImage = (ImageView) this.findViewById(R.id.baitHeaderImage);
		this.secondaryButton = (Button) this.findViewById(R.id.baitMarketButton);
		this.baitImage = (ImageView) this.findViewById(R.id.caughtMobbleId);
		this.emptyView = this.findViewById(R.id.baitListEmpty);

		this.titleText = (TextView) this.findViewById(R.id.baitTitle);
		this.styleText(this.titleText);
		this.titleText.setTextColor(this.getResources().getColor(R.color.white));
		this.styleButton(this.mainButton);
		this.styleButton(this.secondaryButton);
		this.styleText((TextView) findViewById(R.id.baitHint));
		this.baitGrid = (GridView) this.findViewById(R.id.baitGrid);
		this.secondaryButton.setOnClickListener(new OpenShopListener(this));

		this.mainButton.setOnClickListener(new BaitClickListener(this));

		this.dropIcon = (ImageView) this.findViewById(R.id.litte_drop_btn);
		this.baitView = this.findViewById(R.id.baitImageAnim);
		this.baitView.setVisibility(View.GONE);
		// There are three paths. An active bait shows the caught panel, with a stored or
		// downloaded mobble. A set but inactive bait, used up when it was placed, is shown and
		// wiggles. An unknown kind or 0 resets everything.
		this.currentBait = BaitItem.findByKindId(MobbleApplication.preferences.getInt("currentBait", 0));
		if (this.currentBait != null) {
			if (BaitItem.isBaitActive()) {
				this.baitView.setVisibility(View.GONE);
				this.mainButton.setVisibility(View.GONE);
				this.caughtPanel.setVisibility(View.VISIBLE);
				// A catch from an earlier visit is cached under "baitCaughtMobble", so reopening
				// doesn't ask the server again.
				Mobble mobble = (Mobble) ObjectStore.load(this, "baitCaughtMobble");
				if (mobble == null) {
					// The dialog stays up while the server is asked for the mobble. Cancelling it
					// runs ActivityCancelListener; the dismiss once the answer is in does not.
					MessageDialog dialog = new MessageDialog(this);
					dialog.show();
					dialog.setOnCancelListener(new ActivityCancelListener(this));
					JsonRequest catchDownloader = new JsonRequest(new CatchResponseListener(this, dialog));
					// The request names the bait by its kind mId; CatchResponseListener gets the
					// answer together with the dialog it must close.
					catchDownloader.execute(new String[] { ServerUrls.getBaseUrl(true) + "map/getMobbleForBait/"
							+ this.currentBait.mId });
				} else {
					this.showCaughtMobble(mobble);
				}

			} else {
				// This shows the placed bait and starts the wiggle without the drop-in.
				this.showPlacedBait(this.currentBait);
				this.showBaitAnimation(true);
			}
		} else {
			this.resetBait();
		}
	}

	/**
	 * Caches the caught mobble under the key that onCreate loads; startEclosion passes null before
	 * a new bait is placed.
	 */
	void saveCaughtMobble(Mobble mobble) {
		ObjectStore.save(this, mobble, "baitCaughtMobble");
	}

	/* Methods */
	// ======================================================================

	private void consumeBait(BaitItem currentBait2) {
		// The quantity never goes below 0: 1 becomes 0, and 0 stays 0 rather than -1. The item is
		// then saved and shown as placed.
		currentBait2.quantity = Math.max(0, currentBait2.quantity - 1);
		currentBait2.save();
		this.showPlacedBait(currentBait2);
	}

	private void showPlacedBait(BaitItem bait) {
		// The bitmap key is "bait_" plus the kind id, for example "bait_3" for kind 3. The main
		// button is hidden because a bait is now placed.
		this.baitImage.setImageBitmap(this.appComponent.getBitmap("bait_" + bait.mId));
		this.mainButton.clearAnimation();
		this.mainButton.setVisibility(View.GONE);
		this.baitImage.setOnClickListener(new NoBaitClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MobbleApplication.loadCount != 0) {
			Intent intent = new Intent(this, MobbleActivity.class);
			intent.putExtra("wallId", MobbleApplication.loadCount);
			intent.putExtra("comesFromCapture", true);
			this.startActivityForResult(intent, 1);
			this.finish();
			MobbleApplication.loadCount = 0;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ShakeTask from running after the screen is gone.
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
		}
	}

	/* Helper methods */
	// ======================================================================

	public final void startEclosion(BaitItem selected) {
		this.saveCaughtMobble(null);
		this.consumeBait(selected);
		String eclosionText = "Eclosion in " + (BaitItem.startBaitTimer(selected) - System.currentTimeMillis()) / 1000
				+ "s";
	}
	
	/**
	 * Shows the catch message and the caught panel; a tap on the panel goes to
	 * MobbleSelectClickListener2 with this mobble. Only a non-null mobble starts ShakeTask, which
	 * runs at once and then every 2500 ms.
	 */
	public final void showCaughtMobble(Mobble mobble) {
		new BaseDialog(this, (byte) 0).setMessageResource(R.string.bait_catch).setPositiveButtonResource(R.string.ok, null).show();
		this.baitView.setVisibility(View.GONE);
		this.mainButton.setVisibility(View.GONE);
		this.caughtPanel.setVisibility(View.VISIBLE);
		this.caughtPanel.setOnClickListener(new MobbleSelectClickListener2(this,mobble));
		if (mobble != null) {
			this.refreshTimer.scheduleAtFixedRate(new ShakeTask(this),0, 2500);
		}
	}

	public final void showBaitAnimation(boolean quick) {
		// Swings ±3° about the view's top centre (pivot x 0.5, y 0) over 3 s, reversing and
		// repeating forever (-1 is INFINITE).
		Animation wiggle = new RotateAnimation(-3.0f, 3.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		wiggle.setDuration(3000);
		wiggle.setRepeatCount(-1);
		wiggle.setRepeatMode(Animation.REVERSE);

		if (!quick) {
			// false lets the bounce and the wiggle each keep their own interpolator.
			AnimationSet set = new AnimationSet(false);
			// With quick false the bait drops in from one view height above, bouncing for 1.7 s,
			// and AnimationEndDialogListener fires when the drop ends. With quick true, used when
			// the screen is reopened, it only wiggles.
			Animation clickAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
			clickAnim.setDuration(1700);
			clickAnim.setFillAfter(true);
			clickAnim.setInterpolator(new BounceInterpolator());
			set.addAnimation(clickAnim);
			set.addAnimation(wiggle);
			clickAnim.setAnimationListener(new AnimationEndDialogListener(this));
			this.baitView.startAnimation(set);
		}
		else {
			this.baitView.startAnimation(wiggle);
		}
		this.mainButton.setVisibility(View.GONE);
		this.baitView.setVisibility(View.VISIBLE);
	}

	/** Sets the chosen bait: it is used up, its timer starts, it drops in and the list closes. */
	final void selectBait(BaitItem bait) {
		this.startEclosion(bait);
		this.showBaitAnimation(false);
		this.showNextPopup();
	}

	/** Lets the baits of the list be picked again, or not. */
	final void setBaitsEnabled(boolean enabled) {
		if (this.baitAdapter != null) {
			this.baitAdapter.enabled = enabled;
		}
		this.baitGrid.setEnabled(enabled);
	}

	/** Redraws the list with no bait marked as picked. */
	final void clearSelection() {
		if (this.baitAdapter != null) {
			// -1 marks no position as picked; notifyDataSetChanged makes the grid redraw with
			// that.
			this.baitAdapter.selectedPosition = -1;
			this.baitAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores 0 as the current bait, which onCreate later finds as no bait, so the next visit also
	 * starts fresh. commit writes the value synchronously. The views go back to the empty state,
	 * and purge plus cancel stop ShakeTask.
	 */
	public final void resetBait() {
		MobbleApplication.preferences.edit().putInt("currentBait", 0).commit();
		this.baitView.setVisibility(View.INVISIBLE);
		this.mainButton.setVisibility(View.VISIBLE);
		this.caughtPanel.clearAnimation();
		this.caughtPanel.setVisibility(View.GONE);
		if (this.refreshTimer != null) {
			this.refreshTimer.purge();
			this.refreshTimer.cancel();
		}
	}

	/**
	 * Loads the available baits. With none, the empty view replaces the grid and the main button
	 * keeps its state. In both cases the panel slides down from one height above over 500 ms.
	 */
	public final void showBaitList() {
		this.baitItems = BaitItem.getAvailableBaits();
		if (this.baitItems.size() > 0) {

			this.baitGrid.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(View.GONE);

			// Dimmed and unclickable while the list is open; showNextPopup restores both.
			this.mainButton.setClickable(false);
			ViewHelper.setAlphaCompat(this.mainButton, 0.5f);

			// Drops any slide-up still running before the new adapter and the slide-in are set.
			this.slidePanel.clearAnimation();
			this.baitAdapter = new BaitAdapter(this, this, this.appComponent, this.baitItems);
			this.baitGrid.setAdapter(this.baitAdapter);
		} else {
			this.baitGrid.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
		}
		Animation clickAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
		clickAnim.setDuration(500);
		clickAnim.setFillAfter(true);
		clickAnim.setInterpolator(new DecelerateInterpolator());
		// setAnimation, unlike startAnimation, starts on the next draw; onBackPressed reads this
		// through hasStarted.
		this.slidePanel.setAnimation(clickAnim);
		this.slidePanel.setVisibility(View.VISIBLE);
	}

	public static void showBaitNotification(Context context) {
		// Returns at once when notifications are turned off in OptionsSettings. Otherwise it posts
		// a notification with sound and a custom layout that opens this screen and cancels itself
		// when tapped, then records "baitNotifHasPopped" in preferences.
		if (!OptionsSettings.notifOn) {
			return;
		}

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.game_logo_mobbles_starmie_stylized;
		CharSequence tickerText = context.getString(R.string.bait_notification_title);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		// Specify the context for the details of the expanded view.
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_entry);
		contentView.setTextViewText(R.id.title, context.getString(R.string.bait_notification_title));
		contentView.setTextViewText(R.id.message, "");
		contentView.setImageViewResource(R.id.image, icon);
		notification.contentView = contentView;
		Intent notificationIntent = new Intent(context, BaitActivity.class);
		// The data holds the elapsed realtime, so this intent differs from earlier ones under
		// Intent.filterEquals and doesn't match an older PendingIntent.
		notificationIntent.setData(Uri.parse("foobar://" + SystemClock.elapsedRealtime()));
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.contentIntent = contentIntent;
		long millis = System.currentTimeMillis();
		notification.defaults |= Notification.DEFAULT_SOUND;

		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// The id is the current time cut down to an int, so calls made at different milliseconds
		// post separate notifications instead of replacing one.
		notificationManager.notify((int) millis, notification);
		MobbleApplication.preferences.edit().putBoolean("baitNotifHasPopped", true).commit();
	}
}
