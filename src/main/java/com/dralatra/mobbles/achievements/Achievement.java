/*
 * Defines the fixed set of achievements, each pairing a string key with a category, title and
 * description string ids, an unlock criterion, reward points and an icon. Player statistics flow
 * in through checkAll or checkSome, which call tryUnlock on each achievement. tryUnlock asks the
 * criterion, adds points once and notifies the shared static achievementListener. saveStats and
 * migrateIds run the other way: they turn saved achievement keys or per-key counts into player
 * statistic values and write them to preferences. All achievement objects, the lists and the
 * listener are static and shared across the process.
 */
package com.dralatra.mobbles.achievements;

import android.content.Context;
import android.util.Pair;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.PlayerPrefs;
import android.content.SharedPreferences;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.SecureInt;

import java.util.ArrayList;
import java.util.HashMap;

public final class Achievement {
	/**
	 * Category codes stored in each achievement's category field; every constant below passes one
	 * of these three.
	 */
	public static final int		ACH_CATEGORY_MOBBLES	= 1;
	public static final int		ACH_CATEGORY_CAPTURES	= 2;
	public static final int		ACH_CATEGORY_BATTLES	= 3;

	/**
	 * Static map filled once, when the class loads, by the block below with three entries keyed 1,
	 * 2 and 3.
	 */
	public static HashMap<Integer, Integer> tierTitleIds;

	static {
		tierTitleIds = new HashMap<Integer, Integer>();
		tierTitleIds.put(1, 2131296875);
		tierTitleIds.put(3, 2131296876);
		tierTitleIds.put(2, 2131296877);
	}

	/**
	 * Arguments follow the constructor order: key, category, title string id, description string
	 * id, unlock criterion, reward points, icon drawable. make(n) wraps n in a
	 * DistinctKindsCondition.
	 */
	public static Achievement	species3				= new Achievement("achiv_species_3", ACH_CATEGORY_CAPTURES, 2131296912, 2131296913, Achievement.make(3), 10, R.drawable.achievementicon_species_bronze);
	public static Achievement	species10				= new Achievement("achiv_species_10", ACH_CATEGORY_CAPTURES, 2131296914, 2131296915, Achievement.make(10), 10, R.drawable.achievementicon_species_silver);
	public static Achievement	species25				= new Achievement("achiv_species_25", ACH_CATEGORY_CAPTURES, 2131296916, 2131296917, Achievement.make(25), 10, R.drawable.achievementicon_species_gold);
	public static Achievement	species50				= new Achievement("achiv_species_50", ACH_CATEGORY_CAPTURES, 2131296918, 2131296919, Achievement.make(50), 10, R.drawable.achievementicon_species_platine);

	/**
	 * Two-argument make takes the count first and the level second, so level20One's make(1, 20)
	 * becomes MobbleLevelCriterion(20, 1).
	 */
	public static Achievement	level5Five				= new Achievement("achiv_lvl5_5", ACH_CATEGORY_MOBBLES, 2131296920, 2131296921, Achievement.make(5, 5), 100, R.drawable.achievementicon_levels_5at5);
	public static Achievement	level10Five				= new Achievement("achiv_lvl10_5", ACH_CATEGORY_MOBBLES, 2131296922, 2131296923, Achievement.make(5, 10), 200, R.drawable.achievementicon_levels_5at10);
	public static Achievement	level20One				= new Achievement("achiv_lvl20_1", ACH_CATEGORY_MOBBLES, 2131296924, 2131296925, Achievement.make(1, 20), 100, R.drawable.achievementicon_levels_bronze);
	public static Achievement	level20Five				= new Achievement("achiv_lvl20_5", ACH_CATEGORY_MOBBLES, 2131296926, 2131296927, Achievement.make(5, 20), 300, R.drawable.achievementicon_levels_silver);
	public static Achievement	level20Twenty			= new Achievement("achiv_lvl20_20", ACH_CATEGORY_MOBBLES, 2131296928, 2131296929, Achievement.make(20, 20), 1000, R.drawable.achievementicon_levels_gold);

