package com.dralatra.mobbles.achievements;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.SecureInt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * Simple class that keeps track of a user's in-game stats.
 */
public final class PlayerStats{

	public ArrayList<Mobble> mobbles;

	public SecureInt captures; // number of mobbles captured.
	public SecureInt capturesAtNight; // number of mobbles captured at night
	public SecureInt capturesAtMorning; // number of mobbles captured in the morning
	public SecureInt capturesOfLevel15; // number of mobbles captured of level 15.
	public SecureInt victories; // number of victories
	public SecureInt defeats; // number of defeats
	public SecureInt perfects; // number of perfects.
	public SecureInt wishListCount;
	public SecureInt cristalsCumulated;
	public SecureInt jumps;
	public SecureInt tickles;
	public SecureInt punches;
	public SecureInt tradesWithDifferentPeople; // size of the stored hashset of the different users traded with
	public SecureInt gifts;
	public SecureInt friends;
	public SecureInt referrals;
	public SecureInt broadcasts;// number of broadcasts made
	public SecureInt fbFan; // 0 if not a Facebook fan.

	/**
	 * Increments the wish list counter and triggers appropriate achievements.
	 */
	public void incrementWishList(){
		// The counter is raised before the checks so every wish-list tier sees the new total, and
		// it is saved only after all four tiers are checked.
		wishListCount.addValue(1);
		Achievement.checkSome(this, Achievement.wishlist5);
		Achievement.checkSome(this, Achievement.wishlist100);
		Achievement.checkSome(this, Achievement.wishlist250);
		Achievement.checkSome(this, Achievement.wishlist1000);
		PlayerStats.saveStat("nbWishList", wishListCount);
	}

	/**
	 * Increments the party's jump counter and triggers appropriate achievements.
	 * @param jumps jumps to record
	 */
	public void addJumps(int jumps){
		// The argument is added to the stored total, so callers pass only the new jumps. The
		// achievement sees the updated sum before it is saved.
		this.jumps.addValue(jumps);
		Achievement.checkSome(this, Achievement.jumps);
		PlayerStats.saveStat("nbJumps", this.jumps);
	}

	/** checks the species achievements */
	public void checkMiscAchievements(){
		/*
		 * species
		 */

		Achievement.checkSome(this, Achievement.species3);
		Achievement.checkSome(this, Achievement.species10);
		Achievement.checkSome(this, Achievement.species25);
		Achievement.checkSome(this, Achievement.species50);
	}

	/**
	 * Helper method that builds random trade keys when no trade set is stored yet.
	 * @param howMany how many keys to add
	 */
	public static void initTradeKeys(int howMany){
		if((HashSet<String>)ObjectStore.load(MobbleApplication.getInstance(), "xchanges") == null){
			HashSet<String> xchanges = new HashSet<String>();
			for(int i = 0; i < howMany; i++){
				xchanges.add("xxx" + UUID.randomUUID().toString());
			}
			ObjectStore.save(MobbleApplication.getInstance(), xchanges, "xchanges");
		}
	}

	/**
	 * Adds a trade with the user to the hash set.
	 * @param nick the user's nick
	 */
	public void addTradeWith(String nick){
		// The nicks traded with are kept as a set under "xchanges". The stat is the set's size, so
		// repeat trades with the same nick never raise it.
		HashSet<String> xchanges = (HashSet<String>)ObjectStore.load(MobbleApplication.getInstance(), "xchanges");
		int nbXChange = 0;
		// With no stored set, nbXChange stays 0 and the new set holds one nick, so the size check
		// below always stores it.
		if(xchanges == null){
			xchanges = new HashSet<String>();
			xchanges.add(nick);
		}else{
			nbXChange = xchanges.size();
			xchanges.add(nick);
		}
		// The stat is set to the set size even when nothing was added. For example, 4 stored nicks
		// plus a repeat nick keeps it at 4.
		this.tradesWithDifferentPeople.setValue(xchanges.size());

		// HashSet.add leaves the size unchanged for a duplicate, so comparing sizes detects a new
		// nick and avoids rewriting storage.
		if(nbXChange != xchanges.size()){
			// if we added a key to the list, store the list and save the stat
			ObjectStore.save(MobbleApplication.getInstance(), xchanges, "xchanges");
			PlayerStats.saveStat("nbTradesWithDifferentsPeople", this.tradesWithDifferentPeople);
		}

		String sizeMessage = "size=" + xchanges.size();
		// Achievements are rechecked on every call, including calls that added no new nick.
		Achievement.checkSome(this, Achievement.exchanges1);
		Achievement.checkSome(this, Achievement.exchanges10);
		Achievement.checkSome(this, Achievement.exchanges25);
		Achievement.checkSome(this, Achievement.exchanges50);
	}

