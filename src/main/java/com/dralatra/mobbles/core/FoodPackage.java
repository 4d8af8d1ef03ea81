/*
 * Shop item that bundles several foods with their counts. The JSON constructor reads a quantities
 * array into FoodQuantity entries; getResources asks for one image per entry, and initialize hands
 * each food with its count to FoodItem.addItem.
 */
package com.dralatra.mobbles.core;

import android.content.Context;

import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FoodPackage extends ShopItem {
	
	@Override
	public final String getIconPath() {
		return AssetUrls.foodPackageUrl(mId);
	}
	
	@Override
	public final String getType() {
		return "foodPackage";
	}
	
	@Override
	public final String getLabel() {
		return "foodpackage_" + mId;
	}
	
	@Override
	public final ArrayList<ResourceItem> getResources() {
		ArrayList<ResourceItem> resources = new ArrayList<ResourceItem>();
		// One image per entry, keyed food_<kindId>; two entries of the same kind give two
		// identical requests.
		for (FoodQuantity item : items) {
			FoodItem food = item.food;
			resources.add(new ResourceItem(AssetUrls.foodUrl(food.kindId),  "food_" + food.kindId));
		}
		return resources;
	}
	
	@Override
	public final void bindView(Context context, ImageCache resourceCache, ShopItemListener2 purchaseCallback) {
		downloadResources(context, resourceCache, purchaseCallback);
	}
	
	@Override
	public final void initialize(Context context) {
		for (FoodQuantity item : items) {
			FoodItem foodItem = item.food;
			// The package count overwrites the food's own quantity before addItem, so an entry of
			// 3 of kind 12 adds a FoodItem holding quantity 3.
			foodItem.quantity = item.quantity;
			FoodItem.addItem(context, foodItem);
		}
	}
	
	public FoodPackage() {}
	
	public FoodPackage(JSONObject jsonFoodpackage) {
		super(jsonFoodpackage);
		// A parse error is only printed, leaving items with the entries read so far; the
		// no-argument constructor leaves items null, and getResources and initialize iterate it,
		// so they need a parsed package.
		try {
			
			items = new ArrayList<FoodQuantity>();
			JSONArray jsonQuantities = jsonFoodpackage.getJSONArray("quantities");
			for (int i = 0; i < jsonQuantities.length(); i++) {
				JSONObject jsonQuantity = jsonQuantities.getJSONObject(i);
				
				FoodItem foodItem = FoodItem.fromJson(jsonQuantity.getJSONObject("food"));
				int quantity = jsonQuantity.getInt("quantity");
				
				FoodQuantity foodQuantity = new FoodQuantity(this, quantity, foodItem);
				items.add(foodQuantity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<FoodQuantity> items;
	
	
}