	/**
	 * Keys ending in "_" plus a number share a base key once stripLevelSuffix removes that number,
	 * so all three broadcast keys reduce to "achiv_broadcast".
	 */
	public static Achievement	broadcast1				= new Achievement("achiv_broadcast_1", ACH_CATEGORY_MOBBLES, 2131296968, 2131296969, new BroadcastOnceRule(), 30, R.drawable.achievementicon_broadcast_bronze);
	public static Achievement	broadcast10				= new Achievement("achiv_broadcast_10", ACH_CATEGORY_MOBBLES, 2131296970, 2131296971, new Broadcasts10Rule(), 200, R.drawable.achievementicon_broadcast_silver);
	public static Achievement	broadcast50				= new Achievement("achiv_broadcast_50", ACH_CATEGORY_MOBBLES, 2131296972, 2131296973, new Broadcasts50Rule(), 500, R.drawable.achievementicon_broadcast_gold);

	public static Achievement	friend1					= new Achievement("achiv_friend_1", ACH_CATEGORY_MOBBLES, 2131296950, 2131296951, new HasPetCriterion(), 15, R.drawable.achievementicon_friends_bronze);
	public static Achievement	friend10				= new Achievement("achiv_friend_10", ACH_CATEGORY_MOBBLES, 2131296952, 2131296953, new Threshold10Condition(), 150, R.drawable.achievementicon_friends_silver);
	public static Achievement	friend25				= new Achievement("achiv_friend_25", ACH_CATEGORY_MOBBLES, 2131296954, 2131296955, new Threshold25Condition(), 375, R.drawable.achievementicon_friends_gold);
	public static Achievement	friend50				= new Achievement("achiv_friend_50", ACH_CATEGORY_MOBBLES, 2131296956, 2131296957, new Threshold50Condition(), 750, R.drawable.achievementicon_friends_platine);

	public static Achievement	cristals10000			= new Achievement("achiv_cristals_10000", ACH_CATEGORY_MOBBLES, 2131296938, 2131296939, new Threshold10000Condition(), 50, R.drawable.achievementicon_crystals_bronze);
	public static Achievement	cristals100000			= new Achievement("achiv_cristals_100000", ACH_CATEGORY_MOBBLES, 2131296940, 2131296941, new Threshold100000Condition(), 200, R.drawable.achievementicon_crystals_silver);
	public static Achievement	cristals1000000			= new Achievement("achiv_cristals_1000000", ACH_CATEGORY_MOBBLES, 2131296942, 2131296943, new CristalsMillionRule(), 500, R.drawable.achievementicon_crystals_gold);

	public static Achievement	wishlist5				= new Achievement("achiv_wishlist_5", ACH_CATEGORY_MOBBLES, 2131296930, 2131296931, new WishListFiveRule(), 20, R.drawable.achievementicon_wishlist_bronze);
	public static Achievement	wishlist100				= new Achievement("achiv_wishlist_100", ACH_CATEGORY_MOBBLES, 2131296932, 2131296933, new WishList100Rule(), 100, R.drawable.achievementicon_wishlist_silver);
	public static Achievement	wishlist250				= new Achievement("achiv_wishlist_250", ACH_CATEGORY_MOBBLES, 2131296934, 2131296935, new WishList250Rule(), 250, R.drawable.achievementicon_wishlist_gold);
	public static Achievement	wishlist1000			= new Achievement("achiv_wishlist_1000", ACH_CATEGORY_MOBBLES, 2131296936, 2131296937, new WishList1000Rule(), 500, R.drawable.achievementicon_wishlist_platine);

