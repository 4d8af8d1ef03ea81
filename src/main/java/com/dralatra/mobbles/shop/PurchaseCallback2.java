package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.WallpaperDialog;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.ui.BaseDialog;

/**
 * Listener called by {@link ItemDetailDialog} on purchase request. Checks the
 * funds before the purchase is made.
 * 
 */
final class PurchaseCallback2 implements ShopItemListener {
	/** Calling activity. */
	final Shopv3Activity activity;
	/** flag passed on to the purchase. */
	private final boolean keepOpen;

	/**
	 * @param gContext
	 *            calling activity
	 * @param keepOpen
	 *            flag passed on to the purchase
	 */
	PurchaseCallback2(final Shopv3Activity gContext, final boolean keepOpen) {
		this.activity = gContext;
		this.keepOpen = keepOpen;
	}

	@Override
	public void onItemSelected(final ShopItem item) {
		// Premium items are checked against coins, all others against cristals.
		boolean premium = item.isPremium();

		// check funds for item
		if (
		// coin is less
		(premium && item.getDisplayPrice() > Wallet.getInstance().getCoins())
				// or cristals are less
				|| (!premium && item.getDisplayPrice() > Wallet
						.getInstance().getCristals())) {

			// Short of funds: no purchase is made. The positive button opens the matching purchase
			// page, and the negative button has no action.
			new BaseDialog(activity, (byte) 0).setTitleResource(
					premium ? R.string.shop_card_coins_title
							: R.string.shop_card_message_title).setPositiveButton(
					activity.getString(premium ? 2131296507 : 2131296506),
					new RetryClickListener(this, premium)).setNegativeButtonResource(
					R.string.general_no, null).show();
			return;
		}

		// check if should show wallpaper popup dialog
		if (item instanceof Egg
				&& Wallpaper.getFirstWithoutMobble() == null) {
			// show wallpaper sending dialog
			activity.currentTask.dismiss();
			// The item is kept on the activity while the wallpaper dialog is open.
			activity.pendingItem = item;
			WallpaperDialog d = new WallpaperDialog(activity,
					activity.uiHandler, new ConfirmClickListener(
							this, item));
			d.show();
			// Cancelling buys nothing. Confirming buys with keepOpen true, whatever this
			// callback's flag is.
			d.setOnCancelListener(new CancelListener(this));

		} else {
			// The comparison is strict, so a price equal to the balance passes: price 50 with 50
			// coins is bought.
			Shopv3Activity.buyItem(activity, item, keepOpen);
			activity.currentTask.dismiss();
		}

	}

}
