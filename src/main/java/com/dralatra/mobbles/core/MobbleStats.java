/*
 * Tracks a Mobble's daily wish progress. A fixed table of Wish definitions is filtered by the
 * current hour and by whether the Mobble can reach each wish. Each apply method increments the
 * wishes of one category that pass that filter right now. Progress values live in mValues, which
 * resetIfNewDay clears when the day of month changes. The object is persisted per Mobble through
 * ObjectStore, and wish changes reach an optional listener through notifyListener.
 */
package com.dralatra.mobbles.core;

import android.content.Context;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.ObjectStore;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

/**
 * This class represents the stats attached to a Mobble.
 * 
 */
public class MobbleStats implements Serializable {

	private static final long serialVersionUID = 6324091756875563699L;

	public static transient Wish BREAKFAST = new Wish("BREAFAST", R.string.wish_breakfast_title, R.string.wish_breakfast_text, 25, 25, 1, 6, 11, 2, -1);
	public static transient Wish LUNCH = new Wish("LUNCH", R.string.wish_lunch_title, R.string.wish_lunch_text, 25, 25, 1, 12, 14, 2, -1);
	public static transient Wish GOUTER = new Wish("GOUTER", R.string.wish_tea_title, R.string.wish_tea_text, 40, 40, 1, 16, 18, 2, -1);
	public static transient Wish DINNER = new Wish("DINNER", R.string.wish_dinner_title, R.string.wish_dinner_text, 25, 25, 1, 18, 23, 2, -1);

	public static transient Wish MORNING_JUMPS = new Wish("MORNING_JUMPS", R.string.wish_morning_jumps_title, R.string.wish_morning_jumps_text, 20, 20, 10, 6, 12, 2, -1);
	public static transient Wish EXERCISES_MORNING = new Wish("EXERCISES_MORNING", R.string.wish_exercise_morning_title, R.string.wish_exercise_morning_text, 40, 40, 3, 6, 12, 2, -1);
	public static transient Wish EXERCISES_AFTERNOON = new Wish("EXERCISES_AFTERNOON", R.string.wish_exercise_afternoon_title, R.string.wish_exercise_afternoon_text, 50, 50, 8, 14, 20, 2, -1);

	public static transient Wish WASH_MORNING = new Wish("WASH_MORNING", R.string.wish_morning_wash_title, R.string.wish_morning_wash_text, 10, 10, 1, 6, 12, 2, -1);
	public static transient Wish WASH_EVENING = new Wish("WASH_EVENING", R.string.wish_evening_wash_title, R.string.wish_evening_wash_text, 10, 10, 1, 18, 24, 2, -1);

	public static transient Wish NAP = new Wish("NAP", R.string.wish_nap_title, R.string.wish_nap_text, 50, 50, 1, 13, 14, 2, -1);
	public static transient Wish GOODNIGHT = new Wish("GOODNIGHT", R.string.wish_goodnight_title, R.string.wish_goodnight_text, 50, 50, 1, 20, 10, 2, -1);

	public static transient Wish LVL1_FEED = new Wish("LVL1_FEED", 2131296767, 2131296768, 0, 10, 1, 0, 24, 1, 1);
	public static transient Wish LVL1_SMALLNAP = new Wish("LVL1_SMALLNAP", R.string.wish_egg_nap_title, R.string.wish_egg_nap_text, 0, 10, 1, 0, 24, 1, 1);
	public static transient Wish LVL1_WASHING = new Wish("LVL1_WASHING", R.string.wish_egg_wash_title, R.string.wish_egg_wash_text, 0, 10, 1, 0, 24, 1, 1);
	public static transient Wish LVL1_JUMP = new Wish("LVL1_JUMP", R.string.wish_egg_jump_title, R.string.wish_egg_jump_text, 0, 10, 5, 0, 24, 1, 1);
	public static transient Wish LVL1_TICKLING = new Wish("LVL1_TICKLING", R.string.wish_egg_tickle_title, R.string.wish_egg_tickle_text, 0, 10, 2, 0, 24, 1, 1);