	public static Achievement	perfects10				= new Achievement("achiv_perfects_10", ACH_CATEGORY_BATTLES, 2131296906, 2131296907, new Perfects10Rule(), 10, R.drawable.achievementicon_perfects_bronze);
	public static Achievement	perfects50				= new Achievement("achiv_perfects_50", ACH_CATEGORY_BATTLES, 2131296908, 2131296909, new Perfects50Rule(), 20, R.drawable.achievementicon_perfects_silver);
	public static Achievement	perfects150				= new Achievement("achiv_perfects_150", ACH_CATEGORY_BATTLES, 2131296910, 2131296911, new Perfects150Rule(), 50, R.drawable.achievementicon_perfects_gold);
	public static Achievement	defeats					= new Achievement("achiv_defeats", ACH_CATEGORY_BATTLES, 2131296904, 2131296905, new Defeats100Rule(), 200, R.drawable.achievementicon_defaites);
	public static Achievement	victory1				= new Achievement("achiv_victory_1", ACH_CATEGORY_BATTLES, 2131296896, 2131296897, new Victories1Rule(), 10, R.drawable.achievementicon_victories_bronze);
	public static Achievement	victory5				= new Achievement("achiv_victory_5", ACH_CATEGORY_BATTLES, 2131296898, 2131296899, new Victories5Rule(), 20, R.drawable.achievementicon_victories_silver);
	public static Achievement	victory50				= new Achievement("achiv_victory_50", ACH_CATEGORY_BATTLES, 2131296900, 2131296901, new Victories50Rule(), 50, R.drawable.achievementicon_victories_gold);
	public static Achievement	victory150				= new Achievement("achiv_victory_150", ACH_CATEGORY_BATTLES, 2131296902, 2131296903, new Victories150Rule(), 100, R.drawable.achievementicon_victories_platine);

	public static Achievement	catch3					= new Achievement("achiv_catch_3", ACH_CATEGORY_CAPTURES, 2131296878, 2131296879, new Captures3Rule(), 20, R.drawable.achievementicon_capture_bronze);
	public static Achievement	catch25					= new Achievement("achiv_catch_25", ACH_CATEGORY_CAPTURES, 2131296880, 2131296881, new Captures25Rule(), 25, R.drawable.achievementicon_capture_silver);
	public static Achievement	catch50					= new Achievement("achiv_catch_50", ACH_CATEGORY_CAPTURES, 2131296882, 2131296883, new Captures50Rule(), 100, R.drawable.achievementicon_capture_gold);
	public static Achievement	catch100				= new Achievement("achiv_catch_100", ACH_CATEGORY_CAPTURES, 2131296884, 2131296885, new Captures100Rule(), 200, R.drawable.achievementicon_capture_platine);
	public static Achievement	catchNight				= new Achievement("achiv_catch_night", ACH_CATEGORY_CAPTURES, 2131296886, 2131296887, new CapturesAtNight5Rule(), 150, R.drawable.achievementicon_capture_night);
	public static Achievement	catchMorning			= new Achievement("achiv_catch_morning", ACH_CATEGORY_CAPTURES, 2131296888, 2131296889, new CapturesAtMorning5Rule(), 150, R.drawable.achievementicon_capture_morning);
	public static Achievement	catch1Level15			= new Achievement("achiv_catch_1lvl15", ACH_CATEGORY_CAPTURES, 2131296890, 2131296891, new CapturesLevel15Rule(), 100, R.drawable.achievementicon_capturelevels15_bronze);
	public static Achievement	catch10Level15			= new Achievement("achiv_catch_10lvl15", ACH_CATEGORY_CAPTURES, 2131296892, 2131296893, new CapturesLevel15x10Rule(), 250, R.drawable.achievementicon_capturelevels15_silver);
	public static Achievement	catch25Level15			= new Achievement("achiv_catch_25lvl15", ACH_CATEGORY_CAPTURES, 2131296894, 2131296895, new Level25Criterion(), 500, R.drawable.achievementicon_capturelevels15_gold);

