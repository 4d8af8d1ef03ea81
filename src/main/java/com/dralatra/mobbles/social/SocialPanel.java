/*
 * Builds the home social panel view. The constructor inflates the social_panel layout, applies the
 * Coaster typeface to each label and cost text, attaches a click listener to each of the four
 * entries, and adds the inflated tree as the panel's child. All four listeners receive this panel
 * and one VibratorHelper built from the system vibrator service, so they share it.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.VibratorHelper;

public final class SocialPanel extends FrameLayout {

	/**
	 * Package-visible so that listeners such as FeedbackIntentListener can start activities from
	 * the panel's context; it is set once, in the constructor.
	 */
	Context context;

	public SocialPanel(Context context) {
		super(context);
		this.context = context;
		// this.context has to be assigned first, because the vibrator service is fetched from it.
		VibratorHelper vibrator = new VibratorHelper(
				(Vibrator) this.context
						.getSystemService(Context.VIBRATOR_SERVICE));
		// The layout is inflated without a parent, so its root layout parameters are not applied;
		// addView at the end gives it FrameLayout's default match-parent params.
		View view = LayoutInflater.from(context).inflate(R.layout.social_panel,
				null);

		// Lookups run on the inflated tree before it is attached, so each id must exist in
		// social_panel or the later cast and setOnClickListener calls fail.
		View mobbleFactoryButton = view
				.findViewById(R.id.home_social_panel_mobble_factory_layout);
		View discoveryButton = view
				.findViewById(R.id.home_social_panel_discoveries_layout);
		View accountButton = view
				.findViewById(R.id.home_social_panel_account_layout);
		View contactUsButton = view
				.findViewById(R.id.home_social_panel_contactus_layout);

		// set typeface
		Typeface coasterFace = MActivity.getCoasterTypeface(context);
		((TextView) view.findViewById(R.id.home_social_panel_mobble_factory_label))
				.setTypeface(coasterFace);
		((TextView) view.findViewById(R.id.home_social_panel_discoveries_label))
				.setTypeface(coasterFace);
		((TextView) view.findViewById(R.id.home_social_panel_account_label))
				.setTypeface(coasterFace);
		((TextView) view
				.findViewById(R.id.home_social_panel_mobble_factory_cost))
				.setTypeface(coasterFace);
		((TextView) view.findViewById(R.id.home_social_panel_discoveries_cost))
				.setTypeface(coasterFace);
		((TextView) view.findViewById(R.id.home_social_panel_account_cost))
				.setTypeface(coasterFace);
		((TextView) view.findViewById(R.id.home_social_panel_contactus_label))
				.setTypeface(coasterFace);

		// set listeners
		mobbleFactoryButton.setOnClickListener(new PanelButtonListener(this, vibrator));
		// The discoveries button opens the friend discovery; contact us starts the feedback e-mail
		// through FeedbackIntentListener.
		discoveryButton.setOnClickListener(new DiscoverButtonListener(this, vibrator));
		accountButton.setOnClickListener(new AccountButtonListener(this, vibrator));
		contactUsButton.setOnClickListener(new FeedbackIntentListener(this, vibrator));

		// The tree is attached last, after every typeface and listener is set.
		addView(view);
	}
}
