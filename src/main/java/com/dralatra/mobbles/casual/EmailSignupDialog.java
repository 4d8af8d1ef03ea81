/*
 * Bottom-anchored dialog that asks the player for a newsletter e-mail address. The constructor
 * inflates and styles the layout and pre-fills the field with a suggested address when one exists.
 * It wires submit to SubscribeClickListener, which validates and sends the address and closes this
 * dialog on success. The content starts invisible, and show() reveals it with a one-second slide
 * up from below.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.NameGenerator;

public final class EmailSignupDialog extends BaseDialog {
	private View emailView;

	@SuppressWarnings("deprecation")
	public EmailSignupDialog(Context ctx, Handler handler) {
		super(ctx, (byte) 0);
		this.useCustomContent();
		Window window = this.getDialog().getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		emailView = View.inflate(ctx, R.layout.email_signup, null);
		// Kept hidden until show() starts the slide, so the panel does not appear at its resting
		// place before animating.
		emailView.setVisibility(View.INVISIBLE);
		EditText editText = (EditText)emailView.findViewById(R.id.email_signup_edit);
		String suggestion = NameGenerator.getDefaultEmail(ctx);
		MActivity.styleText((TextView)emailView.findViewById(R.id.email_signup_parent_title), ctx);
		MActivity.styleText((TextView)emailView.findViewById(R.id.e_mail_description), ctx);
		MActivity.styleText((TextView)emailView.findViewById(R.id.email_signup_submit), ctx);
		View submitButton = emailView.findViewById(R.id.email_signup_submit);

		// A null suggestion and an empty one both leave the field as the layout defines it.
		if (suggestion != null && !suggestion.equals("")) {
			editText.setText(suggestion);
		}

		submitButton.setOnClickListener(new SubscribeClickListener(this, editText, ctx, handler));
		this.setContentView(emailView);
	}

	public final BaseDialog show() {
		super.show();
		// Y runs from 1.0 of the view's own height, fully below its resting place, to 0 while X
		// stays put. setFillAfter holds the end position after the 1000 ms run.
		TranslateAnimation emailAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f);
		emailAnimation.setDuration(1000L);
		emailAnimation.setFillAfter(true);
		this.emailView.startAnimation(emailAnimation);
		this.emailView.setVisibility(View.VISIBLE);
		return this;
	}
}