	public static Achievement	jumps					= new Achievement("achiv_jumps", ACH_CATEGORY_MOBBLES, 2131296944, 2131296945, new Gold2500Criterion(), 10, R.drawable.achievementicon_jumps);
	public static Achievement	tickles					= new Achievement("achiv_tickles", ACH_CATEGORY_MOBBLES, 2131296946, 2131296947, new Gems250Criterion(), 10, R.drawable.achievementicon_tickle);
	public static Achievement	punches					= new Achievement("achiv_punchs", ACH_CATEGORY_MOBBLES, 2131296948, 2131296949, new Coins2500Criterion(), 10, R.drawable.achievementicon_punch);

	public static Achievement	gift1					= new Achievement("achiv_gift_1", ACH_CATEGORY_MOBBLES, 2131296966, 2131296967, new OwnsAnyItemCriterion(), 10, R.drawable.achievementicon_gift);
	public static Achievement	signup					= new Achievement("achiv_signup", ACH_CATEGORY_MOBBLES, 2131296974, 2131296975, new FlagCriterion(), 10, R.drawable.achievementicon_signin);

	public static Achievement	exchanges1				= new Achievement("achiv_exchanges_1", ACH_CATEGORY_MOBBLES, 2131296958, 2131296959, new AnyFriendCriterion(), 10, R.drawable.achievementicon_trade_bronze);
	public static Achievement	exchanges10				= new Achievement("achiv_exchanges_10", ACH_CATEGORY_MOBBLES, 2131296960, 2131296961, new Friends10Criterion(), 100, R.drawable.achievementicon_trade_silver);
	public static Achievement	exchanges25				= new Achievement("achiv_exchanges_25", ACH_CATEGORY_MOBBLES, 2131296962, 2131296963, new Friends25Criterion(), 250, R.drawable.achievementicon_trade_gold);
	public static Achievement	exchanges50				= new Achievement("achiv_exchanges_50", ACH_CATEGORY_MOBBLES, 2131296964, 2131296965, new Friends50Criterion(), 500, R.drawable.achievementicon_trade_platine);

	public static Achievement	referrals2				= new Achievement("achiv_referrals_2", ACH_CATEGORY_MOBBLES, 2131296976, 2131296977, new Referrals2Criterion(), 500, R.drawable.achiv_referrals_2);
	public static Achievement	referrals7				= new Achievement("achiv_referrals_7", ACH_CATEGORY_MOBBLES, 2131296978, 2131296979, new Referrals7Criterion(), 500, R.drawable.achiv_referrals_7);
	public static Achievement	referrals20				= new Achievement("achiv_referrals_20", ACH_CATEGORY_MOBBLES, 2131296980, 2131296981, new Referrals20Criterion(), 500, R.drawable.achiv_referrals_20);

	/**
	 * This key has neither the "achiv_" prefix nor a numeric suffix, so stripLevelSuffix returns
	 * "facebook_like" unchanged.
	 */
	public static Achievement	facebookLike			= new Achievement("facebook_like", ACH_CATEGORY_MOBBLES, 2131297086, 2131297085, new HasItemCriterion(), 250, R.drawable.achiv_fb_like);

	/**
	 * Backs countUnlocked, getTotalCount, checkAll and findByKey. An achievement left out of this
	 * list is never checked by checkAll and never found by key, though checkSome can still be
	 * given it directly.
	 */
	public static ArrayList<Achievement>		allAchievements			= new ArrayList<Achievement>();
	/**
	 * A subset of 11 achievements, each of which is also in allAchievements.
	 */
	public static ArrayList<Achievement>		featuredAchievements	= new ArrayList<Achievement>();

