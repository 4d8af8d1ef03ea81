/*
 * Builds the dialog shown after a catch attempt, with the mobble's level, altitude, pose image and
 * achievement medals. A mobble is completely catchable only at the bottom-most elevation with
 * every listed achievement unlocked. That choice sets the colours, the title texts that alternate,
 * and the click listeners that the buttons and the image get. The package-visible fields are
 * shared with the small listener classes. These dismiss this dialog, open the mobble picker or the
 * help dialog, and report through resultCallback, doneListener and dismissCallback. Callers set
 * the last two, and the go button's listener, through the setters after construction.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.DownloadTask;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.Locale;

public final class CatchResultDialog extends BaseDialog {

	/**
	 * Set by the listeners that open the mobble picker, so refreshList can reach it; null until
	 * one does.
	 */
	MobblePickerDialog listDialog;

	private Button catchButton, goButton, retryButton;
	private Mobble mobble;
	private View.OnClickListener buttonListener;
	/**
	 * Read by CatchImageCallback and ShakeClickListener, so it is assigned in the constructor
	 * before either can run.
	 */
	ImageView mobbleImage;
	ImageCache imageCache;

	Context ctx;
	Handler handler;

	// listeners
	Runnable dismissCallback;
	/**
	 * Null-checked by its users; the chosen mobble comes with isCaught true only after the
	 * tutorial Yes button.
	 */
	CatchResultListener resultCallback;
	/**
	 * Invoked with a null view after a result is reported, so it must not use its argument.
	 */
	View.OnClickListener doneListener;
	/**
	 * Flipped by ToggleTextAnimationListener after each fade cycle; it starts false, so the first
	 * swap shows the second title text.
	 */
	boolean toggle;

	public CatchResultDialog(Context ctx, boolean updateSuppressed,
			Handler handler, Mobble mobble, int altitude,
			boolean isBottomMostElevation,
			ArrayList<Achievement> achievements, CatchResultListener resultCallback) {
		super(ctx, (byte) 0);

		this.handler = handler;
		this.ctx = ctx;
		this.mobble = mobble;
		this.resultCallback = resultCallback;

		// ---------------------------------------------------------------------
		// find all views

		View v = View.inflate(ctx, R.layout.mobble_image, null);

		TextView title = (TextView) v.findViewById(R.id.catchResultTitle);
		TextView levelTextView = (TextView) v.findViewById(R.id.levelTextView);
		ImageView catchStatusIcon = (ImageView) v
				.findViewById(R.id.catchStatusIcon);
		ProgressBar progressBar = (ProgressBar) v
				.findViewById(R.id.catchProgress);
		View achievementsHeaderView = v
				.findViewById(R.id.catchAchievementsHeader);

		View colored_banner = v.findViewById(R.id.catchStatusBar);
		View divider = v.findViewById(R.id.catchDivider);
		View supressedView = v
				.findViewById(R.id.elevationSuppressedLayout);

		retryButton = (Button) v.findViewById(R.id.retryCatchBtn);
		retryButton.setVisibility(View.GONE);
		ViewHelper.setButtonBackground(ctx, retryButton, 4);

		catchButton = (Button) v.findViewById(R.id.goCatchBtn);
		// When the mobble is completely catchable this is replaced by ChooseMobbleClickListener;
		// otherwise the button is disabled further down.
		catchButton.setOnClickListener(new RetryCatchClickListener(this));

		goButton = (Button) v.findViewById(R.id.chooseCatchBtn);

		MActivity.styleButton(catchButton, ctx);
		MActivity.styleButton(goButton, ctx);

		// The suppressed-elevation notice stays visible only when updateSuppressed is true.
		if (!updateSuppressed) {
			supressedView.setVisibility(View.GONE);
		}

		// ---------------------------------------------------------------------
		title.setTypeface(MActivity.getCoasterTypeface(ctx));

		// display altitude
		imageCache = MobbleApplication.getInstance().getTaskRunner();
		TextView label = (TextView) v
				.findViewById(R.id.elevationTextViewLabel);
		MActivity.styleText(label, ctx);
		TextView elevationTextView = (TextView) v
				.findViewById(R.id.elevationTextView);
		// A negative altitude hides the elevation row. Otherwise a US locale shows truncated feet,
		// so 100 m times 3.2808 is 328.08, shown as 328ft; any other locale shows 100m.
		if (altitude >= 0) {
			double altFt = (altitude * 3.2808);
			int altitudeInt;
			boolean inUSA = false;
			inUSA = "US".equals(Locale.getDefault().getCountry());
			if (inUSA) {
				altitudeInt = (int) altFt;
			} else {
				altitudeInt = altitude;
			}
			elevationTextView.setText(String.valueOf(altitudeInt)
					+ (inUSA ? "ft" : "m"));
			MActivity.styleText(elevationTextView, ctx);
		} else {
			v.findViewById(R.id.elevationLayout).setVisibility(View.GONE);
		}

		// level part
		levelTextView.setText(String.format(
				ctx.getString(R.string.list_lv_prefix) + " %d",
				mobble.getLevel()));
		MActivity.styleText(levelTextView, ctx);

		mobbleImage = (ImageView) v.findViewById(R.id.mobbleImageView);

		// use the pose from disk if it is there
		String mobblePath = Mobble.buildPosingKey(mobble.mKindId, 1, 0, 0);
		// A pose already on disk is shown at once; otherwise a DownloadTask fetches it, and
		// CatchImageCallback swaps the spinner for it when the download ends.
		if (imageCache.isOnDisk(mobblePath)) {
			progressBar.setVisibility(View.GONE);
			mobbleImage.setVisibility(View.VISIBLE);
			Bitmap bmp = imageCache.getBitmap(mobblePath);
			mobbleImage.setImageBitmap(bmp);
		} else {

			// otherwise download it and display it after
			new DownloadTask(new CatchImageCallback(this, progressBar,
					mobblePath), imageCache, new ResourceItem(
					AssetUrls.spriteUrlNoSet(1, mobble.mKindId), mobblePath))
					.start();

		}

		// An empty list leaves allUnlocked true, so catchability then depends on
		// isBottomMostElevation alone.
		boolean allUnlocked = true;
		for (Achievement achievement : achievements) {
			if (!achievement.unlocked) {
				allUnlocked = false;
				break;
			}
		}

		// determine the state
		boolean isCompletelyCatchable = isBottomMostElevation && allUnlocked;

		String isCompletelyCatchableStr = "isCompletelyCatchable="
				+ isCompletelyCatchable;

		// display achievements if we got any!
		if (achievements == null || achievements.size() == 0) {
			achievementsHeaderView.setVisibility(View.GONE);
			colored_banner.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {

			MActivity.styleText((TextView) v
					.findViewById(R.id.catchResultAchievementTitle), ctx);
			achievementsHeaderView.setVisibility(View.VISIBLE);
			LinearLayout layout = (LinearLayout) v
					.findViewById(R.id.catchAchievementContainer);

			// Each medal is its own inflated view. Locked medals are drawn at alpha 100 of 255
			// under a lock image, and tapping any medal opens its detail dialog.
			for (Achievement achievement : achievements) {
				View achievementView = View.inflate(ctx,
						R.layout.achievement_medal, null);
				ImageView imgView_lock = (ImageView) achievementView
						.findViewById(R.id.lockimg);
				ImageView imgView = (ImageView) achievementView
						.findViewById(R.id.medalImage);
				imgView.setImageResource(achievement.iconResId);

				if (achievement.unlocked) {
					imgView.setAlpha(255);
					imgView_lock.setVisibility(View.GONE);
				} else {
					imgView.setAlpha(100);
					imgView_lock.setVisibility(View.VISIBLE);
				}

				// The size is 65 by 65 pixels, since plain LayoutParams take raw pixel sizes.
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(65, 65);
				imgView.setAdjustViewBounds(true);
				layout.addView(achievementView, lp);
				achievementView.setOnClickListener(new AchievementClickListener(this, ctx, achievement));
			}

		}
		// texts the title toggles between
		String[] toToggle = new String[] { ctx.getString(R.string.toptitle1a),
				ctx.getString(R.string.toptitle1b) };

		// set top text
		String[] textCompletelyCatch = new String[] {
				ctx.getString(R.string.toptitle2a), ctx.getString(R.string.toptitle2b) };
		String[] textCatchable = new String[] { ctx.getString(R.string.toptitle3a),
				ctx.getString(R.string.toptitle3b) };

		// Above the bottom-most elevation the default texts stay. At that elevation, without all
		// achievements unlocked, the third pair is used at the smaller size of 17sp.
		if (isCompletelyCatchable) {
			toToggle = textCompletelyCatch;
		} else {
			if (isBottomMostElevation) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				toToggle = textCatchable;
			}
		}
		// The first text is set here, and ToggleTextAnimationListener alternates the texts from
		// then on.
		title.setText(toToggle[0]);

		AnimationSet animSet = new AnimationSet(true);
		// A 500 ms fade in is followed by a fade out starting at 500 ms, so one cycle lasts a
		// second before the listener swaps the text.
		Animation animFadeIn = new AlphaAnimation(0, 1);
		animFadeIn.setDuration(500);
		Animation animFadeOut = new AlphaAnimation(1, 0);
		animFadeOut.setDuration(500);
		animFadeOut.setStartOffset(500);

		animSet.addAnimation(animFadeIn);
		animSet.addAnimation(animFadeOut);

		ToggleTextAnimationListener animListener = new ToggleTextAnimationListener(
				this, title, toToggle);

		animSet.setAnimationListener(animListener);
		title.startAnimation(animSet);

		if (isCompletelyCatchable) {

			colored_banner.setBackgroundResource(R.drawable.backonly2);
			title.setTextColor(0xFF66FF00); // green
			elevationTextView.setTextColor(0xFF66FF00);
			ChooseMobbleClickListener listener = new ChooseMobbleClickListener(
					this);
			mobbleImage.setOnClickListener(listener); // allow them to press on
														// the image to choose
														// a mobble too
			catchButton.setOnClickListener(listener); // set choose as a listner
														// for button
			progressBar.setOnClickListener(listener); // set choose a listener
														// for the photo

		} else {

			// Outside the catchable case, the help button appears only at altitudes up to 200,
			// including negative ones.
			if (altitude <= 200) {
				retryButton.setVisibility(View.VISIBLE);
				retryButton
						.setOnClickListener(new ShowCatchHelpListener(this));
			}

			colored_banner.setBackgroundResource(R.drawable.backonly);
			title.setTextColor(0xFFFF1212); // red
			elevationTextView.setTextColor(0xFFFF1212); // red
			catchStatusIcon.setImageResource(R.drawable.lockedicon);
			mobbleImage.setOnClickListener(new ShakeClickListener(this));
			// The button keeps its click listener but is disabled and drawn at half opacity.
			catchButton.setEnabled(false);
			ViewHelper.setAlphaCompat(catchButton, 0.5f);
		}

		// set the right image depending on what is available
		if (isCompletelyCatchable) {
			colored_banner.setBackgroundResource(R.drawable.backonly2);
			catchStatusIcon.setImageResource(R.drawable.catchable);
		} else {
			colored_banner.setBackgroundResource(R.drawable.backonly);
			catchStatusIcon.setImageResource(R.drawable.lockedicon);
		}

		// ---------------------------------------------------------------------
		// set final view

		this.setContentView(v);
		useCustomContent();
	}

	public final void setDismissCallback(Runnable handler) {
		dismissCallback = handler;

	}

	/**
	 * goButton only exists after the constructor has run, and this is the only place its click
	 * handler is set.
	 */
	public final void setButtonListener(View.OnClickListener listener) {
		// button
		this.buttonListener = listener;
		goButton.setOnClickListener(buttonListener);
	}

	/**
	 * Does nothing until a listener has opened the mobble picker.
	 */
	public final void refreshList() {
		if (listDialog != null)
			listDialog.refreshAdapter();
	}

	public final void setDoneListener(View.OnClickListener listener) {
		this.doneListener = listener;
	}

}
