package com.dralatra.mobbles.shop;

import android.graphics.Bitmap;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.WallpaperDialog;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ServerUrls;

/** Listens for redeem voucher button click. */
final class RewardCallback2 implements ShopItemListener {

	/** Calling activity. */
	final Shopv3Activity activity;

	/**
	 * 
	 * @param gContext
	 *            calling activity
	 */
	RewardCallback2(final Shopv3Activity gContext) {
		this.activity = gContext;
	}

	@Override
	public void onItemSelected(final ShopItem item) {
		// check if should show wallpaper popup dialog
		if (item instanceof Egg
				&& Wallpaper.getFirstWithoutMobble() == null) {
			// show wallpaper sending dialog
			activity.currentTask.dismiss();
			// No voucher request is sent on this path. The dialog's button hands the egg straight
			// to buyItem with keepOpen false.
			new WallpaperDialog(activity, activity.uiHandler,
					new DeclineClickListener(this, item)).show();

		} else {
			activity.currentTask.dismiss();

			// The progress dialog stays up until PurchaseResponseListener receives the server
			// result.
			activity.uiNotifier.setTitle(activity.getString(R.string.shop_inventory_redeem_loading));
			activity.uiNotifier.setImage((Bitmap) null);
			activity.uiNotifier.show();

			final PurchaseResponseListener jCallback = new PurchaseResponseListener(this);

			final JsonRequest request = new JsonRequest(jCallback);
			// The voucher code is read at click time; the reply goes to PurchaseResponseListener.
			request.execute(ServerUrls.getVoucherUrl(activity.scannedCode, true));
		}

	}

}