	// list order is the order in which the achievements are shown
	static {
		allAchievements.add(victory1);
		allAchievements.add(victory5);
		allAchievements.add(victory50);
		allAchievements.add(victory150);
		allAchievements.add(defeats);
		allAchievements.add(perfects10);
		allAchievements.add(perfects50);
		allAchievements.add(perfects150);
		allAchievements.add(catch3);
		allAchievements.add(catch25);
		allAchievements.add(catch50);
		allAchievements.add(catch100);
		allAchievements.add(catchNight);
		allAchievements.add(catchMorning);
		allAchievements.add(catch1Level15);
		allAchievements.add(catch10Level15);
		allAchievements.add(catch25Level15);
		allAchievements.add(species3);
		allAchievements.add(species10);
		allAchievements.add(species25);
		allAchievements.add(species50);
		allAchievements.add(level5Five);
		allAchievements.add(level10Five);
		allAchievements.add(level20One);
		allAchievements.add(level20Five);
		allAchievements.add(level20Twenty);
		allAchievements.add(wishlist5);
		allAchievements.add(wishlist100);
		allAchievements.add(wishlist250);
		allAchievements.add(wishlist1000);
		allAchievements.add(cristals10000);
		allAchievements.add(cristals100000);
		allAchievements.add(cristals1000000);
		allAchievements.add(friend1);
		allAchievements.add(friend10);
		allAchievements.add(friend25);
		allAchievements.add(friend50);
		allAchievements.add(exchanges1);
		allAchievements.add(exchanges10);
		allAchievements.add(exchanges25);
		allAchievements.add(exchanges50);
		allAchievements.add(gift1);
		allAchievements.add(broadcast1);
		allAchievements.add(broadcast10);
		allAchievements.add(broadcast50);
		allAchievements.add(signup);
		allAchievements.add(jumps);
		allAchievements.add(tickles);
		allAchievements.add(punches);
		allAchievements.add(referrals2);
		allAchievements.add(referrals7);
		allAchievements.add(referrals20);
		allAchievements.add(facebookLike);

		featuredAchievements.add(signup);
		featuredAchievements.add(broadcast1);
		featuredAchievements.add(broadcast10);
		featuredAchievements.add(broadcast50);
		featuredAchievements.add(referrals7);
		featuredAchievements.add(referrals2);
		featuredAchievements.add(referrals20);
		featuredAchievements.add(facebookLike);
		featuredAchievements.add(exchanges1);
		featuredAchievements.add(victory1);
		featuredAchievements.add(friend1);
	}

	/**
	 * Shared by every achievement. It gets bind on each unlock and refresh only when that unlock
	 * changes the level. When it is null, points are still added but nothing is notified.
	 */
	public static AchievementView				achievementListener;

	public int									category;
	/**
	 * findByKey and migrateIds compare this full key, including any numeric suffix, so it must be
	 * unique within allAchievements.
	 */
	public String								key;
	/**
	 * Added once to the player's points through PlayerPrefs.addPoints when the achievement
	 * unlocks.
	 */
	public int									reward;
	public int									titleResId;
	public int									descriptionResId;
	public int									iconResId;
	/**
	 * Reached only through tryUnlock and getProgress.
	 */
	private AchievementCriterion				criteria;
	/**
	 * Starts false. tryUnlock sets it to the criterion's result and stops checking once it is
	 * true.
	 */
	public boolean								unlocked;

	/**
	 * For example, victory150's "achiv_victory_150" gives "achiv_victory", while catchNight's
	 * "achiv_catch_night" comes back unchanged.
	 */
	public final String getBaseKey() {
		return stripLevelSuffix(key);
	}

	/**
	 * Removes a trailing "_N" only when the last underscore-separated part parses as an int.
	 * "achiv_lvl20_5" becomes "achiv_lvl20", but "achiv_catch_1lvl15" stays as is because "1lvl15"
	 * fails to parse. A key with no underscore is returned unchanged. A null key throws here,
	 * before the try block.
	 */
	public static String stripLevelSuffix(String key) {
		String[] keySplit = key.split("_");

		try {
			Integer.parseInt(keySplit[keySplit.length - 1]);
			// String.replace removes every occurrence of the "_N" text in the key, not just the
			// trailing one.
			key = key.replace("_" + keySplit[keySplit.length - 1], "");
		} catch (Exception e) {
		}

		return key;
	}

