/*
 * Offers wallpaper 17 for 30 cristals. With fewer than 30 in the Wallet, the buy area is made
 * unclickable, the price reads no_cristals in a fixed colour and the preview is grayscale.
 * Otherwise the preview is in colour and the buy area starts a purchase through
 * BuyWallpaperClickListener. The bottom buttons either cancel the dialog or open the shop.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.ViewHelper;

public final class WallpaperDialog extends BaseDialog {
	/**
	 * The order is copied to the purchased Wallpaper, and -1 means none is set.
	 */
	public int order = -1;
	DialogInterface.OnCancelListener cancelListener;
	public WallpaperDialog(Context context, Handler handler, DialogInterface.OnClickListener listener) {
		super(context, (byte) 0);
		this.setPositiveButtonResource(R.string.stop, new CancelClickListener(this));
		this.setBackgroundRes(R.drawable.skinnable_dialog_game);
		View view = View.inflate(context, R.layout.wallpaper_dialog, null);
		ViewHelper.applyFonts((ViewGroup) view, context);
		this.setContentView(view);
		View buyButton = view.findViewById(R.id.wallpaper_1_0);
		ImageView wallpaper = (ImageView) view.findViewById(R.id.wallpaper_1);
		TextView priceText = (TextView) view.findViewById(R.id.wallpaper_1_price);
		// Exactly 30 is enough because the check is >=, the same amount PurchaseCallback later
		// deducts.
		boolean canBuy = Wallet.getInstance().getCristals() >= 30;
		if (!canBuy) {
			// No listener is attached in this branch, so a tap on the buy area does nothing.
			buyButton.setClickable(false);
			priceText.setText(R.string.no_cristals);
			priceText.setTextColor(0xffc10000);
			wallpaper.setImageBitmap(ViewHelper.toGrayscale(((MobbleApplication)context.getApplicationContext()).getTaskRunner().getBitmap(Wallpaper.getShopKeyFor(17))));
		} else {
			wallpaper.setImageBitmap(((MobbleApplication)context.getApplicationContext()).getTaskRunner().getBitmap(Wallpaper.getShopKeyFor(17)));
			// The handler and listener pass through to PurchaseCallback, which calls the listener
			// after a successful purchase.
			buyButton.setOnClickListener(new BuyWallpaperClickListener(this, context, handler, listener));
		}
		// Cancelling through CancelClickListener lets any cancel listener the caller set on the
		// dialog run.
		this.setNegativeButtonResource(R.string.stop, new CancelClickListener(this));
		this.setPositiveButtonResource(R.string.shop, new OpenShopClickListener(this, context));
	}
}
