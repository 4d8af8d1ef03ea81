/*
 * Shop product selling a pack of MobbDolls for real money: it is built from shop JSON, always
 * reports itself as premium with a fixed USD currency, and maps its pack size to a store product
 * id. It has no resources of its own, so initialize does nothing and bindView goes straight to
 * downloadResources.
 */
package com.dralatra.mobbles.core;

import android.content.Context;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * MobbDolls packs, i.e. products that can be bought from the shop to gather
 * MobbDolls.
 * 
 */
public class PackMobbDolls extends ShopItem implements Serializable {

	public int mMobbDollsValue;
	public double mPriceUSD;
	private String mSamsungPurchaseId = null;
	public boolean mIstest = false;

	public PackMobbDolls() {
		super();
	}

	/**
	 * Reads pack size and dollar price after the superclass takes the common fields; the name is
	 * the size plus the localized label, e.g. 500 gives "500 " and that label. A missing priceUSD
	 * leaves NaN, as optDouble returns for absent keys.
	 */
	public PackMobbDolls(JSONObject json, Context c) {
		super(json);
		mMobbDollsValue = json.optInt("mobdolValue");
		mName = mMobbDollsValue + " " + c.getString(R.string.shop_mobbdolls);
		mPriceUSD = json.optDouble("priceUSD");
	}

	@Override
	public final String getLabel() {
		return "mobbdolls_" + mId;
	}

	@Override
	public final int getPrice() {
		return mPrice;
	}
	
	public final double getPriceUSD() {
		return mPriceUSD;
	}
	
	public static String getCurrencyCode() {
		return "USD";
	}
	
	@Override
	public final boolean isPremium() {
		return true;
	}

	@Override
	public final String getProductId() {
		// A value of 100 gives "coins_100"; with mIstest set, the store's test id
		// "android.test.purchased" replaces it.
		return mIstest ? "android.test.purchased" : "coins_" + mMobbDollsValue;
	}

	@Override
	public final String getIconPath() {
		return AssetUrls.foodPackageUrl(mId);
	}

	@Override
	public final String getType() {
		return "mobbdolls";
	}

	@Override
	public final ArrayList<ResourceItem> getResources() {
		return new ArrayList<ResourceItem>();
	}

	@Override
	public final void initialize(Context ctx) {
	}

	@Override
	public final void bindView(Context ctx, ImageCache imageCache, ShopItemListener2 listener) {
		this.downloadResources(ctx, imageCache, listener);
	}
}