	/**
	 * The constructor is private, so the set of achievements is fixed to the constants above. aWin
	 * becomes the title id, shortTitle the description id and selectedColor the reward.
	 */
	private Achievement(String key, int category, int aWin, int shortTitle, AchievementCriterion aCriteria, int selectedColor, int resId) {

		this.key = key;
		this.category = category;
		titleResId = aWin;
		descriptionResId = shortTitle;
		criteria = aCriteria;
		unlocked = false;
		reward = selectedColor;
		iconResId = resId;
	}

	/**
	 * Does nothing once the achievement is unlocked, so the reward is added at most once per
	 * instance while it stays unlocked. If the criterion fails, the flag stays false and a later
	 * check retries.
	 */
	private void tryUnlock(PlayerStats playerStats) {
		if (!unlocked) {
			unlocked = criteria.isMet(playerStats);

			if (unlocked) {
				if (achievementListener != null) {
					// The listener is bound before points are added, so it learns of the unlock
					// even when no level-up follows.
					achievementListener.bind(this);
				}

				// curent level/points
				int level = PlayerPrefs.getCurrentLevel();
				PlayerPrefs.addPoints(reward);

				// only refresh view if it leveled up
				if (level != PlayerPrefs.getCurrentLevel()) {
					if (achievementListener != null) {
						achievementListener.refresh();
					}
				}
			}
		}
	}

	/**
	 * Counts only entries in allAchievements, reading their in-memory unlocked flags.
	 */
	public static int countUnlocked() {
		int total = 0;

		for (Achievement ach : allAchievements) {
			if (ach.unlocked) {
				++total;
			}
		}

		return total;
	}

	public static int getTotalCount() {
		return allAchievements.size();
	}

	/**
	 * Checks just the given achievements, in argument order. An empty call does nothing, and a
	 * null element throws.
	 */
	public static void checkSome(PlayerStats stats, Achievement ... achiv) {
		for (Achievement ach : achiv) {
			ach.tryUnlock(stats);
		}
	}

	/**
	 * Checks every listed achievement in display order. Each unlock may call the listener and add
	 * points before the next is checked.
	 */
	public static void checkAll(PlayerStats stats) {
		for (Achievement ach : allAchievements) {
			ach.tryUnlock(stats);
		}
	}

	/**
	 * Linear search on the exact full key. It returns the first match, or null when nothing
	 * matches; a base key such as "achiv_victory" matches nothing.
	 */
	public static Achievement findByKey(String key) {
		Achievement res = null;

		for (Achievement ach : allAchievements) {
			if (ach.key.equals(key)) {
				res = ach;
				break;
			}

		}

		return res;
	}

	/**
	 * Delegates to the criterion; migrateIds uses the second element as a candidate statistic
	 * value.
	 */
	public final Pair<Integer, Integer> getProgress(PlayerStats stats) {
		return criteria.getProgress(stats);
	}

