package com.dralatra.mobbles.social;

import android.content.Context;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.core.BaitItem;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.FightItem;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.SecureString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable snapshot of an account, built from server JSON and stored under "restore.list".
 */
public class RestoreActivity$Restoration implements Serializable {

	/**
	 * A fixed UID. Changing it makes restorations saved earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 12345L;
	public int mMobDolls;
	public int mCrystals;
	public ArrayList<Mobble> mobbles = new ArrayList<Mobble>();
	public ArrayList<MobbleSet> sets = new ArrayList<MobbleSet>();
	public ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();

	public ArrayList<FightItem> mFightsitems = new ArrayList<FightItem>();
	public ArrayList<BaitItem> mBaitItems = new ArrayList<BaitItem>();

	public SecureString mUsername;

	public ArrayList<FoodItem> mFFooditems = new ArrayList<FoodItem>();

	/**
	 * Achievements arrive in one of two forms: a list of names (old) or a map of name to level
	 * (new).
	 */
	public ArrayList<String> mAchievementsOldFormat = new ArrayList<String>();
	public HashMap<String, Integer> mAchievements = new HashMap<String, Integer>();

	public static boolean hasSavedRestoration(Context context) {
		Object res = ObjectStore.load(context, "restore.list");
		return res != null;
	}

	/**
	 * The loaded object is dereferenced right away, so callers should check hasSavedRestoration
	 * first.
	 */
	public static RestoreActivity$Restoration loadRestoration(Context context) {
		RestoreActivity$Restoration res = (RestoreActivity$Restoration) ObjectStore.load(context,
				"restore.list");

		// drop the sets that have no id
		Iterator<MobbleSet> it = res.sets.iterator();
		while (it.hasNext()) {
			MobbleSet next = it.next();
			if (next.mId == 0) {
				it.remove();
			}
		}
		return res;
	}

	/**
	 * Throws JSONException if myMobbles, sets, wallpapers, food, baits, fightItems or achievements
	 * is missing. Crystals and mobbdolls default to 0.
	 */
	public static RestoreActivity$Restoration fromJson(JSONObject restorationJsonObject)
			throws JSONException {
		RestoreActivity$Restoration res = new RestoreActivity$Restoration();
		res.mCrystals = restorationJsonObject.optInt("crystals");
		res.mMobDolls = restorationJsonObject.optInt("mobbdolls");

		// replace all mobbles
		res.mobbles = new ArrayList<Mobble>();
		JSONArray myMobbles = restorationJsonObject
				.getJSONArray("myMobbles");
		for (int i = 0; i < myMobbles.length(); i++) {
			JSONObject json = myMobbles.getJSONObject(i);
			Mobble mob = new Mobble();
			mob.mKindId = json.getInt("kindId");
			mob.mPoints.setValue(json.getInt("nbHearts"));
			mob.mUuid = json.getString("mobbleUdid");
			res.mobbles.add(mob);
		}
		JSONArray mobbleSets = restorationJsonObject.getJSONArray("sets");
		for (int i = 0; i < mobbleSets.length(); i++) {
			MobbleSet set = new MobbleSet();
			// Sets whose id is still 0 after restoreFrom are skipped, the same rule
			// loadRestoration applies.
			set.setId(mobbleSets.getInt(i));
			if (set.mId != 0) {
				res.sets.add(set);
			}
		}
		JSONArray wallpaperArray = restorationJsonObject
				.getJSONArray("wallpapers");
		for (int i = 0; i < wallpaperArray.length(); i++) {
			Wallpaper wpaper = new Wallpaper();
			wpaper.kindId = wallpaperArray.getInt(i);
			// A restored wallpaper uses its kind id as its own id.
			wpaper.mId = wpaper.kindId;
			res.wallpapers.add(wpaper);
		}
		JSONArray foodItems = restorationJsonObject.getJSONArray("food");
		for (int i = 0; i < foodItems.length(); i++) {
			FoodItem fitem = new FoodItem();
			JSONObject json = foodItems.getJSONObject(i);
			fitem.kindId = json.getInt("id");
			fitem.quantity = json.getInt("quantity");
			fitem.energySatiety = json.getInt("satiety");
			fitem.energyExcitement = json.getInt("excitement");
			fitem.energySleep = json.getInt("sleep");
			res.mFFooditems.add(fitem);
		}
		JSONArray baitsItems = restorationJsonObject.getJSONArray("baits");
		for (int i = 0; i < baitsItems.length(); i++) {
			BaitItem bitem = new BaitItem(baitsItems.getJSONObject(i));
			res.mBaitItems.add(bitem);
		}
		JSONArray fightIems = restorationJsonObject
				.getJSONArray("fightItems");
		for (int i = 0; i < fightIems.length(); i++) {
			FightItem Fitem = new FightItem();
			JSONObject json = fightIems.getJSONObject(i);
			Fitem.staticIdentifier = json.getString("staticIdentifier");
			Fitem.quantity = json.getInt("quantity");

			res.mFightsitems.add(Fitem);
		}
		JSONArray achivs;
		// optJSONArray returns null when "achievements" is an object, so null here selects the
		// level-map branch.
		if (restorationJsonObject.optJSONArray("achievements") != null) {
			achivs = restorationJsonObject.getJSONArray("achievements");
			for (int i = 0; i < achivs.length(); i++) {
				String achivName = achivs.getString(i);
				res.mAchievementsOldFormat.add(achivName);
			}
		} else {
			JSONObject achivs2 = restorationJsonObject
					.getJSONObject("achievements");
			HashMap<String, Integer> achivLevels = new HashMap<String, Integer>();
			{
				Iterator<String> keys = achivs2.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Level suffixes are stripped from keys. If two keys strip to the same name,
					// the one iterated last wins.
					achivLevels.put(Achievement.stripLevelSuffix(key),
							achivs2.optInt(key));
				}
			}

			// Trade partners go straight into the global achievementStore during parsing, not into
			// the returned object.
			if (achivs2.has("achiv_exchanges_usernames")) {
				JSONArray basket = achivs2
						.optJSONArray("achiv_exchanges_usernames");
				if (basket != null) {
					for (int i = 0; i < basket.length(); i++) {
						// A bad entry is skipped and the remaining names are still added.
						try {
							MobbleApplication.achievementStore
									.addTradeWith(basket.getString(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// only a count is stored: add that many placeholder names
				int exchangeCount = achivs2
						.optInt("achiv_exchanges_50", 0);
				if (exchangeCount > 0) {
					for (int i = 0; i < exchangeCount; i++) {
						String fakeName = "fakeName_______" + i;
						MobbleApplication.achievementStore
								.addTradeWith(fakeName);
					}
				}
			}
			// The map is replaced only in the new format. In the old format it stays empty, and
			// that is what makes runNextStep choose migration.
			res.mAchievements = achivLevels;
		}

		return res;

	}

}
