/*
 * Runs a slot-machine reward screen: onCreate requests a reward from the server behind a loading
 * dialog, and listener classes drive the spin. spinOnce slides a random item from prizePool across
 * the container, each pass slower than the last, and revealPrize bounces the actual prize into the
 * centre. claimPrize and loadPrize then fetch the prize's resources; an egg first needs a
 * wallpaper with no mobble, or one is set up. Static helpers take the activity as a parameter so
 * those listeners can reach its fields, and a back press asks for confirmation before leaving.
 */
package com.dralatra.mobbles.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.WallpaperSetup;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.FightItem;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ImageProgressDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.ViewHelper;

import java.util.ArrayList;

public class RouletteActivity extends MActivity {

	ShopItem prize;
	private TextView titleView;
	ImageView spinnerImage;
	Button actionButton;
	View containerView;
	ImageView slidingView;
	ImageView prizeImage;
	/**
	 * Once true, onWindowFocusChanged stops pushing the image offscreen, so the centred layout
	 * from revealPrize is kept.
	 */
	boolean prizeRevealed;
	BaseDialog exitDialog;
	ArrayList<ShopItem> prizePool = new ArrayList<ShopItem>();

	/**
	 * Multiplies a 250 ms base duration, growing 10% per spin: 250, 275, then 302 ms.
	 */
	float speedFactor = 1.0f;

	/**
	 * Skips the confirmation dialog by calling the superclass back handling directly.
	 */
	static void exitActivity(RouletteActivity activity) {
		activity.superOnBackPressed();
	}

	static void setPrizeRevealed(RouletteActivity activity, boolean revealed) {
		activity.prizeRevealed = true;
	}

	@Override
	public void onCreate(Bundle instanceState) {
		super.onCreate(instanceState);
		overridePendingTransition(R.anim.anim_unzoom_and_move_vertical,
				R.anim.anim_zoom_in_out);
		// Dims whatever lies behind this window to 75%.
		getWindow().getAttributes().dimAmount = (0.75f);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View root = View.inflate(this, R.layout.roulette, null);
		setContentView(root);
		titleView = ((TextView) findViewById(R.id.slotmachineTitle));
		styleText(titleView);
		((TextView) findViewById(R.id.objectName))
				.setTypeface(getCoasterTypeface(this));
		spinnerImage = (ImageView) findViewById(R.id.objectSpinner);
		actionButton = (Button) findViewById(R.id.actionButton);
		ViewHelper
				.setButtonBackground(this, actionButton, 3);
		containerView = findViewById(R.id.rouletteContainer);
		prizeImage = (ImageView) findViewById(R.id.objectImage);
		// Posted so the task runs from the view's queue, after layout, when sizes are known.
		prizeImage.post(new RouletteLayoutTask(this));
		slidingView = (ImageView) findViewById(R.id.rouletteObject);
		prizeRevealed = false;

		spinnerImage.setOnClickListener(new SpinClickListener(this));
		actionButton.setOnClickListener(new ClaimClickListener(this));

		ImageProgressDialog progressDialog = new ImageProgressDialog(this,
				null, getString(R.string.slotmachine_loading));
		progressDialog.show();
		progressDialog.setCancelOnOutsideTouch(false);
		progressDialog.setOnCancelListener(new RouletteCancelListener(this));

		// The reward is fetched asynchronously; the callback receives the loading dialog.
		new JsonRequest(new PrizeRequestCallback(this, progressDialog))
				.execute(ServerUrls.getBaseUrl(true)
						+ "factory/getSlotMachineReward");

		// The claim button starts half transparent and unclickable.
		ViewHelper.setAlphaCompat(actionButton, 0.5f);
		actionButton.setClickable(false);
	}

