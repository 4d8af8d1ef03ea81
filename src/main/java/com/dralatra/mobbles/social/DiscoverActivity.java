/*
 * A screen that lists the players found among the address book and Facebook friends. Creation asks
 * for the contacts permission, then calls discover, which sends the optional Facebook token.
 * onResult rebuilds the list with one row per player, and each row's button sends its own friend
 * request. Opening a Facebook session runs discover again, now with a token. Facebook login
 * results come back through onActivityResult to the active session.
 */
package com.dralatra.mobbles.social;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ViewHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finds players among the address book's contacts, and among Facebook friends when a Facebook
 * session is open (social/discoverFriends), and lists them, each with a button that sends a friend
 * request (social/addFriends). The Facebook button opens a session first; when none opens an error
 * is shown and the list stays as it is.
 */
public class DiscoverActivity extends MActivity implements JsonCallback, Session.StatusCallback {

	/**
	 * Shown for the whole discovery request and dismissed in onResult.
	 */
	private MessageDialog loadingDialog;
	/**
	 * Holds one row per discovered player and is cleared on each answer.
	 */
	private LinearLayout usersList;
	/**
	 * Shown only when an answer lists no players.
	 */
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.discover_activity);
		// Fonts are applied to the whole content view, so every text in the layout gets the game's
		// fonts.
		ViewHelper.applyFonts((ViewGroup) findViewById(android.R.id.content), this);
		usersList = (LinearLayout) findViewById(R.id.discover_list);
		emptyText = (TextView) findViewById(R.id.discover_empty);
		findViewById(R.id.discover_facebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Session.openActiveSession(DiscoverActivity.this, true, DiscoverActivity.this);
			}
		});
		findViewById(R.id.discover_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Built once here and reused by every discovery run.
		loadingDialog = new MessageDialog(this);
		loadingDialog.setMessageText(getString(R.string.loading_loading));

		// The contacts are read only once the player allowed it; a refusal still asks with none.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			// The answer arrives in onRequestPermissionsResult, which then runs the discovery.
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 1);
		} else {
			discover();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runs whether or not the permission was granted. When it was refused, the contact read
		// finds nothing, so only Facebook friends can be found.
		discover();
	}

	final void discover() {
		Session session = Session.getActiveSession();
		// With no open session the token is null, and only contacts are used.
		String token = session != null && session.isOpened() ? session.getAccessToken() : null;
		loadingDialog.show();
		JsonRequest request = SocialRequests.discoverFriends(this, token, true);
		// The callback must be set before execute, or the answer would have no receiver.
		request.callback = this;
		request.execute();
	}

	/** The Facebook session changed: an open one runs the discovery again with its token. */
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// Only an open session starts a new discovery. Closed or failed states show an error
		// instead.
		if (session.isOpened()) {
			discover();
		} else {
			new BaseDialog(this, (byte) 0).setTitleResource(R.string.err_fb_no_info)
					.setPositiveButtonResource(R.string.btn_ok, null).show();
		}
	}

	@Override
	public void onResult(JSONObject result) {
		loadingDialog.dismiss();
		JSONObject data = result.optJSONObject("data");
		// A missing data object counts as failure, even when success is 1.
		if (result.optInt("success") != 1 || data == null) {
			showMessage(R.string.error_occured);
			return;
		}
		// Cleared only after a good answer, so a failed request leaves the old list in place.
		usersList.removeAllViews();
		JSONArray users = data.optJSONArray("users");
		// A missing users array counts as zero players and shows the empty text.
		int count = users != null ? users.length() : 0;
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < count; i++) {
			JSONObject user = users.optJSONObject(i);
			// Entries that are not objects are skipped, but they still count toward the empty-text
			// check.
			if (user == null) {
				continue;
			}
			String username = user.optString("username");
			View row = inflater.inflate(R.layout.discover_item, usersList, false);
			TextView name = (TextView) row.findViewById(R.id.discover_item_name);
			String contactName = user.optString("name");
			// Example: username "kim" with contact name "Kim Lee" shows "kim (Kim Lee)". With no
			// contact name it shows just "kim".
			name.setText("".equals(contactName) ? username : username + " (" + contactName + ")");
			styleText(name);
			Button add = (Button) row.findViewById(R.id.discover_item_add);
			styleButton(add);
			// Each row gets its own listener, bound to that row's username.
			add.setOnClickListener(new AddUserClickListener(this, username));
			usersList.addView(row);
		}
		// The count comes from the array length, so a list of only skipped entries shows neither
		// rows nor the empty text.
		emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the Facebook login result to the session, so its state callback can fire.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	/** Sends a friend request to one discovered player; the button then stays off. */
	static final class AddUserClickListener implements View.OnClickListener, JsonCallback {
		private final DiscoverActivity activity;
		private final String username;
		/**
		 * Kept from the click, so the answer can turn the same button back on.
		 */
		private View button;

		AddUserClickListener(DiscoverActivity activity, String username) {
			this.activity = activity;
			this.username = username;
		}

		@Override
		public void onClick(View v) {
			button = v;
			// Disabling at once stops a second click from sending a second request.
			v.setEnabled(false);
			JsonRequest request = SocialRequests.addFriends(new String[] { username });
			request.callback = this;
			request.execute();
		}

		@Override
		public void onResult(JSONObject result) {
			int success = result.optInt("success");
			// Answer codes: 1 means the request was sent, 2 means already a friend, any other
			// non-zero value means an unknown player.
			int message = success == 1 ? R.string.friend_request_sent
					: success == 2 ? R.string.friend_already_in : R.string.friend_unknown;
			// Only 0 counts as a failure worth retrying, so only then is the button enabled again.
			if (success == 0) {
				button.setEnabled(true);
				message = R.string.error_occured;
			}
			new BaseDialog(activity, (byte) 0).setTitleResource(message).setPositiveButtonResource(R.string.ok, null)
					.show();
		}
	}

	@Override
	public final String getActivityName() {
		// The fixed name this screen reports for itself.
		return "Discover";
	}
}
