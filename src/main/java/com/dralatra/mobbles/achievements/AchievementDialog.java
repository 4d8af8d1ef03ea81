/*
 * Builds a title-less dialog for one achievement, showing its icon, title, description and reward,
 * plus either a progress bar with a current/target counter or a checkmark once unlocked. The
 * constructor inflates the layout and styles its text views. It then decides the action button's
 * role: locked referral achievements open the share view through DetailsClickListener, the locked
 * Facebook like achievement starts the like check through FacebookLikeClickListener, and every
 * other case hides the button. Progress is read from the achievement against
 * MobbleApplication.achievementStore.
 */
package com.dralatra.mobbles.achievements;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.PaintDrawable;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.ViewHelper;

public final class AchievementDialog extends Dialog
{


	private Achievement achievement;
	private Button actionButton;
	private View contentView;

	/**
	 * Constructor
	 */
	public AchievementDialog(final Activity activity, Achievement achievement) {

		super(activity);

		// This must run before setContentView further down, because Android rejects window
		// features requested after content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		this.achievement = achievement;


		// create the main view of this dialog
		contentView = View.inflate(activity, R.layout.achievement_dialog, null);

		final TextView titleContent = (TextView) contentView.findViewById(R.id.achievement_text_title_content);
		final ImageView imgTopLeft = (ImageView) contentView.findViewById(R.id.achievement_dialog_image_top_left);
		final TextView descriptionContent = (TextView) contentView.findViewById(R.id.achievement_text_description_content);
		final TextView progressCounter = (TextView) contentView
				.findViewById(R.id.achievement_highlighted_text_dialog_progress_counter);
		final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.achievement_dialog_progress);
		final ImageView checkmark = (ImageView) contentView.findViewById(R.id.achievement_dialog_imageview_checkmark);
		final TextView rewardValue = (TextView) contentView.findViewById(R.id.achievement_rewrad_value);



		MActivity.styleText(titleContent,activity);
		MActivity.styleText(descriptionContent,activity);
		MActivity.styleText(rewardValue,activity);
		MActivity.styleText(progressCounter,activity);

		actionButton = (Button) contentView.findViewById(R.id.achievement_dialog_sharebutton);
		ViewHelper.setButtonBackground(activity, actionButton, 3);
		// The share listener is the default; the Facebook branch below replaces it, and the last
		// branch hides the button instead.
		actionButton.setOnClickListener(new DetailsClickListener(this, activity));

		// Only the three referral achievements, while still locked, show the button with its
		// layout text and the share action.
		if(!this.achievement.unlocked&&(this.achievement.key.equals(Achievement.referrals20.key)||this.achievement.key.equals(Achievement.referrals2.key)||this.achievement.key.equals(Achievement.referrals7.key))){
			actionButton.setVisibility(View.VISIBLE);
		}else if(this.achievement.key.equals(Achievement.facebookLike.key)&&!this.achievement.unlocked){
			actionButton.setText(R.string.facebook_do_like);
			actionButton.setOnClickListener(new FacebookLikeClickListener(this, activity));
			actionButton.setVisibility(View.VISIBLE);
		}else{
			actionButton.setVisibility(View.GONE);
		}

		imgTopLeft.setImageResource(this.achievement.iconResId);
		titleContent.setText(achievement.titleResId);
		descriptionContent.setText(achievement.descriptionResId);

		// first is the current count and second is the target; both feed the counter text and the
		// bar below.
		Pair<Integer,Integer> progress = this.achievement.getProgress(MobbleApplication.achievementStore);

		rewardValue.setText(new StringBuilder().append(this.achievement.reward).toString());
		// The counter is clamped so it never passes the target: 12 of 10 shows 10/10. The bar gets
		// the raw value, and the ProgressBar limits it to its max.
		progressCounter.setText(Math.min(progress.first, progress.second) + "/" + progress.second);
		progressBar.setMax(progress.second);
		progressBar.setProgress(progress.first);

		// A locked achievement shows progress, while an unlocked one shows only the checkmark.
		if(!achievement.unlocked){
			checkmark.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			progressCounter.setVisibility(View.VISIBLE);
		}else{
			checkmark.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressCounter.setVisibility(View.GONE);
		}

		setContentView(contentView);

		final PaintDrawable background = new PaintDrawable();
		background.getPaint().setColor(0xfff3af6e);
		background.setCornerRadius(20f);
		getWindow().setBackgroundDrawableResource(R.drawable.gradient_transition_orange);
	}

}