	/**
	 * Master list scanned by itemsForTime and countUnfinishedItems; its order is the order in
	 * which itemsForTime returns matching wishes.
	 */
	public static transient Wish[] ALL_ITEMS = { BREAKFAST, LUNCH, GOUTER, DINNER, MORNING_JUMPS, EXERCISES_MORNING,
	        EXERCISES_AFTERNOON, WASH_MORNING, WASH_EVENING, NAP, GOODNIGHT, LVL1_FEED, LVL1_SMALLNAP, LVL1_WASHING,
	        LVL1_JUMP, LVL1_TICKLING };
	/**
	 * Category arrays consumed by the apply methods: only wishes listed in a category can be
	 * incremented by the corresponding apply call.
	 */
	public static transient Wish[] MEAL_ITEMS = { LVL1_FEED, BREAKFAST, LUNCH, GOUTER, DINNER };
	public static transient Wish[] JUMP_ITEMS = { LVL1_JUMP, MORNING_JUMPS };
	public static transient Wish[] WASH_ITEMS = { LVL1_WASHING, WASH_EVENING, WASH_MORNING };
	public static transient Wish[] EXERCISE_ITEMS = { EXERCISES_AFTERNOON, EXERCISES_MORNING };
	public static transient Wish[] NAP_ITEMS = { LVL1_SMALLNAP, NAP, GOODNIGHT };
	public static transient Wish[] TICKLE_ITEMS = { LVL1_TICKLING };
	/**
	 * Keeps the wishes from ALL_ITEMS that are both active at hourOfDay and reachable by m, in
	 * ALL_ITEMS order; an hour with no match yields an empty array, not null.
	 */
	public static Wish[] itemsForTime(int hourOfDay, Mobble m) {
		ArrayList<Wish> items = new ArrayList<Wish>();
		for (Wish cur : ALL_ITEMS) {
			if (cur.isActiveAtHour(hourOfDay) && cur.isReachable(m)) {
				items.add(cur);
			}
		}
		return items.toArray(new Wish[items.size()]);
	}

	/**
	 * Collapses the available wishes to their hash codes through a HashSet, so equal hashes appear
	 * once and the list order follows the set's iteration, not ALL_ITEMS; the result has the
	 * element type hasNewItems takes.
	 */
	public static ArrayList<Integer> getItemHashes(int hourOfDay, Mobble m) {
		Wish[] possibleItems = itemsForTime(hourOfDay, m);
		HashSet<Integer> hashes = new HashSet<Integer>();
		for (Wish cur : possibleItems) {
			hashes.add(cur.hashCode());
		}
		return new ArrayList<Integer>(hashes);
	}

	public int mMobbleId;
	public transient Mobble mMobble;
	/**
	 * Progress values keyed by string; resetIfNewDay clears them all at once.
	 */
	public HashMap<String, Integer> mValues;
	public int mCurrentDay;
	public boolean mIsDirty;
	public transient MobbleStateListener mListener;

	/**
	 * Private: instances come from load, which falls back here when nothing is stored for the
	 * Mobble.
	 */
	private MobbleStats(Mobble m) {
		mMobble = m;
		mMobbleId = m.mId;
		mValues = new HashMap<String, Integer>();
	}

	// when the day changes, the values are reset unless the mobble is at
	// level 1
	public final void resetIfNewDay() {
		// Only the day of month is compared. A new instance starts with mCurrentDay 0, which never
		// matches a real day, so its first call clears and records the day. At level 1 neither the
		// values nor mCurrentDay change, so the first call after leaving level 1 on another day
		// clears everything.
		int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if ( mCurrentDay != currentDay && mMobble.getLevel() != 1 ) {
			mValues.clear();
			mCurrentDay = currentDay;
		}

	}

	public int currentDay;
	/**
	 * Shared by all instances and reused by applyItems and applyRestItems to read the current
	 * hour; each call overwrites them before reading.
	 */
	private static transient Date tempDate = new Date(0);
	private static transient Calendar calendar = Calendar.getInstance();

	/**
	 * Determines if the given list holds anything that is not in the last
	 * items.
	 * 
	 * @param newItems newly generated list
	 * @return
	 */
	public final boolean hasNewItems(ArrayList<Integer> newItems) {
		// A null previous list counts as everything being new.
		if (mLastItems == null) {
			return true;
		} else {
			// Works on a copy so the caller's list is left intact; e.g. new [3, 7] with last [7]
			// leaves [3] and gives true, while new [7] leaves nothing and gives false.
			ArrayList<Integer> items = (ArrayList<Integer>) newItems.clone();
			items.removeAll(mLastItems);
			boolean hasNewItem = items.size() > 0 ? true : false;
			return hasNewItem;
		}
	}

