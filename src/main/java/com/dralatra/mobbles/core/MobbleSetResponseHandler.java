/*
 * Callback for a set request. When "success" is 1 and "data" is present, it stores the data object
 * on the set and starts downloadResources with the image cache and shop listener. Otherwise it
 * reports failure to the shop listener.
 */
package com.dralatra.mobbles.core;

import android.content.Context;

import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import org.json.JSONObject;

/**
 * Handles the server response for a mobble set
 */
final class MobbleSetResponseHandler implements JsonCallback {

	final MobbleSet mobbleSet;
	
	private final Context context;

	private final ShopItemListener2 shopListener;
	private final ImageCache listener;

	MobbleSetResponseHandler(final MobbleSet mobbleSet,
			final Context context, final ImageCache cache,
			final ShopItemListener2 shopItemListener) {

		this.mobbleSet = mobbleSet;
		this.context = context;
		this.listener = cache;
		this.shopListener = shopItemListener;
	}

	@Override
	public final void onResult(final JSONObject json) {

		// A missing "success" key reads as 0 and so goes to the failure branch.
		if (json.optInt("success") == 1 && json.has("data")) {
			// data is stored on the set before downloadResources runs.
			mobbleSet.mJsonMobble = json.optJSONObject("data");

			mobbleSet.downloadResources(context, listener, shopListener);

		} else {
			shopListener.onFailure();
		}
		
	}
}
