/*
 * Builds the shop list rows from the ShopItem list given to the constructor: getView makes each
 * one either a section header or a buyable card with price, badges, lock state and timers.
 * notifyDataSetChanged first prunes bought or extra referral eggs and expired items. Each bound
 * row view is recorded in viewToItem, so the ShopRefreshTask that startRefresh runs every second
 * can update countdowns from its timer thread.
 */
package com.dralatra.mobbles.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.core.CristalPack;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.core.FoodPackage;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.PackMobbDolls;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.FightItem;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.DownloadTask;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

/**
 * Array Adapter renders shop buttons.
 * 
 */
final class ShopAdapter extends ImageLoader {
	final Shopv3Activity activity;
	private Context context;

	private LayoutInflater inflater;
	private Typeface typeface;
	private ImageCache imageLoader;
	/**
	 * Same list object that was passed to the constructor, not a copy, so the removals in
	 * notifyDataSetChanged change the caller's list too.
	 */
	private ArrayList<ShopItem> items;
	private ArrayList<DownloadTask> boxes;

	/**
	 * Map views in the list to shop items so that we can refresh timers on
	 * them.
	 */
	HashMap<View, ShopItem> viewToItem = new HashMap<View, ShopItem>();
	/**
	 * Null until startRefresh runs. It is replaced with a new Timer on each start because a
	 * cancelled Timer cannot schedule again.
	 */
	private Timer refreshTimer;

	/**
	 * Highest level among the player's mobbles, or 0 when there are none. A fight item is locked
	 * while its level is above this value.
	 */
	private int maxKindId;

	public ShopAdapter(Shopv3Activity activity, Context context,
			ArrayList srcArray, ImageCache imageLoader) {
		this.activity = activity;
		this.context = context;
		this.imageLoader = imageLoader;
		this.items = srcArray;
		typeface = MActivity.getCoasterTypeface(context);

		boxes = new ArrayList<DownloadTask>();

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (Mobble m : MobbleApplication.getInstance().getMobbles()) {
			if (m.getLevel() >= maxKindId) {
				maxKindId = m.getLevel();
			}
		}
	}

