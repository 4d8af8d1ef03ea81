/*
 * Receives the result of the wallpaper purchase started by BuyWallpaperClickListener. On success
 * it takes 30 cristals from the Wallet, closes the progress dialog and the wallpaper dialog, and
 * posts the caller's click listener to the Handler. On failure it closes the wallpaper dialog.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;
import android.os.Handler;

import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.ui.MessageDialog;

final class PurchaseCallback implements ShopItemListener2 {
	private final MessageDialog progressDialog;
	private final Handler handler;
	private final DialogInterface.OnClickListener listener;
	
	final BuyWallpaperClickListener parent;

	PurchaseCallback(BuyWallpaperClickListener buyWallpaperClickListener, MessageDialog messageDialog, Handler handler2, DialogInterface.OnClickListener listener) {
		this.parent = buyWallpaperClickListener;
		this.progressDialog = messageDialog;
		this.handler = handler2;
		this.listener = listener;
	}
	/**
	 * Progress reports are ignored, and the message dialog stays unchanged while loading.
	 */
	public final void onProgress(float progress) {

	}
	public final void onSuccess(ShopItem item) {
		// Deducts the same 30 that WallpaperDialog requires before it enables the buy area.
		Wallet.getInstance().addCristals(-30);
		progressDialog.dismiss();
		this.parent.dialog.dismiss();
		// Posting instead of calling directly runs the listener after both dismiss calls have
		// returned, on the handler's thread.
		handler.post(new DialogClickRunnable(this, listener));
	}
	public final void onFailure() {
		this.parent.dialog.dismiss();
	}
}