	/**
	 * Each branch looks up one achievement's base key in rebuiltIds and saves that count under a
	 * fixed statistic name. Statistics whose key is absent are left untouched. For example, a
	 * "achiv_catch" entry of 42 saves 42 as "nbCaptures".
	 */
	public static void saveStats(final HashMap<String, Integer> rebuiltIds) {

		// catch100's key strips to "achiv_catch", so any capture-count achievement stored under
		// that base key feeds nbCaptures.
		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.catch100.key))) {
			PlayerStats.saveStat("nbCaptures", rebuiltIds.get(stripLevelSuffix(Achievement.catch100.key)));
		}

		// catchNight's key has no numeric suffix, so it is looked up as the full
		// "achiv_catch_night".
		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.catchNight.key))) {
			PlayerStats.saveStat("nbCapturesAtNight", rebuiltIds.get(stripLevelSuffix(Achievement.catchNight.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.catchMorning.key))) {
			PlayerStats.saveStat("nbCapturesAtMorning", rebuiltIds.get(stripLevelSuffix(Achievement.catchMorning.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.catch1Level15.key))) {
			PlayerStats.saveStat("nbCapturesOfMobbleLevel15", rebuiltIds.get(stripLevelSuffix(Achievement.catch1Level15.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.victory1.key))) {
			PlayerStats.saveStat("nbVictories", rebuiltIds.get(stripLevelSuffix(Achievement.victory1.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.defeats.key))) {
			PlayerStats.saveStat("nbDefeats", rebuiltIds.get(stripLevelSuffix(Achievement.defeats.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.perfects10.key))) {
			PlayerStats.saveStat("nbPerfects", rebuiltIds.get(stripLevelSuffix(Achievement.perfects10.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.wishlist100.key))) {
			PlayerStats.saveStat("nbWishList", rebuiltIds.get(stripLevelSuffix(Achievement.wishlist100.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.cristals10000.key))) {
			PlayerStats.saveStat("nbCristalsCumulated", rebuiltIds.get(stripLevelSuffix(Achievement.cristals10000.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.jumps.key))) {
			PlayerStats.saveStat("nbJumps", rebuiltIds.get(stripLevelSuffix(Achievement.jumps.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.tickles.key))) {
			PlayerStats.saveStat("nbTickles", rebuiltIds.get(stripLevelSuffix(Achievement.tickles.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.punches.key))) {
			PlayerStats.saveStat("nbPunches", rebuiltIds.get(stripLevelSuffix(Achievement.punches.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.exchanges1.key))) {
			PlayerStats.saveStat("nbTradesWithDifferentsPeople", rebuiltIds.get(stripLevelSuffix(Achievement.exchanges1.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.gift1.key))) {
			PlayerStats.saveStat("nbGifts", rebuiltIds.get(stripLevelSuffix(Achievement.gift1.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.friend1.key))) {
			PlayerStats.saveStat("nbFriends", rebuiltIds.get(stripLevelSuffix(Achievement.friend1.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.referrals2.key))) {
			PlayerStats.saveStat("nbReferrals", rebuiltIds.get(stripLevelSuffix(Achievement.referrals2.key)));
		}

		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.broadcast10.key))) {
			PlayerStats.saveStat("nbBroadcasts", rebuiltIds.get(stripLevelSuffix(Achievement.broadcast10.key)));
		}

		// "facebook_like" is looked up unchanged, and its value is stored as "isFbFan".
		if (rebuiltIds.containsKey(stripLevelSuffix(Achievement.facebookLike.key))) {
			PlayerStats.saveStat("isFbFan", rebuiltIds.get(stripLevelSuffix(Achievement.facebookLike.key)));
		}
	}

	/**
	 * MobbleLevelCriterion takes the level first, then the count.
	 */
	private static AchievementCriterion make(final int count, final int level) {
		// The order is swapped here: make(5, 20) yields MobbleLevelCriterion(20, 5).
		return new MobbleLevelCriterion(level, count);
	}

	/**
	 * The single-int overload gives the species achievements, e.g. make(25) for species25.
	 */
	private static AchievementCriterion make(final int tierCount) {
		return new DistinctKindsCondition(tierCount);
	}

	/**
	 * Runs the id migration on the legacy "idsachievements" object and then deletes that file.
	 * When nothing is loaded (null), it does nothing.
	 */
	public static void migrateLegacyFile(Context context) {
		PlayerStats stats = MobbleApplication.playerStats;
		// The loaded object is cast without checking element types, so a non-String element would
		// fail only when migrateIds reads it.
		@SuppressWarnings("unchecked")
		ArrayList<String> ids = (ArrayList<String>) ObjectStore.load(MobbleApplication.getInstance(), "idsachievements");

		if (ids != null) {

			// The file is deleted only after migrateIds returns, so an exception thrown there
			// leaves the file in place for the next call.
			migrateIds(context, ids);

			// kill file after migration
			context.getApplicationContext().deleteFile("idsachievements");
		}
	}

	/**
	 * Raises player statistics to match the achievement keys listed in ids, then writes 18
	 * statistics to preferences. A null list skips both steps, including the write.
	 */
	public static void migrateIds(Context context, final ArrayList<String> ids) {
		PlayerStats stats = MobbleApplication.playerStats;
		if (ids != null) {
			// Arrays hash by identity, which works here only because the lookups below reuse the
			// same array instances taken from keySet.
			HashMap<Achievement[], SecureInt> localStats = new HashMap<Achievement[], SecureInt>();

			// Defeats, gifts, captures, friends, referrals and fbFan have no group here, so ids
			// never change them, but they are still written below.
			localStats.put(new Achievement[] { broadcast1, broadcast10, broadcast50 }, stats.broadcasts);
			localStats.put(new Achievement[] { cristals10000, cristals100000, cristals1000000 }, stats.cristalsCumulated);
			localStats.put(new Achievement[] { wishlist5, wishlist100, wishlist250, wishlist1000 }, stats.wishListCount);
			localStats.put(new Achievement[] { perfects10, perfects50, perfects150 }, stats.perfects);
			localStats.put(new Achievement[] { jumps }, stats.jumps);
			localStats.put(new Achievement[] { tickles }, stats.tickles);
			localStats.put(new Achievement[] { punches }, stats.punches);
			localStats.put(new Achievement[] { exchanges1, exchanges10, exchanges25, exchanges50 }, stats.tradesWithDifferentPeople);
			localStats.put(new Achievement[] { victory1, victory5, victory50, victory150 }, stats.victories);
			localStats.put(new Achievement[] { catchMorning }, stats.capturesAtMorning);
			localStats.put(new Achievement[] { catchNight }, stats.capturesAtNight);
			localStats.put(new Achievement[] { catch1Level15, catch10Level15, catch25Level15 }, stats.capturesOfLevel15);

			// Each saved id is compared against every achievement in every group; ids that match
			// no key are ignored.
			for (final String id : ids) {
				for (final Achievement[] arr : localStats.keySet()) {
					for (Achievement achiv : arr) {
						if (achiv.key.equals(id)) {
							// get current local stat
							SecureInt toUpdate = localStats.get(arr);
							// get suggested replace value based on achi id
							int replacement = achiv.getProgress(stats).second;

							// only replace if id suggests its higher
							if (toUpdate.getValue() < replacement) {
								// Values only go up. If victories is 12 and a matched
								// achievement's progress second is 50, it becomes 50, and a later
								// match yielding 5 leaves it at 50.
								toUpdate.setValue(replacement);
							}
						}
					}
				}
			}

			// These preference keys are the same names used by saveStats. commit writes them to
			// disk synchronously before returning.
			SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
			editor.putInt("nbBroadcasts", stats.broadcasts.getValue());
			editor.putInt("nbCristalsCumulated", stats.cristalsCumulated.getValue());
			editor.putInt("nbWishList", stats.wishListCount.getValue());
			editor.putInt("nbPerfects", stats.perfects.getValue());
			editor.putInt("nbJumps", stats.jumps.getValue());
			editor.putInt("nbTickles", stats.tickles.getValue());
			editor.putInt("nbPunches", stats.punches.getValue());
			editor.putInt("nbDefeats", stats.defeats.getValue());
			editor.putInt("nbVictories", stats.victories.getValue());
			editor.putInt("nbGifts", stats.gifts.getValue());
			editor.putInt("nbCaptures", stats.captures.getValue());
			editor.putInt("nbCapturesAtNight", stats.capturesAtNight.getValue());
			editor.putInt("nbCapturesAtMorning", stats.capturesAtMorning.getValue());
			editor.putInt("nbCapturesOfMobbleLevel15", stats.capturesOfLevel15.getValue());
			editor.putInt("nbTradesWithDifferentsPeople", stats.tradesWithDifferentPeople.getValue());
			editor.putInt("nbFriends", stats.friends.getValue());
			editor.putInt("nbReferrals", stats.referrals.getValue());
			editor.putInt("isFbFan", stats.fbFan.getValue());
			editor.commit();
		}
	}
}
