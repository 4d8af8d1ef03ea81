/*
 * Loads the player's social data from the server and draws it as the friends screen. loadFriends
 * shows the loading dialog and starts the getSocialActivity request. onResult parses the answer
 * into a SocialNews, stores it in the shared MobbleApplication.socialNews and calls showFriends,
 * which rebuilds the rows from that shared object alone. While the screen is in front it sits in
 * socialNews.mListeners, so onSocialUpdate starts a fresh load; onPause removes it and onResume
 * adds it back. The static needsReload flag lets other screens ask for a reload on the next resume
 * instead of a redraw of the cached data.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.ViewHelper;

import org.json.JSONObject;

/**
 * The friends screen (Home's Friends button once signed up): loads the player's social news
 * (social/getSocialActivity) into MobbleApplication.socialNews and lists the friends; a friend opens
 * FriendProfileActivity (a suspicious one the warning instead). The requests button opens the
 * pending requests when there are any, the add button FriendSearchDialog. Opened with
 * "scanFriends" (right after sign-up) it also starts the discovery of friends among the contacts.
 */
public class FriendsActivity extends MActivity implements JsonCallback, SocialUpdateListener {

	/** Set when something elsewhere changed the friends or requests; the next resume reloads. */
	public static boolean needsReload;

	/**
	 * Shown by every loadFriends call and dismissed only in onResult, so the dialog stays up until
	 * an answer arrives.
	 */
	private MessageDialog loadingDialog;
	private LinearLayout friendsList;
	private TextView emptyText;
	private Button requestsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android refuses window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friends_activity);
		// Runs after setContentView so the font pass reaches every view the layout just inflated.
		ViewHelper.applyFonts((ViewGroup) findViewById(android.R.id.content), this);

		((TextView) findViewById(R.id.friends_title)).setText(getString(R.string.friends_title, PlayerPrefs.username));
		friendsList = (LinearLayout) findViewById(R.id.friends_list);
		emptyText = (TextView) findViewById(R.id.friends_empty);
		requestsButton = (Button) findViewById(R.id.friends_requests);
		requestsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 makes onActivityResult reload whatever result the requests screen
				// returns.
				startActivityForResult(new Intent(FriendsActivity.this, PendingRequestsActivity.class), 1);
			}
		});
		findViewById(R.id.friends_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FriendSearchDialog(FriendsActivity.this, handler).show();
			}
		});
		findViewById(R.id.friends_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		loadingDialog = new MessageDialog(this);
		loadingDialog.setMessageText(getString(R.string.loading_loading));
		// The first load starts here; the onResume that follows still draws whatever socialNews
		// already held, until this answer replaces it.
		loadFriends();

		if (getIntent().getBooleanExtra("scanFriends", false)) {
			startActivity(new Intent(this, DiscoverActivity.class));
		}
		Tuto.show(this, handler, Tuto.showedTradeSuscribed, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The contains check keeps a single registration, since onResult may already have added
		// this screen while it was showing.
		if (MobbleApplication.socialNews != null && !MobbleApplication.socialNews.mListeners.contains(this)) {
			MobbleApplication.socialNews.mListeners.add(this);
		}
		if (needsReload) {
			// Clearing the flag before loading means a reload asked for during this load sets it
			// again and is not lost.
			needsReload = false;
			loadFriends();
		} else {
			showFriends();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the listener list while paused means updates arriving in the background start no
		// loads; the next onResume either reloads or redraws.
		if (MobbleApplication.socialNews != null) {
			MobbleApplication.socialNews.mListeners.remove(this);
		}
	}

	/** A push told of new social events: reload. */
	@Override
	public void onSocialUpdate() {
		// Moves to the main thread because loadFriends shows a dialog, whatever thread delivered
		// the update.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadFriends();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from request 1 (pending requests) reloads; a profile opened with request 2
		// reloads only when it returns 3.
		super.onActivityResult(requestCode, resultCode, data);
		// 3: a friend was removed, a request answered or a trade offered.
		if (resultCode == 3 || requestCode == 1) {
			loadFriends();
		}
	}

	final void loadFriends() {
		loadingDialog.show();
		SocialRequests.getSocialActivity(this, this).execute();
	}

	@Override
	public void onResult(JSONObject result) {
		loadingDialog.dismiss();
		// An answer without success 1 or without a data object, e.g. {"success":0}, counts as a
		// failure: the old socialNews and the list stay as they were and an error message shows.
		SocialNews news = result.optInt("success") == 1 && result.optJSONObject("data") != null
				? SocialNews.fromJson(result.optJSONObject("data")) : null;
		if (news == null) {
			showMessage(R.string.error_occured);
			return;
		}
		// Detaching from the replaced object keeps the discarded SocialNews from holding this
		// activity in its listener list.
		if (MobbleApplication.socialNews != null) {
			MobbleApplication.socialNews.mListeners.remove(this);
		}
		MobbleApplication.socialNews = news;
		// Registered only while in front; onResume registers a screen that the answer reached
		// while paused.
		if (isShowing) news.mListeners.add(this);
		// A missing isSuspicious reads as false; the data object is non-null here because the
		// check above would have returned otherwise.
		PlayerPrefs.friendSuspicious = result.optJSONObject("data").optBoolean("isSuspicious", false);
		showFriends();
	}

	/** Fills the list from MobbleApplication.socialNews. */
	final void showFriends() {
		SocialNews news = MobbleApplication.socialNews;
		if (news == null) {
			return;
		}
		// Every call rebuilds the rows from scratch, so repeated resumes and reloads never
		// duplicate friends.
		friendsList.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (Friend friend : news.mFriends) {
			// Inflated against the list for its layout params but not attached; addView below
			// attaches the row once it is filled.
			View row = inflater.inflate(R.layout.friend_item, friendsList, false);
			TextView name = (TextView) row.findViewById(R.id.friend_item_name);
			name.setText(friend.mName);
			styleText(name);
			// Suspicious friends draw at alpha 100 of 255, about 40 percent, while the others are
			// fully opaque.
			ViewHelper.setTextAlpha(name, friend.mIsSuspicious ? 100 : 255);
			TextView pending = (TextView) row.findViewById(R.id.friend_item_pending);
			// Counts every trade request whose usernameFriend equals this name exactly; with two
			// requests from Bob and one from Eve, Bob's row shows 2 and Eve's 1, and a friend with
			// none hides the badge.
			int trades = 0;
			for (TradeTransactionRequest request : news.mTradeTransactionRequests) {
				if (friend.mName.equals(request.usernameFriend)) {
					trades++;
				}
			}
			pending.setVisibility(trades > 0 ? View.VISIBLE : View.GONE);
			pending.setText(getString(R.string.friend_trades_pending, trades));
			row.setOnClickListener(new FriendClickListener(this, friend));
			friendsList.addView(row);
		}
		emptyText.setVisibility(news.mFriends.isEmpty() ? View.VISIBLE : View.GONE);

		// Sums friend, trade-for-me and fight requests: 1 + 0 + 1 = 2 picks the plural string,
		// exactly 1 the singular, and 0 hides the button after formatting the singular text.
		int requests = news.mFriendRequests.size() + news.mTradeTransactionRequestsForMe.size()
				+ news.mFightRequests.size();
		requestsButton.setText(String.format(getString(requests > 1 ? R.string.pending_requests_count
				: R.string.pending_request_count), requests));
		requestsButton.setVisibility(requests > 0 ? View.VISIBLE : View.GONE);
	}

	/** Opens a friend's profile, or the warning when the friend's account is suspicious. */
	static final class FriendClickListener implements View.OnClickListener {
		private final FriendsActivity activity;
		private final Friend friend;

		FriendClickListener(FriendsActivity activity, Friend friend) {
			this.activity = activity;
			this.friend = friend;
		}

		@Override
		public void onClick(View v) {
			if (friend.mIsSuspicious) {
				new FriendWarningDialog(activity, false).show();
				return;
			}
			Intent intent = new Intent(activity, FriendProfileActivity.class);
			intent.putExtra("friendName", friend.mName);
			// Request 2 comes back to onActivityResult, which reloads only on result code 3.
			activity.startActivityForResult(intent, 2);
		}
	}

	@Override
	public final String getActivityName() {
		return "Friends";
	}
}
