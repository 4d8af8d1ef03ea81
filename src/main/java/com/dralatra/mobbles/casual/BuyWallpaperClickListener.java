/*
 * Starts a wallpaper purchase when the buy area is tapped. It shows a MessageDialog, builds a
 * Wallpaper with id and kind 17, and copies the owning dialog's order onto it when one was set. It
 * then hands the item to bindView with the app's task runner and a PurchaseCallback, which later
 * closes the dialogs and forwards the result.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.ui.MessageDialog;

final class BuyWallpaperClickListener implements View.OnClickListener {
	private final Context context;
	private final Handler handler;
	private final DialogInterface.OnClickListener listener;
	/**
	 * Package-visible so that PurchaseCallback can dismiss the wallpaper dialog through
	 * parent.dialog.
	 */
	final WallpaperDialog dialog;

	BuyWallpaperClickListener(WallpaperDialog dialog, Context context2, Handler handler2, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.context = context2;
		this.handler = handler2;
		this.listener = listener;
	}
	public final void onClick(View v) {
		MessageDialog messageDialog = new MessageDialog(context);
		messageDialog.show();
		Wallpaper item = new Wallpaper();
		item.mId = 17;
		item.kindId = 17;
		
		// The order is -1 unless a caller set it on WallpaperDialog, and in that case the item
		// keeps its own default.
		if (dialog.order != -1) {
			item.order = dialog.order;
		}
		item.bindView(context, ((MobbleApplication)context.getApplicationContext()).getTaskRunner(), new PurchaseCallback(this, messageDialog, handler, listener));
	}
}
