/*
 * Defines a shop item that sells a fixed number of crystals, read from the item's JSON as
 * `nbCrystals`. Buying it calls `initialize`, which credits the shared `Wallet`. The item has no
 * downloadable resources of its own, so `bindView` only triggers the base download.
 */
package com.dralatra.mobbles.core;

import android.content.Context;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

import org.json.JSONObject;

public final class CristalPack extends ShopItem {
	public int nbCrystals;
	
	@Override
	public final String getLabel()
	{
		// Unique per pack: an `mId` of 3 gives "packcristal_3".
		return "packcristal_" + mId;
	}

    public CristalPack() {
    }
    
    public CristalPack(JSONObject json, Context context) {
    	super(json);
    	// `optInt` yields 0 when the key is absent, so a pack without `nbCrystals` grants nothing.
    	nbCrystals = json.optInt("nbCrystals");
    	// Display name is the count followed by the localized word, for example 50 and the
    	// crystals string give "50 " plus that string.
    	mName = nbCrystals + " " + context.getString(R.string.crystals);
    }

    @Override
    public final String getIconPath() {
        return AssetUrls.crystalsPackageUrl(mId);
    }
    
    @Override
    public final boolean isPremium()
    {
    	return true;
    }
    
    @Override
    public final String getType()
    {
    	return "crystals";
    }

	@Override
    public final ArrayList<ResourceItem> getResources() {
        ArrayList<ResourceItem> result = new ArrayList<ResourceItem>();
        return result;
    }

    @Override
    public final void initialize(Context context) {
        // Credits the player's wallet by the pack's count; `addCristals` persists the new total
        // and notifies the wallet listener.
        Wallet.getInstance().addCristals(nbCrystals);
    }

	@Override
	public final void bindView(Context context, ImageCache imageCache, ShopItemListener2 listener) 
	{
		 downloadResources(context, imageCache, listener);
	}
}
