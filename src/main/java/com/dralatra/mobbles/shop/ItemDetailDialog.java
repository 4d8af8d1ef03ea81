/*
 * Builds the shop's item detail dialog. It fills title, price, description and picture from a
 * ShopItem, lays out an egg's possible mobble icons, and picks the action button's listener: the
 * buy listener or, for a locked egg, a route to the achievement. A discounted item shows its full
 * price in an old-price tag and the current price as the main price, and an expiring item shows a
 * countdown. show() starts a one-second Timer that calls updateCountdown from the Timer's own
 * thread, and dismiss() cancels it, so the dialog must be closed through this class for the
 * ticking to stop.
 */
package com.dralatra.mobbles.shop;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.core.FoodPackage;
import com.dralatra.mobbles.fight.FightItem;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.Timer;
import java.util.TimerTask;

public final class ItemDetailDialog extends BaseDialog {

	/**
	 * Price colours used when getCurrentPrice is 0, meaning no discount; a discounted price gets
	 * the fixed stronger colours instead.
	 */
	private int normalPriceColor = 0xFFD5F3FF;
	private int premiumPriceColor = 0xFFFFC659;
	ShopItem item;
	/**
	 * Closed by hideAchievementDialog when set.
	 */
	com.dralatra.mobbles.achievements.AchievementDialog dialog2;

	/**
	 * Created in show only for an item with an expiration or a discount expiration, and cancelled
	 * in dismiss.
	 */
	private Timer timer;

	TextView actionLabel;

	boolean pending = false;

	View actionButton;
	ShopItemListener listener;
	/**
	 * Kept as a field so the timer task can reach the countdown digits on every tick.
	 */
	LinearLayout timerLayout;

	/** basic constructor that applies the view's content */
	public ItemDetailDialog(Activity context, ImageCache loader,
			final ShopItem item, boolean newItem, ShopItemListener listener) {
		super(context, (byte) 0);
		this.item = item;
		this.listener = listener;
		// Construct the view's content.
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_item_detail2, null);
		this.setContentView(v);
		TextView itemTitle = (TextView) v.findViewById(R.id.infodialog_title);
		TextView itemPrice = (TextView) v.findViewById(R.id.infodialog_price);
		actionLabel = (TextView) v.findViewById(R.id.infodialog_action_text);
		TextView itemQuantity = (TextView) v.findViewById(R.id.infodialog_item_quantity);
		// The quantity stays hidden unless the item is a fight item, or a food package whose first
		// entry has kind 29.
		itemQuantity.setVisibility(View.GONE);
		itemQuantity.setTypeface(MActivity.getCoasterTypeface(context));
		
		LinearLayout mobbleIconPanel = (LinearLayout) v.findViewById(R.id.infodialog_mobble_pack);
		mobbleIconPanel.setVisibility(View.GONE);

		ImageView coin = (ImageView) v.findViewById(R.id.infodialog_star);
		TextView label1 = (TextView) v.findViewById(R.id.label1);
		TextView label2 = (TextView) v.findViewById(R.id.label2);
		TextView label3 = (TextView) v.findViewById(R.id.label3);
		TextView label4 = (TextView) v.findViewById(R.id.label4);
		
		Typeface coasterTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/coaster.ttf");
		label1.setTypeface(coasterTypeface);
		label2.setTypeface(coasterTypeface);
		label3.setTypeface(coasterTypeface);
		label4.setTypeface(coasterTypeface);