	public ArrayList<Integer> mLastItems;

	public static boolean isNapItem(Wish wish) {
		// Matches by equals through List.contains, so only NAP, LVL1_SMALLNAP and GOODNIGHT
		// qualify.
		return Arrays.asList(NAP_ITEMS).contains(wish);
	}

	public static MobbleStats load(Context ctx, Mobble m) {
		// Uses the same "mobb" plus id key that save writes; when nothing is stored, a new empty
		// instance bound to m is returned instead of null.
		MobbleStats stats = (MobbleStats) ObjectStore.read(ctx, "mobb" + m.mId);
		if (stats == null) {
			stats = new MobbleStats(m);
		}
		return stats;
	}

	public final void save(Context ctx) {
		ObjectStore.write(ctx, this, "mobb" + mMobbleId);
	}

	// increments the given items that are active at the current hour and
	// reachable by the Mobble
	private void applyItems(Wish[] items) {
		Date d = tempDate;
		d.setTime(System.currentTimeMillis());
		Calendar c = calendar;
		c.setTime(d);
		// The hour comes from the device clock at call time, so the same action increments
		// different wishes depending on when it happens.
		int hour = c.get(Calendar.HOUR_OF_DAY);
		for (Wish cur : items) {
			if (cur.isActiveAtHour(hour) && cur.isReachable(mMobble)) {
				cur.increment(this);
			}
		}
	}

	public final void applyMealItems() {
		applyItems(MEAL_ITEMS);
	}

	public final void applyJumpItems() {
		applyItems(JUMP_ITEMS);
	}

	public final void applyWashItems() {
		applyItems(WASH_ITEMS);
	}

	public final void applyExerciseItems() {
		applyItems(EXERCISE_ITEMS);
	}

	public final void applyTickleItems() {
		applyItems(TICKLE_ITEMS);
	}

	public final void applyRestItems(long timeRested) {
		Date d = tempDate;
		d.setTime(System.currentTimeMillis());
		Calendar c = calendar;
		c.setTime(d);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		for (Wish cur : NAP_ITEMS) {
			if (cur.isActiveAtHour(hour) && cur.isReachable(mMobble)) {
				// Each nap wish needs its own minimum rest in milliseconds: over 20 minutes
				// (1,200,000) for NAP, over 6 hours (21,600,000) for GOODNIGHT, over 30 seconds
				// for LVL1_SMALLNAP. For example, 25 minutes of rest can increment NAP or
				// LVL1_SMALLNAP if active and reachable, but never GOODNIGHT.
				if (cur == NAP && timeRested > 20 * 60 * 1000) {
					cur.increment(this);
				} else if (cur == GOODNIGHT && timeRested > 6 * 60 * 60 * 1000) {
					cur.increment(this);
				} else if (cur == LVL1_SMALLNAP && timeRested > 30 * 1000) {
					cur.increment(this);
				}
			}
		}
	}

	// passes the given wish to the listener, if there is one
	static void notifyListener(MobbleStats stats, Wish wish) {
		// Without a registered listener the change is dropped.
		if (stats.mListener != null) {
			stats.mListener.onStateChanged(wish);
		}
	}

	// counts the number of items that can be activated at the current time with
	// the given points as maximum maxBonusPoints
	public final int countUnfinishedItems(int maxBonusPoints) {
		int count = 0;
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		for (int i = 0; i < ALL_ITEMS.length; i++) {
			Wish cur = ALL_ITEMS[i];
			boolean isComplete = cur.isComplete(this);
			// A wish counts only if it is active at the current hour, reachable by the Mobble, not
			// yet complete, and its type does not exceed maxBonusPoints; e.g. maxBonusPoints 0
			// excludes every wish whose type is above 0.
			if ( cur.isActiveAtHour(currentHour)
			        && cur.isReachable(mMobble)
			        && maxBonusPoints >= cur.type && !cur.isComplete(this)) {
				count++;
			}
		}
		return count;
	}

}
