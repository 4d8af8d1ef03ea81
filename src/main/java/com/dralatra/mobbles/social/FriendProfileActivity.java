/*
 * Shows one friend's mobbles and lets the player start a trade or a fight against any of them.
 * onCreate looks the friend up in the shared social news, opens a loading dialog and requests the
 * profile. refreshView builds one row per mobble in MobbleLevelComparator order. Each row's trade
 * and fight buttons go through PickMobbleClickListener, which stores the target in friendMobble
 * and opens a picker over the player's own mobbles. onMobbleSelected reads both friendMobble and
 * ownMobble, so both must be set before it runs.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.catching.MobblePickerDialog;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A friend's profile (extra "friendName", a friend in MobbleApplication.socialNews): fetches the
 * friend's mobbles (social/getFriendProfile) and lists them, highest level first. For each the
 * player can offer a trade (pick one of the player's mobbles, confirm, social/askTradeTransaction)
 * or challenge it to a fight (pick a mobble, confirm, the fight screen). The remove button ends the
 * friendship. Result 3 tells the friends screen to reload, 4 that a fight started.
 */
public class FriendProfileActivity extends MActivity {

	SocialNews socialNews;
	String friendName;
	Friend friend;
	/** The friend's mobble picked for a trade or a fight. */
	Mobble friendMobble;
	/** The player's own mobble offered in the trade. */
	Mobble ownMobble;
	Vibrator vibrator;
	BaseDialog menuDialog;
	MessageDialog loadingDialog;

	private LinearLayout mobblesList;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_profile);
		ViewHelper.applyFonts((ViewGroup) findViewById(android.R.id.content), this);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		socialNews = MobbleApplication.socialNews;
		friendName = getIntent().getStringExtra("friendName");
		// The screen closes when there is no social news or no friend of that name. The return
		// keeps the rest of onCreate from touching the views with a null friend.
		friend = socialNews != null ? socialNews.findFriend(friendName) : null;
		if (friend == null) {
			finish();
			return;
		}

		((TextView) findViewById(R.id.profile_title)).setText(friend.mName);
		mobblesList = (LinearLayout) findViewById(R.id.profile_mobbles);
		emptyText = (TextView) findViewById(R.id.profile_empty);
		findViewById(R.id.profile_remove).setOnClickListener(new RemoveFriendClickListener(this));
		findViewById(R.id.profile_close).setOnClickListener(new CloseClickListener(this));

		loadingDialog = new MessageDialog(this);
		loadingDialog.setMessageText(getString(R.string.loading_loading));
		loadingDialog.show();
		// The friend's mobbles are requested by name, and the answer goes to FriendDataCallback,
		// which is given this activity.
		SocialRequests.getFriendProfile(this, friendName, new FriendDataCallback(this)).execute();
	}

	/** Lists the friend's mobbles with their trade state. */
	final void refreshView() {
		// Rows are rebuilt from scratch on each call, so running it again after the data changes
		// does not duplicate them.
		mobblesList.removeAllViews();
		// A copy is sorted, so friend.mMobbles keeps the order the server sent.
		ArrayList<Mobble> mobbles = new ArrayList<Mobble>(friend.mMobbles);
		Collections.sort(mobbles, new MobbleLevelComparator(this));
		LayoutInflater inflater = LayoutInflater.from(this);
		for (Mobble mobble : mobbles) {
			View row = inflater.inflate(R.layout.friend_mobble_item, mobblesList, false);
			// Every row passes the same fixed arguments and varies only by kind id, so mobbles of
			// one kind share one image and cache key.
			ImageLoader.loadImage((ImageView) row.findViewById(R.id.friend_mobble_image),
					(ProgressBar) row.findViewById(R.id.friend_mobble_progress),
					AssetUrls.spriteUrlNoSet(9, mobble.mKindId), Mobble.buildPosingKey(mobble.mKindId, 9, 0, 0),
					appComponent);
			TextView name = (TextView) row.findViewById(R.id.friend_mobble_name);
			name.setText(mobble.mName);
			TextView level = (TextView) row.findViewById(R.id.friend_mobble_level);
			// The label string is followed by a space and the number; a level 5 mobble shows the
			// label then " 5".
			level.setText(String.format(getString(R.string.level) + " %d", mobble.getLevel()));
			TextView pending = (TextView) row.findViewById(R.id.friend_mobble_pending);
			Button trade = (Button) row.findViewById(R.id.friend_mobble_trade);
			Button fight = (Button) row.findViewById(R.id.friend_mobble_fight);
			styleText(name);
			styleText(level);
			styleButton(trade);
			styleButton(fight);
			// pendingCount 2: the player's offer waits for the friend; 1: the friend asks for a trade.
			pending.setVisibility(mobble.pendingCount != 0 ? View.VISIBLE : View.GONE);
			// With pendingCount 0 the text is still set, to the "yours" string, but the row keeps
			// it hidden.
			pending.setText(mobble.pendingCount == 1 ? R.string.trade_pending_theirs : R.string.trade_pending_yours);
			// Trading is disabled while any trade on this mobble is pending. The fight button has
			// no such check.
			trade.setEnabled(mobble.pendingCount == 0);
			trade.setOnClickListener(new PickMobbleClickListener(this, mobble, false));
			fight.setOnClickListener(new PickMobbleClickListener(this, mobble, true));
			mobblesList.addView(row);
		}
		// An empty profile shows the empty text instead of rows.
		emptyText.setVisibility(mobbles.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** The player picked the own mobble to offer: confirm the trade. */
	static void onMobbleSelected(FriendProfileActivity a) {
		new ConfirmTradeDialog(true, a, a.ownMobble, a.friendMobble, a.friend.mName, new TradeClickListener(a)).show();
	}

	/**
	 * Trade or fight button of one of the friend's mobbles: the player picks one of the own mobbles
	 * to offer for it, or to send into the fight.
	 */
	static final class PickMobbleClickListener implements View.OnClickListener {
		private final FriendProfileActivity activity;
		private final Mobble mobble;
		private final boolean fight;

		PickMobbleClickListener(FriendProfileActivity activity, Mobble mobble, boolean fight) {
			this.activity = activity;
			this.mobble = mobble;
			this.fight = fight;
		}

		@Override
		public void onClick(View v) {
			// Recorded on the activity so that later steps, such as onMobbleSelected, can read
			// which of the friend's mobbles was chosen.
			activity.friendMobble = mobble;
			// The picker gets a new list holding the player's mobbles, not the application's list
			// object itself.
			ArrayList<Mobble> own = new ArrayList<Mobble>(MobbleApplication.getInstance().getMobbles());
			// The fight button picks FightRequestListener and the trade button picks
			// MobbleSelectListener.
			MobbleChosenListener listener = fight ? new FightRequestListener(activity, false)
					: new MobbleSelectListener(activity);
			new MobblePickerDialog(activity, own, listener).show();
		}
	}

	@Override
	public final String getActivityName() {
		return "FriendProfile";
	}
}