	/**
	 * Prunes the list in two passes before the base notify. Bought referral eggs are removed first
	 * so that the second pass keeps an unbought one.
	 */
	@Override
	public void notifyDataSetChanged() {

		// hack: filter items on referral-egg in the adapter so that it has no
		// effect on the stored items array.
		// referral eggs that have been purchased are not displayed.
		Iterator<ShopItem> iterator = items.iterator();
		// First pass: a referral egg (referralsNeeded above 0) is dropped once its id appears in
		// the activity's eggsBoughtIds. Other items are skipped.
		while (iterator.hasNext()) {
			ShopItem e = iterator.next();
			if (!(e instanceof Egg))
				continue;
			if (e instanceof Egg && ((Egg) e).referralsNeeded > 0) {
				if (activity.eggsBoughtIds.contains(e.mId)) {
					// remove from adapter
					iterator.remove();
				}
			}
		}

		// hack: filter items on referral-egg in the adapter so that it has no
		// effect on the stored items array.
		// only one referral egg is displayed
		boolean added = false;
		// Second pass: the first referral egg left in list order is kept and every later one is
		// removed. Separately, any item with a nonzero expiration earlier than the current time in
		// epoch milliseconds is removed.
		iterator = items.iterator();
		while (iterator.hasNext()) {
			ShopItem e = iterator.next();
			if ((e instanceof Egg && ((Egg) e).referralsNeeded > 0)) {
				if (added) {
					// remove from adapter
					iterator.remove();
					continue;
				}
				added = true;
			}

			// hack:filter expired items
			if (e.mExpiration != 0
					&& e.mExpiration < System.currentTimeMillis()) {
				// remove from adapter
				iterator.remove();
			}
		}

		super.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).mId;
	}

	/**
	 * Stops any earlier timer first, so at most one refresh task runs per adapter. The task fires
	 * immediately and then every 1000 ms.
	 */
	public void startRefresh() {
		stopRefresh();
		refreshTimer = new Timer();
		refreshTimer.schedule(new ShopRefreshTask(this), 0, 1000);
	}

	public void stopRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer.purge();
		}
	}

	/**
	 * Rows are recycled, so every visibility, colour, padding and listener that any item type
	 * touches is set again for each item. Header types return early; cards go on to price, lock,
	 * image and timer setup.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ShopItem item = items.get(position);

		if (view == null) {
			view = inflater.inflate(R.layout.shop_item_layoutv2, null);
		}

		FrameLayout frameLayout = (FrameLayout) view
				.findViewById(2131099825);
		// Packs get a smaller left margin: at density 2.0 that is 20 px instead of 70 px.
		if (item instanceof PackMobbDolls || item instanceof CristalPack) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout
					.getLayoutParams();
			params.leftMargin = (int) (10f * activity.getResources()
					.getDisplayMetrics().density);
			frameLayout.setLayoutParams(params);
		} else {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout
					.getLayoutParams();
			params.leftMargin = (int) (35f * activity.getResources()
					.getDisplayMetrics().density);
			frameLayout.setLayoutParams(params);

		}

		// Keyed by row view, so a recycled view replaces its old entry instead of adding a new
		// one. The lock pairs with the copy that ShopRefreshTask takes on its timer thread. Header
		// rows are registered too.
		synchronized (viewToItem) {
			viewToItem.put(view, item);
		}

		final ImageView image = (ImageView) view.findViewById(R.id.item_image);
		final ProgressBar progress = (ProgressBar) view
				.findViewById(R.id.progressBar1);

		// Reset on every bind, because only some food packages and fight items show the corner
		// text.
		TextView cornerText = (TextView) view.findViewById(R.id.cornerText);
		activity.styleText(cornerText);
		cornerText.setVisibility(View.GONE);
		cornerText.setTextColor(Color.BLACK);
		cornerText.setShadowLayer(0, 0, 0, 0);

		final View itemLayout = view.findViewById(R.id.itemLayout);
		final View infoLayout = view.findViewById(R.id.infoLayout);

		if (item instanceof CristalPack || item instanceof PackMobbDolls) {
			/*
			 * just a small render hack for display purposes The icon for these
			 * items is wider and therefore falls behind the title container
			 * when positioned at the default thumbnail scale.
			 */
			infoLayout.setBackgroundResource(R.drawable.card_background_square);
			infoLayout.setPadding(0, 0, 0, 0);
			image.setAdjustViewBounds(true);
			image.setMaxWidth(80);
		}

		// Section header: shows the category layout with the divider's label mapped through
		// FightItem.getNameResourceId. The click listener is cleared so that a recycled card's
		// listener does not fire.
		if (item instanceof DividerItem) {
			itemLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
			ImageView itemImage = (ImageView) view
					.findViewById(R.id.item_image_trophy);
			itemImage.setVisibility(View.GONE);
			TextView itemTitle = (TextView) view
					.findViewById(R.id.itemcategory_title);
			itemTitle.setText(FightItem.getNameResourceId(((DividerItem) item).label));
			itemTitle.setTypeface(typeface);
			itemTitle.setPadding(10, 0, 0, 0);
			view.setOnClickListener(null);
			return view;
		} else if (item instanceof FoodBaitDivider) {
			itemLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
			ImageView itemImage = (ImageView) view
					.findViewById(R.id.item_image_trophy);
			itemImage.setVisibility(View.GONE);
			TextView itemTitle = (TextView) view
					.findViewById(R.id.itemcategory_title);
			itemTitle.setText(((FoodBaitDivider) item).isBait ? R.string.shop_my_active_mobbles 
					: R.string.shop_my_bench_mobbles);
			itemTitle.setTypeface(typeface);
			itemTitle.setPadding(10, 0, 0, 0);
			view.setOnClickListener(null);

			return view;
		} else if (item instanceof MobbleItem) {
			final int kindId = ((MobbleItem) item).mKindId;
			final String mobbleName = ((MobbleItem) item).mMobbleName;

			ImageView itemImage = (ImageView) view
					.findViewById(R.id.item_image_trophy);
			TextView itemTitle = (TextView) view
					.findViewById(R.id.itemcategory_title);

			ImageCache ic = imageLoader;
			Bitmap b = ic.getScaledBitmap(item.getLabel(), -1337);
			itemImage.setImageBitmap(b);
			itemImage.setVisibility(View.VISIBLE);

			itemTitle.setText(mobbleName);
			itemTitle.setTypeface(typeface);

			itemLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);

			itemTitle.setPadding(0, 0, 0, 0);

			// A kind id of -1 turns the header into the premium store title, with no icon, left
			// padding and 20 sp text.
			if (kindId == -1) {
				itemImage.setVisibility(View.GONE);
				itemTitle.setText(R.string.shop_premium_store);
				itemTitle.setPadding(10, 0, 0, 0);
				itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			}

			view.setOnClickListener(null);

			return view;
		}

		itemLayout.setVisibility(View.GONE);
		infoLayout.setVisibility(View.VISIBLE);

		view.setTag(item.getLabel());

		// The image is cleared and the spinner shown, so a recycled row does not show the previous
		// item's image while the new one loads.
		image.setImageBitmap(null);

		progress.setVisibility(View.VISIBLE);

		TextView nameText = (TextView) view.findViewById(R.id.item_name);
		TextView originalPriceTextView = (TextView) view
				.findViewById(R.id.item_originalprice);
		int coinImageResource = item.isPremium() ? R.drawable.pei_ui_i_r_m
				: R.drawable.pei_ui_i_c_min;
		originalPriceTextView.setText("100"); // to prevent layout jump
		originalPriceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				coinImageResource, 0);
		originalPriceTextView.setTypeface(typeface);

		nameText.setTypeface(typeface);
		TextView priceText = (TextView) view.findViewById(R.id.item_price);
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
		priceText.setTypeface(typeface);
		final ImageView newBadge = (ImageView) view
				.findViewById(R.id.item_new_badge);
		final ImageView ownedBadge = (ImageView) view
				.findViewById(R.id.item_owned_badge);
		final ImageView coin = (ImageView) view.findViewById(R.id.shop_coin);
		final LinearLayout container = (LinearLayout) view
				.findViewById(2131100274);
		
		LinearLayout timerLayout = (LinearLayout) view.
				findViewById(2131100208);
		// Every child of the timer layout is cast to TextView, so that layout must contain only
		// TextViews.
		for (int i = 0; i < timerLayout.getChildCount(); ++ i) {
			TextView v = (TextView)timerLayout.getChildAt(i);
			v.setTypeface(typeface);
			v.setTextColor(Color.WHITE);

		}
	
		ownedBadge.setVisibility(View.GONE);

		String itemName = item.getLabel();

		int itemIconResId = 0;
		// Fight items use a bundled drawable looked up by their static identifier. A nonzero id
		// later skips loading through the image cache.
		if (item instanceof FightItem) {
			FightItem fight = (FightItem) item;
			String identifier = fight.staticIdentifier;
			itemIconResId = FightItem.iconResources.get(identifier);
		}

		if (item.mName != null && item.mName.length() > 18) {
			nameText.setTextSize(18);
		}
		if (item.mName != null && item.mName.length() > 15) {
			nameText.setTextSize(19);
		}
		
		// Names longer than 14 characters end at size 20; all others, including null, end at 23.
		if (item.mName != null && item.mName.length() > 14) {
			nameText.setTextSize(20);
		} else {
			nameText.setTextSize(23);
		}

		nameText.setText(item.mName);
		priceText.setText(item.getPrice() + "");

		// A current price of 0 means no discount, so the price uses the activity's highlight
		// colours. A discounted item uses one of two fixed colours, depending on whether it is
		// premium.
		if (item.getCurrentPrice() == 0) {
			priceText.setTextColor(item.isPremium() ? activity.highlightColorTwo : activity.highlightColorOne);
		} else {
			priceText.setTextColor(item.isPremium() ? 0xFFFF602A
					: 0xFF0490FF);
		}
		priceText.setVisibility(View.VISIBLE);

		// Premium doll packs show the price with no currency icon. Other premium items get the
		// premium icon, and non-premium items also hide the coin view.
		if (item.isPremium()) {
			if (item instanceof PackMobbDolls){
				container.setVisibility(View.VISIBLE);
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				container.setVisibility(View.VISIBLE);
				priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.pei_ui_i_r_m, 0);		
			}

			newBadge.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
		} else {
			priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.pei_ui_i_c_min, 0);
			container.setVisibility(View.VISIBLE);
			coin.setVisibility(View.GONE);
			newBadge.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
		}

		// Lock state and the level shown for it; both are passed to the click listener. An amount
		// of 0 means no level message is shown.
		boolean lockedItem = false;
		int requiredKindId=0, requirementAmount = 0;;

		if (item instanceof MobbleSet) {
			MobbleSet set = (MobbleSet) item;
			// Shown as owned once the owned quantity reaches the player's count of mobbles of its
			// kind. mobbleCounts needs an entry for that kind because the Integer is unboxed.
			MobbleSet myAmount = MobbleSet.findById(activity.mobbleSets,
					set.mId);
			if (myAmount == null
					|| myAmount.mQuantity < (Integer) activity.mobbleCounts.get(set.mMobbleKindId)) {
				// available, this set
			} else {
				ownedBadge.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				coin.setVisibility(View.GONE);
				newBadge.setVisibility(View.GONE);
			}
		} else if (item instanceof FoodPackage) {
			// a first entry of kind 29 shows its amount in the corner
			FoodPackage pack = (FoodPackage) item;
			if (pack.items.get(0) != null && pack.items.get(0).kindId == 29) {
				cornerText.setText("x" + pack.items.get(0).quantity);
				cornerText.setVisibility(View.VISIBLE);
			}
		} else if (item instanceof Egg) {
			Egg egg = (Egg) item;
			// Referral egg: the label gets the needed count, the referral count capped at that
			// need, and the need again, so 5 needed with 7 referrals gives 5, 5, 5. The egg stays
			// locked while referrals are below the need.
			if (egg.referralsNeeded != 0) {

				priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				priceText.setText(activity.getString(R.string.egg_referral_label,
						egg.referralsNeeded,
						Math.min(MobbleApplication.achievementStore.referrals.getValue(), egg.referralsNeeded),
						egg.referralsNeeded));
				priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.pei_ui_i_r_m_darkblue, 0);

				if ((MobbleApplication.achievementStore.referrals.getValue() >= egg.referralsNeeded)) {
					lockedItem = false;
				} else
					lockedItem = true;

			} else if (egg.facebookFanshipRequired && !Achievement.facebookLike.unlocked) {

				priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				priceText.setText(activity.getString(R.string.egg_fanship));
				priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.pei_ui_i_r_m_darkblue, 0);

				if (Achievement.facebookLike.unlocked) {
					lockedItem = false;
				} else
					lockedItem = true;

			}

		} 

		// Mobble sets whose kind is not in unlockedSetKinds are locked with a requirement of 3.
		// requiredKindId names that kind for the unlock message.
		if (item instanceof MobbleSet) {
			
			if (!activity.unlockedSetKinds.contains(((MobbleSet) item).mMobbleKindId)) {
				lockedItem = true;
				requirementAmount = 3;
			}
			requiredKindId = ((MobbleSet)item).mMobbleKindId;

		} else if (item instanceof Wallpaper) {
			String bar = "Wallpaper" + ((Wallpaper)item).mName 
				+ " belongs to kindId " + ((Wallpaper)item).mBelongsToKindId;

			if (((Wallpaper)item).mBelongsToKindId != 0) {
				if (!activity.unlockedWallpaperKinds.contains(((Wallpaper)item).mBelongsToKindId)) {
					lockedItem = true;
				}
			} 
			requiredKindId = ((Wallpaper)item).mBelongsToKindId;

			requirementAmount = 4;
			

		} else if (item instanceof FightItem) {
			FightItem fight = (FightItem) item;
			int minLevel = fight.getLevel();
			lockedItem = !(maxKindId >= minLevel);
			String quantity = "x" + ((FightItem) item).quantityPackage;

			cornerText.setText(quantity);
			cornerText.setVisibility(View.VISIBLE);
			requiredKindId = -1;
			requirementAmount = minLevel;
		}

		// The lock styling runs after the badge setup, so it overrides any owned or new badge.
		// Items locked with requirementAmount 0, such as eggs, keep their own price text and get
		// the purchase path on click rather than the level notice.
		if (lockedItem) {
			coin.setVisibility(View.GONE);
			newBadge.setVisibility(View.GONE);
			ownedBadge.setVisibility(View.GONE);
			nameText.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
			if (requirementAmount != 0) {
			    priceText.setText(activity.getString(R.string.shop_level).toUpperCase() + " " + requirementAmount);
			}
			priceText.setTextColor(activity.highlightColorOne);
			priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.pei_ui_i_r_m_darkblue, 0);

			ViewHelper.desaturateImage(image);

		} else {
			image.setColorFilter(null);
		}

		// A bundled icon is set directly and the spinner hidden. Any other item loads through
		// loadShopImage with the image cache.
		if (itemIconResId != 0) {
			image.setTag("" + itemIconResId);
			image.setVisibility(View.VISIBLE);
			image.setImageResource(itemIconResId);
			if (progress != null) {
				progress.setVisibility(View.INVISIBLE);
			}
		} else {
			loadShopImage(image, progress, item, imageLoader);
		}

		String msg = "getview " + item.mName + "  getDiscountPrice="
				+ item.getCurrentPrice();

		LinearLayout itemReadyContainer = (LinearLayout) view
				.findViewById(R.id.item_ready_container);
		View itemDiscount = view.findViewById(R.id.item_discount);
		View timer = view.findViewById(R.id.timerLayout);

		FrameLayout ll = (FrameLayout) view.findViewById(2131100204);

		// The promo patch background appears when the item has a discount price, an expiration or
		// a discount expiration.
		if (item.getCurrentPrice() == 0 && item.getExpiration() == 0
				&& item.getDiscountExpiration() == 0) {
			ll.setBackgroundResource(0);
		} else {
			ll.setBackgroundResource(R.drawable.promos_patch_oeuf_89x89);
		}

		// A nonzero getCurrentPrice is the sale price: the original price shows in the discount
		// view and the price text becomes the sale price.
		if (item.getCurrentPrice() != 0) {
			// Sale
			itemReadyContainer
					.setBackgroundResource(R.drawable.shop_button_bursk);
			itemDiscount.setVisibility(View.VISIBLE);
			TextView ot = (TextView) view.findViewById(R.id.item_originalprice);
			ot.setText(item.getPrice() + "");
			ot.setTypeface(typeface);
			priceText.setText(item.getCurrentPrice() + "");
		} else {
			// No sale
			itemReadyContainer.setBackgroundResource(0);
			itemDiscount.setVisibility(View.GONE);
		}

		// The countdown is drawn once here through updateItemView, and ShopRefreshTask keeps it
		// current each second.
		if (item.getExpiration() == 0 && item.getDiscountExpiration() == 0) {
			// No timer
			timer.setVisibility(View.GONE);
		} else {
			// Timer
			timer.setVisibility(View.VISIBLE);
			Shopv3Activity.updateItemView(activity, timerLayout, item);
		}

		ImageView infoIcon = (ImageView) view.findViewById(R.id.infoIcon);

		// Discount without any expiry shows the price icon, expiry without discount shows the
		// timer icon, and discount with a discount expiry shows the combined icon. Every other
		// mix, such as a discount with both expiries, hides the icon.
		if (item.getCurrentPrice() != 0 && item.getExpiration() == 0
				&& item.getDiscountExpiration() == 0) {
			infoIcon.setImageResource(R.drawable.pei_ui_i_price);
			infoIcon.setVisibility(View.VISIBLE);
		} else if (item.getCurrentPrice() == 0 && item.getExpiration() != 0
				&& item.getDiscountExpiration() == 0) {
			infoIcon.setImageResource(R.drawable.pei_ui_i_timer);
			infoIcon.setVisibility(View.VISIBLE);
		} else if (item.getCurrentPrice() != 0 && item.getExpiration() == 0
				&& item.getDiscountExpiration() != 0) {
			infoIcon.setImageResource(R.drawable.pei_ui_i_timer_price);
			infoIcon.setVisibility(View.VISIBLE);
		} else {
			infoIcon.setVisibility(View.GONE);
		}

		// A new listener is created on each bind and carries the lock state and requirement
		// computed above, so those values stay fixed until the row is bound again.
		view.setOnClickListener(new ShopItemClickListener(this, item, lockedItem, requirementAmount, requiredKindId));

		return view;
	}
}
