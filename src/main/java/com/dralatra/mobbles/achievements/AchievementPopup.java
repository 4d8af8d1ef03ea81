/*
 * Builds a non-cancelable dialog that shows an achievement's icon, its title and its reward as
 * "+N". show plays a sound and then displays the dialog. An exception from either step is printed
 * and swallowed, so a failure while creating or starting the sound means the dialog is not shown.
 */
package com.dralatra.mobbles.achievements;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.SafeMediaPlayer;

public final class AchievementPopup extends BaseDialog {
	private Context	context2;

	public AchievementPopup(Context context, Achievement achievement) {
		super(context, (byte) 0);

		// Kept for show(), which needs a context to create the sound.
		gravity = 4000;

		context2 = context;

		View content = View.inflate(context, R.layout.dialog_achievement_popup, null);
		TextView points;
		ImageView icon = (ImageView) content.findViewById(R.id.dialog_achievement_popup_achiv_icon);
		TextView header = (TextView) content.findViewById(R.id.dialog_achievement_popup_achiv_header);

		points = (TextView) content.findViewById(R.id.dialog_achievement_popup_achiv_points);

		points.setText("+" + achievement.reward);

		header.setText(achievement.titleResId);
		icon.setImageResource(achievement.iconResId);

		MActivity.styleText(points, context);
		MActivity.styleText(header, context);
		MActivity.styleText((TextView) content.findViewById(R.id.dialog_achievement_popup_achiv_achiev), context);

		setContentView(content);
		useCustomContent();
		// Non-cancelable, so the back key does not dismiss it; closing is left to the dialog's own
		// content handling.
		setCancelable(false);
	}

	@Override
	public final BaseDialog show() {
		try {
			SafeMediaPlayer
					.create(context2, R.raw.tone_achievement_level_up)
					.start();

			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return this;
	}
}
