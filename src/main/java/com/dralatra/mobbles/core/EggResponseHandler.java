/*
 * Handles the server reply for an egg: a success reply stores its data object on the egg and
 * starts the resource download, reporting to the same purchase callback, while any other reply
 * ends in onFailure.
 */
package com.dralatra.mobbles.core;

import android.content.Context;

import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import org.json.JSONObject;

final class EggResponseHandler implements JsonCallback {
	EggResponseHandler(Egg egg, Context context, ImageCache resourceCache, ShopItemListener2 purchaseCallback) {
		this.egg = egg;
		this.context = context;
		this.resourceCache = resourceCache;
		this.purchaseCallback = purchaseCallback;
		
	}
	
	@Override
	public final void onResult(JSONObject result) {
		// Needs both success equal to 1 and a data key; a missing success counts as 0.
		if (result.optInt("success") == 1 && result.has("data")) {
			egg.mJsonMobble = result.optJSONObject("data");
			egg.downloadResources(context, resourceCache, purchaseCallback);
		} else {
			purchaseCallback.onFailure();
		}
	}
	
	final Egg egg;
	private final Context context;
	private final ImageCache resourceCache;
	private final ShopItemListener2 purchaseCallback;
	
}
