/*
 * Handles a tap on the ad popup: it closes the ad dialog held by the home activity and opens the
 * shop, passing the ad's item under the openItem extra.
 */
package com.dralatra.mobbles;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.ads.Advertisement;
import com.dralatra.mobbles.shop.Shopv3Activity;

final class AdShopClickListener implements View.OnClickListener {
	final AdPopupTask parent;
	private final Advertisement adInfo;

	AdShopClickListener(AdPopupTask parent, Advertisement ad) {
		super();
		this.parent = parent;
		adInfo = ad;
	}

	public final void onClick(View v) {

		// Reads adDialog from the activity at click time; AdPopupTask stores the dialog there
		// before it shows it.
		parent.activity.adDialog.dismiss();

		Intent i = new Intent(parent.activity, Shopv3Activity.class);
		i.putExtra("openItem", this.adInfo.item);
		parent.activity.startActivity(i);
	}
}
