package com.dralatra.mobbles.achievements;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.ViewHelper;

/**
 * Dialog that types out the player's nickname and offers a share button
 * that shares a message via the OS's chooser.
 */
public final class ShareAchievementsView extends BaseDialog{

	/**
	 * Constructor method for the sharing achievements view.
	 * @param context the context
	 */
	public ShareAchievementsView(Context context){
		super(context, (byte) 0);
		this.setBackgroundRes(R.drawable.ui_dialog_msgbox_bg);

		// inflate content
		View contentView = View.inflate(context, R.layout.new_achievement, null);

		// setup share button style
		Button buttonShareStrategy = (Button)contentView.findViewById(R.id.moreShareButton);
		ViewHelper.setButtonBackground(context, buttonShareStrategy, 2);
		buttonShareStrategy.setOnClickListener(new ShareClickListener(this, context));

		// apply fonts
		ViewHelper.applyFonts((ScrollView)contentView.findViewById(R.id.messageboxTextCredits), context);

		setContentView(contentView);

		// animate arrow
		ImageView arrow = (ImageView)contentView.findViewById(R.id.arrowImage);
		// This moves the arrow 3 pixels left and back every 500 ms. Repeat count -1 means forever,
		// and REVERSE makes the arrow swing back and forth.
		TranslateAnimation shakeArrow = new TranslateAnimation(0.0f, -3.0f, 0.0f, 0.0f);
		shakeArrow.setDuration(500);
		shakeArrow.setRepeatCount(-1);
		shakeArrow.setRepeatMode(Animation.REVERSE);
		arrow.setAnimation(shakeArrow);

		// Set the nickname, or fallback if necessary
		String nickname = PlayerPrefs.username == null || PlayerPrefs.username.equals("") ? "MobbleFan123" : PlayerPrefs.username;

		TextView messageboxText = (TextView)contentView.findViewById(R.id.nicknameText);

		// typewriter animation
		Handler handler = new Handler();
		handler.post(new TypewriterAnimation(this, nickname, messageboxText, handler));
	}
}