	static void slideOutRouletteObject(RouletteActivity activity) {
		// Slides the object 200 pixels left over 300 ms; the listener runs when it ends.
		TranslateAnimation animation = new TranslateAnimation(0.0f, -200.0f,
				0.0f, 0.0f);
		animation.setDuration(300);
		animation.setAnimationListener(new SlideOutAnimationListener(activity));
		activity.slidingView.startAnimation(animation);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int fudge = -15;// extra offset beyond the container width
		// Runs on every focus change until the prize is revealed; after that the centred params
		// are kept.
		if (prizeRevealed) {
			return;
		}
		// With a 600-pixel-wide container the right margin becomes -615, placing the image beyond
		// the container's width.
		int offscreenStartLocation = -containerView.getWidth() + fudge;
		String test = "init offset=" + offscreenStartLocation;
		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) prizeImage
				.getLayoutParams();
		imageParams.rightMargin = offscreenStartLocation;
		prizeImage.requestLayout();
	}

	static void claimPrize(RouletteActivity activity) {
		// an egg needs a wallpaper to be set up first
		if (activity.prize instanceof Egg && Wallpaper.getFirstWithoutMobble() == null) {
			MessageDialog dialog = new MessageDialog(activity);
			dialog.show();
			// The message dialog stays open during the wallpaper setup and is handed to the
			// callback.
			new WallpaperSetup(activity, activity.appComponent,
					new CasualPartCallback(activity, dialog)).start();
		} else {
			activity.loadPrize();
		}
	}

	final void loadPrize() {
		ImageProgressDialog progress2 = new ImageProgressDialog(this,
				appComponent.getBitmap(prize.getLabel()), "Loading prize");
		progress2.show();
		progress2.setCancelOnOutsideTouch(false);
		prize.mIsBundled = true;
		// an egg fetches its mobble first, as the shop's does, then downloads its resources
		if (prize instanceof Egg) {
			prize.bindView(this, appComponent, new PrizeLoadCallback(this, progress2));
		} else {
			prize.downloadResources(this, appComponent,
					new PrizeLoadCallback(this, progress2));
		}
		progress2.setOnCancelListener(new PrizeLoadCancelListener(this));
	}

	static void spinOnce(RouletteActivity activity) {
		// With an empty pool nothing animates, so no listener fires to continue the spin.
		if (activity.prizePool.size() != 0) {
			// Math.random() is below 1, so the index always falls within 0..size-1.
			ShopItem shown = activity.prizePool.get((int) (Math.random() * activity.prizePool
					.size()));
			if (shown instanceof FightItem) {
				// Fight item icons come from local resources keyed by staticIdentifier; an
				// identifier missing from iconResources throws on intValue().
				int resourceId = FightItem.iconResources.get(
						((FightItem) shown).staticIdentifier).intValue();
				Bitmap bitmap = BitmapFactory.decodeResource(
						activity.getResources(), resourceId);
				activity.prizeImage.setImageBitmap(bitmap);
			} else {
				activity.prizeImage.setImageBitmap(activity.appComponent
						.getBitmap(shown.getLabel()));
			}
			// Enough to cross the whole container: a 100-pixel image in a 600-pixel container
			// gives -800.
			int xOffset = -activity.prizeImage.getWidth() * 2
					- activity.containerView.getWidth();
			String test = "xoffset=" + xOffset;
			TranslateAnimation animation = new TranslateAnimation(0.0f,
					xOffset, 0.0f, 0.0f);
			animation.setDuration((int) (250.0f * activity.speedFactor));
			animation.setInterpolator(new LinearInterpolator());
			// every turn gets slower
			activity.speedFactor = (float) (activity.speedFactor * 1.1);
			animation.setAnimationListener(new SpinAnimationListener(activity));
			activity.prizeImage.startAnimation(animation);
		}
	}

	static void revealPrize(RouletteActivity activity) {
		if (activity.prize instanceof FightItem) {
			int resourceId = FightItem.iconResources.get(
					((FightItem) activity.prize).staticIdentifier).intValue();
			Bitmap bitmap = BitmapFactory.decodeResource(
					activity.getResources(), resourceId);
			activity.prizeImage.setImageBitmap(bitmap);
		} else {
			activity.prizeImage.setImageBitmap(activity.appComponent
					.getBitmap(activity.prize.getLabel()));
		}
		// Fresh centred WRAP_CONTENT params replace the old ones, dropping the negative margin
		// used while spinning.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		activity.prizeImage.setLayoutParams(params);
		// Starts half the container width plus the image width right of its final spot, e.g. 300 +
		// 100 = 400 pixels, and bounces in over 2.5 s; fillAfter keeps it at rest there.
		TranslateAnimation animation = new TranslateAnimation(
				activity.containerView.getWidth() / 2
						+ activity.prizeImage.getWidth(), 0.0f, 0.0f, 0.0f);
		animation.setDuration(2500);
		animation.setInterpolator(new BounceInterpolator());
		animation.setFillAfter(true);
		activity.prizeImage.startAnimation(animation);
		animation.setAnimationListener(new RevealAnimationListener(activity));
	}

	@Override
	public final String getActivityName() {
		return "RouletteActivity";
	}

	@Override
	public void onBackPressed() {
		// A new dialog is built only when none is showing, so repeated back presses do not stack
		// dialogs.
		if (exitDialog == null || !exitDialog.isShowing()) {
			exitDialog = new BaseDialog(this, (byte) 0);
			exitDialog.setPositiveButtonResource(R.string.exit,
					new ExitDialogYesListener(this));
			exitDialog.setNegativeButtonResource(R.string.cancel,
					new ExitDialogNoListener(this));
			exitDialog.setTitleResource(R.string.really_exit_slotmachine);
			exitDialog.show();
		}

	}

	/**
	 * Gives the static exitActivity a way to reach the superclass back handling.
	 */
	private void superOnBackPressed() {
		super.onBackPressed();
	}
}
