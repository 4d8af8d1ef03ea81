/*
 * First half of the social panel transition. It builds a translucent, title-less dialog that holds
 * a new SocialPanel. It then slides the home content down out of view, and the end listener shows
 * the dialog and slides the panel in.
 */
package com.dralatra.mobbles;

import android.app.Dialog;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.dralatra.mobbles.social.SocialPanel;

final class ShowDialogClickListener implements View.OnClickListener {
	final HomeActivity2 activity;

	ShowDialogClickListener(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void onClick(View v) {
		SocialPanel panel;
		TranslateAnimation slideOut;

		panel = new SocialPanel(this.activity);
		// Each tap builds a new dialog and panel and replaces the one held in socialDialog.
		this.activity.socialDialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity.socialDialog.setContentView(panel);
		// Closing the panel brings Home's content back from where it slid.
		this.activity.socialDialog.setOnDismissListener(dialog -> this.activity.contentView.clearAnimation());

		// Offsets relative to the content's own size move it down one full height over 400 ms.
		// fillAfter keeps it out of view until the dismiss listener clears the animation.
		slideOut = new TranslateAnimation(1,0.0f,1,0.0f,1,0.0f,1,1.0f);
		slideOut.setInterpolator(new DecelerateInterpolator());
		slideOut.setDuration(400L);
		slideOut.setFillAfter(true);
		slideOut.setAnimationListener(new DialogSlideInListener(this,panel));

		this.activity.contentView.startAnimation(slideOut);
	}
}
