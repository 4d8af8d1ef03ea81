/*
 * Parses the server reply for a roulette spin. Each listed item becomes a bare shop object
 * carrying only its id and is added to the activity's prizePool. The winning item is built in full
 * from its JSON and stored as activity.prize. The pool is then shuffled, and the icons of every
 * pool item that is not a fight item are queued for download, with PrizeDownloadListener driving
 * the shared progress dialog.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.CristalPack;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.core.FoodPackage;
import com.dralatra.mobbles.core.PackMobbDolls;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.FightItem;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.ui.ImageProgressDialog;
import com.dralatra.mobbles.util.DownloadQueue;
import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.ResourceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

final class PrizeRequestCallback implements JsonCallback {

	final RouletteActivity activity;
	private final ImageProgressDialog progressDialog;

	PrizeRequestCallback(RouletteActivity activity,
			ImageProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onResult(JSONObject json) {
		// A reply whose success is not 1 is dropped here with no dialog and no download. That
		// includes a reply without the field, where optInt gives 0.
		if (json.optInt("success") != 1) {
			return;
		}
		try {
			final JSONObject data = json.getJSONObject("data");
			final JSONArray allItems = data.getJSONArray("allItems");

			// Each field is read from a fresh getJSONObject call. An itemType that is not listed
			// below is skipped and never enters the pool.
			for (int i = 0; i < allItems.length(); i++) {
				String itemType = allItems.getJSONObject(i).getString(
						"itemType");
				final int id = allItems.getJSONObject(i).getInt("id");

				if (itemType.equals("Wallpaper")) {
					Wallpaper aWallpaper = new Wallpaper();
					aWallpaper.mId = id;
					// Only wallpapers also get kindId, set to the same id.
					aWallpaper.kindId = id;
					activity.prizePool.add(aWallpaper);
				} else if (itemType.equals("Egg")) {
					Egg aEgg = new Egg();
					aEgg.mId = id;
					activity.prizePool.add(aEgg);
				} else if (itemType.equals("FightItem")) {
					// Fight items also keep their string identifier from the JSON.
					final FightItem aFightItem = new FightItem();
					final String identifier = allItems.getJSONObject(i)
							.getString("identifier");
					aFightItem.staticIdentifier = identifier;
					aFightItem.mId = id;
					activity.prizePool.add(aFightItem);
				} else if (itemType.equals("FoodPackage")) {
					final FoodPackage aFoodItem = new FoodPackage();
					aFoodItem.mId = id;
					activity.prizePool.add(aFoodItem);
				} else if (itemType.equals("MobdolPackage")) {
					final PackMobbDolls aPackMobdoll = new PackMobbDolls();
					aPackMobdoll.mId = id;
					activity.prizePool.add(aPackMobdoll);
				} else if (itemType.equals("CrystalsPackage")) {
					final CristalPack aCristal = new CristalPack();
					aCristal.mId = id;
					activity.prizePool.add(aCristal);
				}
			}

			// The winner is read from winningItem: winningType picks the constructor, and that
			// constructor parses the item object. An unknown type leaves prize unchanged.
			final JSONObject prizeObject = data.getJSONObject("winningItem");
			final String prizeItemType = prizeObject.getString("winningType");
			final JSONObject prizeItem = prizeObject.getJSONObject("item");

			if (prizeItemType.equals("Wallpaper")) {
				activity.prize = new Wallpaper(prizeItem);
			} else if (prizeItemType.equals("Egg")) {
				activity.prize = new Egg(prizeItem, new ArrayList<Integer>());
			} else if (prizeItemType.equals("MobdolPackage")) {
				activity.prize = new PackMobbDolls(prizeItem, activity);
			} else if (prizeItemType.equals("CrystalsPackage")) {
				activity.prize = new CristalPack(prizeItem, activity);
			} else if (prizeItemType.equals("FightItem")) {
				activity.prize = new FightItem(prizeItem);
			} else if (prizeItemType.equals("FoodPackage")) {
				activity.prize = new FoodPackage(prizeItem);
			}
		} catch (Exception e) {
			// A JSON error, such as a missing key, stops parsing at that point, so items already
			// added stay in the pool; the error dialog is posted to the UI thread.
			e.printStackTrace();
			activity.runOnUiThread(new PrizeErrorRunnable(this, progressDialog));
		}

		final long nanoTime = System.nanoTime();
		// Seeding with System.nanoTime gives a different order for each reply, and the icon list
		// below is built in that shuffled order.
		Collections.shuffle(activity.prizePool, new Random(nanoTime));

		final ArrayList<ResourceItem> resources = new ArrayList<ResourceItem>();
		for (ShopItem shopItem : activity.prizePool) {
			// Fight items are left out of the icon downloads; every other pool item adds one
			// resource.
			if (shopItem instanceof FightItem == false) {
				final String message = "for res, item=" + shopItem.mName
						+ " icon=" + shopItem.getLabel();
				// Each resource pairs the item's icon path with its label as the resource name.
				resources.add(new ResourceItem(shopItem.getIconPath(),
						shopItem.getLabel()));
			}
		}

		// download all prize images
		final DownloadQueue prizeImages = new DownloadQueue(resources,
				activity.appComponent, new PrizeDownloadListener(this,
						progressDialog));
		// Progress and completion from the queue come back through PrizeDownloadListener, which
		// updates and then closes the progress dialog.
		prizeImages.start();
	}
}