		// Premium items show the mobb icon beside the price, all others the coin icon.
		int id = item.isPremium() ? R.drawable.mobb : R.drawable.coin;
		coin.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), id));
		
		TextView pendingBlock = (TextView) v.findViewById(R.id.infodialog_pending_block);
		TextView infoBlock = (TextView) v.findViewById(R.id.infodialog_info_block);
		
		itemTitle.setTypeface(coasterTypeface);
		itemPrice.setTypeface(coasterTypeface);
		// A current price of 0 means no discount; a non-zero one marks a discounted price and
		// picks the other colour pair.
		if (item.getCurrentPrice() == 0) {
			itemPrice.setTextColor(item.isPremium() ? premiumPriceColor : normalPriceColor);		
		} else {
			itemPrice.setTextColor(item.isPremium() ? 0xFFFF602A : 0xFF0490FF);	
		}
		infoBlock.setTypeface(coasterTypeface);
		actionLabel.setTypeface(coasterTypeface);

		itemTitle.setText(item.mName.toUpperCase());
		// Names longer than 12 characters drop to 25sp.
		if (item.mName.length() > 12) {
			itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		}
		// The full price is shown first and is overwritten with the current price further down
		// when a discount applies.
		itemPrice.setText(item.getPrice() + "");
		
		infoBlock.setText(item.getDescription());
	
		// A null, empty or whitespace-only description hides the block; for an egg it is hidden
		// later in every case.
		if (item.getDescription() != null && !"".equals(item.getDescription().trim())) 
		{ infoBlock.setVisibility(View.VISIBLE); } 
		else {
			infoBlock.setVisibility(View.GONE);
		}

		final ProgressBar pbar = (ProgressBar) v
				.findViewById(R.id.dialog_item_progress);
		// load the picture
		ImageView pictArea = (ImageView) v
				.findViewById(R.id.infodialog_cart_icon);
		
		// A fight item's icon is decoded synchronously, so the spinner is hidden and the pack size
		// shows as "x" plus the count. Other items load through ImageLoader, with pbar as their
		// progress view.
		if (item instanceof FightItem) {
			FightItem fightItem = (FightItem) item;
			pictArea.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), FightItem.iconResources.get(fightItem.staticIdentifier)));
			pbar.setVisibility(View.GONE);	
			itemQuantity.setVisibility(View.VISIBLE);			
			itemQuantity.setText("x"+fightItem.quantityPackage);
		} else {
			ImageLoader.loadImage(pictArea, pbar, item.getIconPath(), item.getLabel(), loader);
		}
		if (item instanceof FoodPackage) {
			FoodPackage trea = (FoodPackage) item;
			// Only a first entry of kind 29 shows its quantity; any other package keeps the
			// quantity hidden.
			if (trea.items.get(0) != null
					&& trea.items.get(0).kindId == 29) {
				itemQuantity.setText("x" + trea.items.get(0).quantity);
				itemQuantity.setVisibility(View.VISIBLE);
			}
		}

		// select elements
		actionButton = v.findViewById(R.id.infodialog_button_action);
		
		View facebookButton = v.findViewById(R.id.custom_facebook_button);
		View twitterButton = v.findViewById(R.id.dialog_item_twitter_button);
		facebookButton.setVisibility(View.GONE);
		twitterButton.setVisibility(View.GONE);

		ScrollView itemInformationScrollView = (ScrollView) v
				.findViewById(R.id.dialog_item_details);

		itemInformationScrollView.setScrollbarFadingEnabled(true);

		pendingBlock.setVisibility(View.GONE);

		actionButton.setVisibility(View.VISIBLE);
		
		// An item that is not new gets the "open" label at 17sp; the action button is visible in
		// both cases.
		if (!newItem) {
			actionLabel.setText(R.string.shop_eggs_open);
			actionButton.setVisibility(View.VISIBLE);
			actionLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		} 

		// option to buy item

		actionButton.setOnClickListener(new ItemClickListener(this, item));

		// For an egg, the possible mobble kinds replace the description. A locked egg swaps the
		// buy listener for one that leads to the unlocking achievement.
		if (item instanceof Egg) {
			Egg egg = (Egg) item;
			TextView expected = (TextView) v.findViewById(R.id.infodialog_expected);
			MActivity.styleText(expected, context);

			// - - - - - - - - - - - - - - - -
			// Eggs : display which mobble might
			// come out of them
			// - - - - - - - - - - - - - - - -

			infoBlock.setVisibility(View.GONE);

			// Egg pool icons are laid out three per row, and empty placeholders fill the last row.
			// A pool of 4 gives (4+2)/3*3 = 6 slots: 4 icons and 2 placeholders in two rows; a pool
			// of 3 fills one row.
			LinearLayout row = null;
			MobbleAdapter mobbleAdapter = new MobbleAdapter(context,
					egg.mobbleKindsIdsPool, loader);

			// An empty pool gives (0+2)/3*3 = 0 iterations, so the panel is shown with no rows.
			for (int i = 0; i < (egg.mobbleKindsIdsPool.size() + 2) / 3 * 3; i++) {
				if (i % 3 == 0) {
					row = new LinearLayout(context);
					row.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
					linearLayoutParams.topMargin = 10;
					linearLayoutParams.gravity = Gravity.BOTTOM;
					mobbleIconPanel.addView(row, linearLayoutParams);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				layoutParams.rightMargin = 10;
				layoutParams.gravity = Gravity.BOTTOM;

				// Every slot has weight 1.0, so the placeholders keep the icons in a short last
				// row as wide as the icons in full rows.
				if (i < egg.mobbleKindsIdsPool.size()) {
					row.addView(
							mobbleAdapter.getView(i, null, null),
							layoutParams);
				} else {
					row.addView(new LinearLayout(context), layoutParams);
				}
			}

			// locked
			if (egg.referralsNeeded > 0) {
				// Only players below the referral count are locked. Counts of 2 and 7 map to their
				// own achievements, and any other count falls back to referrals20: for example, 5
				// needed opens referrals20.
				if (MobbleApplication.achievementStore.referrals.getValue() < egg.referralsNeeded) {
					actionLabel.setText(R.string.shop_eggs_locked);

					Achievement achievement = egg.referralsNeeded == 2 ? Achievement.referrals2  :
						(egg.referralsNeeded == 7 ? Achievement.referrals7 : Achievement.referrals20);

					actionButton.setOnClickListener(new CancelDialogClickListener(this, context, achievement));
				}
			} else if (egg.facebookFanshipRequired) {
				// The Facebook requirement is checked only for eggs that need no referrals; once
				// facebookLike is unlocked, the buy listener stays.
				if (!Achievement.facebookLike.unlocked) {
					actionLabel.setText(R.string.shop_eggs_locked);
					actionButton.setOnClickListener(new AchievementsClickListener(this, context));
				}
			} 
			mobbleIconPanel.setVisibility(View.VISIBLE);
		} 

		String message = "getview " + item.mName + "  getDiscountPrice="
				+ item.getCurrentPrice();

		LinearLayout priceTag = (LinearLayout) v
				.findViewById(R.id.dialog_item_price_tag);
		View oldPrice = v.findViewById(R.id.dialog_item_old_price);
		View clockCountdown = v
				.findViewById(R.id.infodialog_clock_countdownlayout);
		FrameLayout displayPanel = (FrameLayout) v
				.findViewById(R.id.dialog_item_display_panel);

		// The timer background appears when the item has a discount or either expiration; only
		// when all three are 0 does the panel stay plain.
		if (item.getCurrentPrice() == 0 && item.getExpiration() == 0
				&& item.getDiscountExpiration() == 0) {
			displayPanel.setBackgroundResource(0);
		} else {
			displayPanel.setBackgroundResource(R.drawable.shop_timer_bg);
		}

		if (item.getCurrentPrice() != 0) {
			// For a discount, the old-price tag shows getPrice with the currency icon to its
			// right, and the main price switches to the current price.
			priceTag.setBackgroundResource(R.drawable.shop_oldprice_bg);
			oldPrice.setVisibility(View.VISIBLE);
			TextView tv = (TextView) v.findViewById(R.id.dialog_item_old_price_num);
			tv.setText(item.getPrice() + "");
			tv.setTypeface(MActivity.getCoasterTypeface(context));
			int drawableResource = item.isPremium() ? R.drawable.mobb : R.drawable.coin;
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					drawableResource, 0);
			itemPrice.setText(item.getCurrentPrice() + "");
			
		} else {
			priceTag.setBackgroundResource(0);
			oldPrice.setVisibility(View.GONE);
		}

		// handle expiration timers
		timerLayout = (LinearLayout) v
				.findViewById(R.id.infodialog_countdown_timer);
		// Every child of the countdown layout must be a TextView, or this cast throws.
		for (int i = 0; i < timerLayout.getChildCount(); i++) {
			TextView child = (TextView) timerLayout.getChildAt(i);
			child.setTypeface(MActivity.getCoasterTypeface(context));
			child.setTextColor(0xFFFFFFFF);
		}

		// When either expiration is set, the countdown is shown and filled once right away; show()
		// then refreshes it every second.
		if (item.getExpiration() == 0 && item.getDiscountExpiration() == 0) {
			// no expiration date for this item
			clockCountdown.setVisibility(View.GONE);
		} else {
			// expiration date
			clockCountdown.setVisibility(View.VISIBLE);
			updateCountdown(timerLayout, item);
		}
		// add the tag to the item

		ImageView tag = (ImageView) v.findViewById(R.id.dialog_item_tag);

		// A discount with no expirations gets the special-offer sticker, and an expiration with no
		// discount gets the promo sticker. A discount with only a discount expiration gets the
		// special promo sticker, and any other mix, such as a discount plus an expiration, gets no
		// tag.
		if (item.getCurrentPrice() != 0 && item.getExpiration() == 0
				&& item.getDiscountExpiration() == 0) {
			// display "on special" image
			tag.setImageResource(R.drawable.specialpromo_sticker);
			tag.setVisibility(View.VISIBLE);
		} else if (item.getCurrentPrice() == 0 && item.getExpiration() != 0
				&& item.getDiscountExpiration() == 0) {
			// display "on promo" image
			tag.setImageResource(R.drawable.promo_sticker);
			tag.setVisibility(View.VISIBLE);
		} else if (item.getCurrentPrice() != 0 && item.getExpiration() == 0
				&& item.getDiscountExpiration() != 0) {
			// special promo
			tag.setImageResource(R.drawable.promo_sticker_special);
			tag.setVisibility(View.VISIBLE);
		} else {
			// no tag
			tag.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts the time left until the expiration, or until the discount expiration when no
	 * expiration is set. It splits that time into hours, minutes and seconds and posts the digit
	 * update through the hour view, so the view writes run on the UI thread even when the Timer
	 * thread calls this method.
	 */
	void updateCountdown(final View view, final ShopItem item) {
		final TextView hourd = (TextView) view
				.findViewById(R.id.infodialog_timer_hd);
		final TextView houru = (TextView) view
				.findViewById(R.id.infodialog_timer_hu);
		final TextView mind = (TextView) view
				.findViewById(R.id.infodialog_timer_md);
		final TextView minu = (TextView) view
				.findViewById(R.id.infodialog_timer_mu);
		final TextView secd = (TextView) view
				.findViewById(R.id.infodialog_timer_sd);
		final TextView secu = (TextView) view
				.findViewById(R.id.infodialog_timer_su);

		long now = System.currentTimeMillis();
		long delta = 0;
		if (item.getExpiration() != 0) {
			delta = item.getExpiration() - now;
		} else {
			delta = item.getDiscountExpiration() - now;
		}


		// Hours do not wrap at 24, as in the list's countdown: 90,061,000 ms (1 day, 1h, 1m, 1s)
		// shows 25:01:01.
		int seconds = (int) (delta / 1000) % 60;
		int minutes = (int) (delta / (60000) % 60);
		int hours = (int) (delta / (3600 * 1000));

		int finalHours = hours;
		int finalMinutes = minutes;
		int finalSeconds = seconds;
		hourd.post(new CountdownDigitsUpdater(this, finalHours, hourd, houru, finalMinutes,
				mind, minu, finalSeconds, secd, secu));
	}

	@Override
	public BaseDialog show() {
		super.show();
		// With a delay of 0, the first tick repeats the constructor's update at once and later
		// ticks follow every 1000 ms; an item with no expiration gets no timer and timer stays
		// null.
		if (item.getExpiration() != 0 || item.getDiscountExpiration() != 0) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					updateCountdown(timerLayout, item);
				}
			}, 0, 1000);
		}
		return this;
	}

	@Override
	public void dismiss() {
		// timer is null when show never ran or the item has no expiration; purge drops the
		// cancelled task from the timer's queue.
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		super.dismiss();
	}
	
	/**
	 * Does nothing while dialog2 is null.
	 */
	public void hideAchievementDialog() {
		if (dialog2 != null) dialog2.dismiss();
	}

}