	/**
	 * Sets the user's Facebook status (0 if not a fan, 1 if fan)
	 * @param isFan 0 if not a fan, 1 if fan
	 */
	public void setFbFan(int isFan){
		fbFan.setValue(isFan);

		// check the facebook achievement
		Achievement.checkSome(this, Achievement.facebookLike);
		PlayerStats.saveStat("isFbFan", fbFan);
	}

	/**
	 * Load stats from SharedPrefs
	 */
	public void loadStats(){
		// Missing keys default to 0, so a fresh install starts every stat at zero. Each key must
		// match the one passed to saveStat, including the spelling "nbTradesWithDifferentsPeople".
		this.broadcasts = new SecureInt(MobbleApplication.preferences.getInt("nbBroadcasts", 0));
		this.cristalsCumulated = new SecureInt(MobbleApplication.preferences.getInt("nbCristalsCumulated", 0));
		this.wishListCount = new SecureInt(MobbleApplication.preferences.getInt("nbWishList", 0));
		this.perfects = new SecureInt(MobbleApplication.preferences.getInt("nbPerfects", 0));
		this.jumps = new SecureInt(MobbleApplication.preferences.getInt("nbJumps", 0));
		this.tickles = new SecureInt(MobbleApplication.preferences.getInt("nbTickles", 0));
		this.punches = new SecureInt(MobbleApplication.preferences.getInt("nbPunches", 0));
		this.defeats = new SecureInt(MobbleApplication.preferences.getInt("nbDefeats", 0));
		this.victories = new SecureInt(MobbleApplication.preferences.getInt("nbVictories", 0));
		this.gifts = new SecureInt(MobbleApplication.preferences.getInt("nbGifts", 0));
		this.captures = new SecureInt(MobbleApplication.preferences.getInt("nbCaptures", 0));
		this.capturesAtNight = new SecureInt(MobbleApplication.preferences.getInt("nbCapturesAtNight", 0));
		this.capturesAtMorning = new SecureInt(MobbleApplication.preferences.getInt("nbCapturesAtMorning", 0));
		this.capturesOfLevel15 = new SecureInt(MobbleApplication.preferences.getInt("nbCapturesOfMobbleLevel15", 0));
		this.tradesWithDifferentPeople = new SecureInt(MobbleApplication.preferences.getInt("nbTradesWithDifferentsPeople", 0));
		this.friends = new SecureInt(MobbleApplication.preferences.getInt("nbFriends", 0));
		this.referrals = new SecureInt(MobbleApplication.preferences.getInt("nbReferrals", 0));
		this.fbFan = new SecureInt(MobbleApplication.preferences.getInt("isFbFan", 0));

		// This must stay after the assignments above, because the checks read these fields.
		Achievement.checkSome(this, new Achievement[]{});
	}

	/**
	 * Helper method that saves a stat to shared preferences.
	 * @param key the shared prefs' key
	 * @param value the new value
	 */
	public static void saveStat(String key, SecureInt value){
		// commit() writes synchronously, so each call blocks the calling thread until this one key
		// is stored.
		MobbleApplication.preferences.edit().putInt(key, value.getValue()).commit();
		String message = "save " + key;
	}

	/**
	 * Helper method that saves a stat to shared preferences.
	 * @param key the shared prefs' key
	 * @param value the new value
	 */
	public static void saveStat(String key, int value){
		// Same as above, but for a plain int value.
		MobbleApplication.preferences.edit().putInt(key, value).commit();
		String message = "save " + key + " with value " + value;
	}
}
