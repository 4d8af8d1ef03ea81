/*
 * Shows the mobble passed in the "mobble" extra with an invitation line. The share button builds a
 * plain-text send intent, and the system chooser lets the player pick the app. The body includes
 * the player's username when one is set, so the recipient can find the player; with an empty
 * username a simpler body without it is used.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.ViewHelper;

/**
 * Invites friends into the game to trade a mobble (extra "mobble"): shows the mobble and hands an
 * invitation text, with the player's name as the friend code, to the system's share chooser.
 */
public class InviteActivity extends MActivity implements View.OnClickListener {

	private Mobble mobble;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invite_activity);
		ViewHelper.applyFonts((ViewGroup) findViewById(android.R.id.content), this);
		// Callers must put a serialized Mobble under "mobble"; both the text and the image read
		// from it.
		mobble = (Mobble) getIntent().getSerializableExtra("mobble");
		((TextView) findViewById(R.id.invite_text)).setText(getString(R.string.invite_text, mobble.mName));
		ImageLoader.loadImage((ImageView) findViewById(R.id.invite_image),
				(ProgressBar) findViewById(R.id.invite_progress), AssetUrls.spriteUrlNoSet(9, mobble.mKindId),
				Mobble.buildPosingKey(mobble.mKindId, 9, 0, 0), appComponent);
		findViewById(R.id.invite_share).setOnClickListener(this);
		findViewById(R.id.invite_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Share: the invitation goes to the share chooser. */
	@Override
	public void onClick(View v) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_share_app_subject));
		// An empty username selects the body without a name. Any other value is formatted into
		// label_share_app_body.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "".equals(PlayerPrefs.username)
				? getString(R.string.label_share_app_body_simple)
				: getString(R.string.label_share_app_body, PlayerPrefs.username));
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.label_share_app)));
	}

	@Override
	public final String getActivityName() {
		return "Invite";
	}
}
