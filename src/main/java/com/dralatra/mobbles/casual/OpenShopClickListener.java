/*
 * Opens Shopv3Activity when tapped, with the extra "type" set to 2 and flag 0x20000000 added to
 * the intent. The wallpaper dialog it holds stays open, since this click does not dismiss it.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;

final class OpenShopClickListener implements View.OnClickListener {
	final WallpaperDialog dialog;
	private final Context context;
	
	OpenShopClickListener(WallpaperDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}
	public final void onClick(View arg0) {
		Intent intent = new Intent(context, Shopv3Activity.class);
		intent.putExtra("type", 2);
		intent.addFlags(0x20000000);
		context.startActivity(intent);
	}
}
