/*
 * Holds one mobble's saved state and the rules that change it. Sleep, satiety, excitement and
 * cleaness are clamped to [0, 1000], and happiness, status and current HP are derived from the
 * first three. Points map to levels, and state changes are stamped with times. Stat setters clamp
 * a value and call updateHappiness, which reports changes to the optional listener; saveToDatabase
 * writes the object back to its mobbles row by id. Eating and exercising switch state and start
 * background runners that receive this object. Static helpers build resource keys and list the
 * sprite, sound and icon downloads a mobble kind needs, read from its JSON description.
 */
package com.dralatra.mobbles.core;

import android.content.Context;
import android.os.Handler;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.database.DatabaseManager;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.DownloadListener;
import com.dralatra.mobbles.util.DownloadQueue;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.SecureInt;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mobble implements Serializable {
	private static final long serialVersionUID = -109233757262015207L;
	/**
	 * Points needed to pass each level, one entry per level for 20 levels; levelForPoints adds
	 * them up, so level 2 starts at 50 points and level 3 at 200.
	 */
	public static int pointsPerLevel[] = new int[] { 50, 150, 500, 1000, 1100,
		1200, 1300, 1400, 1500, 1600, 1700, 1800, 1900, 2000, 2100,
		2200, 2300,2400, 2500, 2600 };

	/**
	 * Static and shared by all mobbles; saveToDatabase fills it from the application on first use.
	 */
	private transient static DatabaseManager database;
	public transient MobbleEventListener listener;
	public transient org.osmdroid.util.GeoPoint mapMarker;

	public long mLastTimeCristalGenerated;
	public int mKindId;
	public int mEggId;
	public MobbleStats mStats;

	public long mTimeEclosion; // time of birth

	/**
	 * Time when mobble last changed status.
	 */
	public long mLastStatusChanged;
	/**
	 * Time when mobble last changed state.
	 */
	public long mLastStateChanged;
	public long lastChangeState = 0;
	public long mLastTickTime;

	public int mState;
	public int mStatus;

	public String mDescription;
	public String mHeight;
	public String mWeight;
	public String mTrivia;
	public String mName;
	public int mId;
	public String mUuid2;
	public float mHappiness;

	public float mSatiety;
	public float mSleep;
	public float mExcitement;
	public float mCleaness;

	public long[] mLastTimeExercices;
	public int mNbExercisesDone;
	public int mNbTimesFed;

	/**
	 * Scratch arrays reused by every updateHappiness call, so recomputing happiness creates no new
	 * arrays.
	 */
	private float[] arrayBufferValues;
	private float[] arrayBufferValuesResult;
	private float[] arrayBufferFirstInterval;
	private float[] arrayBufferSecondIntervalResult;

	/**
	 * Derived from happiness by updateCurrentPv, so a value set through setCurrentPv lasts only
	 * until the next happiness update.
	 */
	private int tempCurrentPv; // current HP
	private int tempMaxPv; // maximum HP

	/**
	 * X position on screen of mobble's mouth.
	 */
	public float mMouthX;
	/**
	 * Y position on screen of mobble's mouth.
	 */
	public float mMouthY;
	public int mCurrentWallId = 0;
	public int lastXposition;
	public int mWallIdForItsKind;

	public int mCurrentSetId;
	int mCurrentIndexTimeExercice;
	public long mTimeStartedFreezing;
	public transient MobbleSet currentSet;

	public boolean mIsCurrenttlyBeingVisited;

	public String mUuid = "";

	public boolean mIsBlocked;

	public boolean mNotifActive;
	public ArrayList<String> mRequiredAchivementsIds = new ArrayList<String>();


	/**
	 * Set by setState just before the state changes, so listeners can compare the old and new
	 * values.
	 */
	public transient int previousStatus;
	public transient int previousState;

	/**
	 * Transient fields are not serialized, and the constructor does not run for a deserialized
	 * object, so these are empty after deserialization.
	 */
	public transient int pendingCount = 0;
	public transient int pendingValue = 0;
	public transient String pendingMessage;
	public transient FoodItem lastFood;
	private transient NotificationScheduler ticker;

	public SecureInt mPoints;
	public SecureInt mNbCristals;

	public Mobble() {
		arrayBufferValues = new float[3];
		arrayBufferValuesResult = new float[3];
		arrayBufferFirstInterval = new float[2];
		arrayBufferSecondIntervalResult = new float[3];
		tempCurrentPv = 190;
		tempMaxPv = 200;
		mCurrentWallId = 0;
		currentSet = new MobbleSet();
		// The ticker keeps a reference to this mobble; startTicking only forwards to it.
		ticker = new NotificationScheduler(this);
		mLastTickTime = System.currentTimeMillis();
		// Five exercise timestamps, all zero at first, which allExercisesRecent treats as long
		// past.
		mLastTimeExercices = new long[5];
		mCurrentIndexTimeExercice = 0;
		mUuid = "";
		mRequiredAchivementsIds = new ArrayList<String>();
		mPoints = new SecureInt(0);
		mNbCristals = new SecureInt(0);
	}

	/**
	 * Eat given food: apply its energies to the stats and save.
	 */
	public final void eatFood(Context context, FoodItem food) {
		// Quantity is floored at zero, so giving food with none left still applies its energies.
		lastFood = food;
		food.quantity = Math.max(0, food.quantity - 1);
		food.save();
		// Each add call reruns updateHappiness, so listeners may get up to three happiness or
		// status events before the single save.
		addSatiety((float) food.energySatiety);
		addSleep((float) food.energySleep);
		addExcitement((float) food.energyExcitement);
		saveToDatabase();
		if (food.kindId == 29) {
			AnalyticsEvents.trackEmptyEventI();
		}

	}

	/**
	 * Start eating with given food. This method changes the Mobble's current
	 * state.
	 */
	public final void startEating(Context context, FoodItem food) {
		lastFood = food;
		// State 11 is set first so the onFoodGiven callback runs in it. The switch to state 2
		// right after also fires onTimeChanged, with the few milliseconds spent in state 11.
		this.setState(11);
		food.quantity = Math.max(0, food.quantity - 1);
		food.save();
		if (listener != null) {
			listener.onFoodGiven(food);
		}

		// the meal (state 2) is on before its runner starts, which runs only while it lasts
		this.setState(2);
		new Thread(new StatsDecayRunner(this)).start();
	}

	/**
	 * Start exercise
	 */
	public final void startExercise(Exercise exercise) {
		this.setState(4);
		if (listener != null) {
			listener.onItemUsed(exercise);
		}
		// The runner gets this object on its own thread, so the fields it changes are shared with
		// the UI thread without locking.
		new Thread(new ExerciseRunnable(this)).start();
	}

	public final void resetExerciseTimes() {
		for (int i = 0; i < mLastTimeExercices.length; i++) {
			mLastTimeExercices[i] = 0;
		}
	}

	/**
	 * Returns true only if every one of the five slots is within 60000 ms of now. Right after
	 * resetExerciseTimes, now minus zero exceeds the limit, so the result is false.
	 */
	public final boolean allExercisesRecent() {
		long now = System.currentTimeMillis();
		for (int i = 0; i < mLastTimeExercices.length; i++) {
			if (now - mLastTimeExercices[i] > 60000) {
				return false;
			}
		}
		return true;
	}

	public final void notifyTimeInState(long timePassed) {
		if (listener != null) {
			listener.onTimestampChanged(timePassed);
		}
	}

	/**
	 * The cap is checked against the count before adding: with 9 crystals, adding 3 gives 12,
	 * while with 10 nothing is added. Nothing is added before the tutorial flag unlocks crystals.
	 */
	public final void addCristals(int nb) {
		if ((nb > 0) && (mNbCristals.getValue() < 10)
				&& (Tuto.unlockedCristals.value)) {
			mNbCristals.addValue(nb);
			if (listener != null) {
				listener.onCountChanged(nb);
			}
		}
	}

	/**
	 * Check whether the mobble is busy (state 24).
	 * 
	 * @return
	 */
	public final boolean isBusy() {
		return mState == 24;
	}

	/**
	 * Returns false when called with no states.
	 */
	public final boolean isInAnyState(int... states) {
		boolean found = false;
		for (int nextState : states) {
			if (this.mState == nextState) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Setting the current state again does nothing: no timestamps change and no event fires.
	 * Otherwise the listener gets the milliseconds spent in the state being left.
	 */
	final public void setState(int state) {
		if (state != mState) {
			long timePasse = System.currentTimeMillis() - mLastStateChanged;
			this.previousStatus = mStatus;
			this.previousState = mState;
			mState = state;
			mLastStateChanged = System.currentTimeMillis();

			// leaving state 12 marks the hatching time
			if (this.previousState == 12 && this.mState != 12 ) {
				mTimeEclosion = System.currentTimeMillis();
			}

			if (listener != null) {
				listener.onTimeChanged(timePasse);
			}
		}
	}

	/**
	 * Set given MobbleSet as current mobble's set. Save changes
	 */
	final public void setMobbleSet(MobbleSet aSet, Context context) {
		// The old set's use count is lowered and saved before the new one is raised, so reapplying
		// the same set leaves its count unchanged.
		if (this.currentSet != null) {
			currentSet.mNbUsed--;
			currentSet.updateInDb();
		}

		this.currentSet = aSet;
		if (this.currentSet != null) {
			this.currentSet.mNbUsed++;
			mCurrentSetId = this.currentSet.mId;
			this.currentSet.updateInDb();
		}else {
			// Id 0 records that no set is worn.
			this.mCurrentSetId = 0;
		}
		this.saveToDatabase();
		listener.onSetChanged();
	}

	/**
	 * Start ticking mobble.
	 */
	public final void startTicking(Context context, Handler handler) {
		ticker.tick(context, handler);
	}

	/**
	 * Synchronized so runner threads and the UI do not write this row at the same time. Returns
	 * true only when exactly one row with this id was updated, and false if the row is missing.
	 */
	final synchronized public boolean saveToDatabase() {
		boolean updated = true;

		if (Mobble.database == null) {
			Mobble.database = MobbleApplication.databaseHelper;
		}

		long result = Mobble.database.getDatabase().update("mobbles",
				MobbleRepository.toContentValues(Mobble.this), "id=" + mId, null);
		if (result != 1) {
			updated = false;
		}
		return updated;
	}

	/**
	 * Adjust Mobble excitement.
	 * 
	 * @param energyAttributes
	 */
	public final void addExcitement(float energyAttributes) {

		mExcitement += energyAttributes;
		mExcitement = Math.max(0, Math.min(1000, mExcitement));
		this.updateHappiness();
		return;
	}

	public final void addSatiety(float energyAttribute) {
		mSatiety += energyAttribute;
		mSatiety = Math.max(0, Math.min(1000, mSatiety));
		this.updateHappiness();
		return;
	}

	public final void addSleep(float energyAttribute) {

		mSleep += energyAttribute;
		mSleep = Math.max(0, Math.min(1000, mSleep));
		this.updateHappiness();
		return;
	}

	/**
	 * Adjust Mobble cleaness. adjust in [0f, 1000f]
	 */
	public final void addCleaness(float adjust) {
		// The value is kept only so that refresh and happiness are recomputed when it changes.
		// Without a listener, cleaness is stored but happiness is not refreshed.
		float before = mCleaness;
		mCleaness += adjust;
		mCleaness = Math.max(0, Math.min(1000, mCleaness));
		if (listener != null && before != mCleaness) {
			listener.onRefresh();
			this.updateHappiness();
		}
	}

	/**
	 * Add given amount of points to Mobble. Fire XP level change event if
	 * necessary
	 * 
	 * @param amount Amount of points to add
	 */
	public final void addPoints(int amount) {
		// Level 20 is reached at 28700 points, the sum of the first 19 entries, and gains stop
		// there. Amounts of zero or less, or any amount before the hearts tutorial flag is set,
		// are ignored.
		if ((getLevel() == 20) || (amount <= 0)
				|| (!Tuto.unlockedCoeurs.value)) {
			// the mobble can't get more points if it's already at max level
			return;
		}
		int oldLevel = getLevel();
		mPoints.addValue(amount);
		int newLevel = getLevel();

		if (listener != null) {
			listener.onValueChanged(amount);
		}

		// Only the level before and after one addition is compared, so a large gain that skips
		// several levels fires a single onLevelChanged with the final level.
		if ((oldLevel != newLevel) && (listener != null)) {
			listener.onLevelChanged(newLevel);
		}
		return;
	}

	/**
	 * Set mobble's sleep level. value in [0f, 1000f]
	 */
	public final void setSleep(float value) {
		mSleep = Math.max(0f, Math.min(1000f, value));
		this.updateHappiness();
	}

	/**
	 * Force cleaness to zero
	 */
	public final void resetCleaness(float value) {
		// The argument is not used; cleaness always becomes 0.
		mCleaness = Math.max(0f, Math.min(1000f, 0));
		if (listener != null) {
			listener.onRefresh();
			this.updateHappiness();
		}
	}

	/**
	 * Set Mobble satiety. value in [0f, 1000f]
	 */
	public final void setSatiety(float value) {
		mSatiety = Math.max(0f, Math.min(1000f, value));
		this.updateHappiness();
	}

	/**
	 * Set Mobble's excitement level. value in [0f, 1000f]
	 */
	public final void setExcitement(float value) {
		mExcitement = Math.max(0f, Math.min(1000f, value));
		this.updateHappiness();
	}

	/**
	 * Update mobble's happiness value and status. 0 <= mobble's happiness <=
	 * 1000.
	 *
	 * The three mobble statuses (sleep, excitement,satiety) are taken as input.
	 * Each counts as bad (0-200), neutral (201-500) or good (over 500).
	 *
	 * Depending on these 3 input values, the mobble will end up in a different
	 * interval of happiness and status.
	 */
	public final void updateHappiness() {
		// Maps three stats to happiness in two steps. Each stat is graded good, neutral or bad,
		// and the mix of grades picks a band of happiness. The position of the stat sum within the
		// range that mix allows then places happiness inside that band.
		int statusBefore = mStatus;

		this.arrayBufferValues[0] = this.mSleep;
		this.arrayBufferValues[1] = this.mSatiety;
		this.arrayBufferValues[2] = this.mExcitement;
		float[] values = this.arrayBufferValues;
		float[] result = this.arrayBufferValuesResult;
		int good = 0;
		int neutral = 0;
		int bad = 0;
		// fill result float[] with mobble's status info
		for (int i = 0; i < values.length; i++) {
			if (values[i] > 500) {
				good++;
			} else {
				if (values[i] > 200) {
					neutral++;
				} else {
					bad++;
				}
			}
		}

		result[0] = good;// number of good values
		result[1] = neutral;// number of neutral values
		result[2] = bad;// number of bad values

		// Range of the summed stats for this mix of good, neutral and bad
		// values
		float[] firstInterval = this.arrayBufferFirstInterval;

		// Lowest and highest stat sums this mix of grades allows; good stats start at 500 and
		// neutral ones at 200. Example: sleep 600, satiety 300 and excitement 100 give one of
		// each, a range of 700 to 1700, and a position of (1000 - 700) / 1000 = 0.3.
		firstInterval[0] = (good * 500) + (neutral * 200);
		firstInterval[1] = (good * 1000) + (neutral * 500) + (bad * 200);

		float currentPointFirstInterval = (mSleep + mSatiety + mExcitement - firstInterval[0])
				/ (firstInterval[1] - firstInterval[0]);
		float[] secondIntervalResult = this.arrayBufferSecondIntervalResult;
		// The ten branches cover all ten ways to split three stats into good, neutral and bad, so
		// a band is always chosen. More good stats give a higher band.
		if (bad == 3) {
			secondIntervalResult[0] = 0;
			secondIntervalResult[1] = 40;
		} else if (bad == 2 && neutral == 1) {
			secondIntervalResult[0] = 40;
			secondIntervalResult[1] = 80;
		} else if (bad == 2 && good == 1 || bad == 1 && neutral == 2) {
			secondIntervalResult[0] = 80;
			secondIntervalResult[1] = 120;
		} else if (bad == 1 && neutral == 1 && good == 1) {
			secondIntervalResult[0] = 120;
			secondIntervalResult[1] = 160;
		} else if (bad == 1 && good == 2) {
			secondIntervalResult[0] = 160;
			secondIntervalResult[1] = 200;
		} else if (neutral == 3) {
			secondIntervalResult[0] = 200;
			secondIntervalResult[1] = 300;
		} else if (neutral == 2 && good == 1) {
			secondIntervalResult[0] = 300;
			secondIntervalResult[1] = 400;
		} else if (neutral == 1 && good == 2) {
			secondIntervalResult[0] = 400;
			secondIntervalResult[1] = 500;
		} else if (good == 3) {
			secondIntervalResult[0] = 500;
			secondIntervalResult[1] = 1000;
		}
		float min = secondIntervalResult[0];
		float max = secondIntervalResult[1];
		// Continuing the example, one of each grade gives the band 120 to 160, so happiness = 120
		// + 0.3 × 40 = 132.
		float happiness = min + currentPointFirstInterval * (max - min);

		// Status and listeners are updated only when happiness changes, but current HP is
		// recomputed on every call.
		if (happiness != this.mHappiness) {
			this.mHappiness = happiness;

			int before = this.mStatus;
			int newStatus = this.computeStatus();
			if (newStatus != this.mStatus) {
				this.mStatus = newStatus;
				mLastStatusChanged = System.currentTimeMillis();
				if (this.listener != null) {
					listener.onStatusChanged();
				}

			}

			if (listener != null) {
				listener.onHappyChanged();
			}

		}
		this.updateCurrentPv();
	}

	public final int computeStatus() {
		// Checks run in order and the first match wins. Satiety is tested before sleep and
		// excitement, so a hungry mobble reports a hunger status even when it is also tired.
		// Satiety must be strictly above 500 here, while the other two may equal 500.
		if ((mSleep >= 500) && (mExcitement >= 500) && (mSatiety > 500)) {
			return 1;
		}
		if (mSatiety <= 0.02083f) {
			return 9;
		}
		if (mSatiety <= 2.0f) {
			return 5;
		}
		if (mSatiety <= 500) {
			return 4;
		}
		if (mSleep <= 500) {
			return 3;
		}
		if (mExcitement <= 500) {
			return 2;
		}
		return 6;
	}

	/**
	 * Returns the happiness rounded. It is calculated from Sleep, Satiety and
	 * Excitement
	 */
	public final int getHappinessRounded() {
		// Recomputes first, so the result follows the current stats even if a field was changed
		// directly.
		this.updateHappiness();
		return Math.round(mHappiness);
	}

	public final boolean isPositiveStatus() {
		return (mStatus == 1 || mStatus == 2);
	}

	/**
	 * Fight bonus in percent: the happiness on the 0 to 1000 scale, divided by 10. It reads the
	 * happiness as it stands (a fight's mobbles come from the server, without their stats).
	 */
	public final int getBonus() {
		// Integer division drops the remainder: happiness 132 rounds to 132 and gives a bonus of
		// 13.
		return Math.round(mHappiness) / 10;
	}

	/**
	 * A mobble counts as collected once hatched (no longer in the egg state 12).
	 */
	public final boolean isCollected() {
		return mState != 12;
	}

	/**
	 * Waking up after timeAsleep ms credits the rest wishes (nap, good night).
	 */
	public final void onWakeUp(long timeAsleep) {
		mStats.applyRestItems(timeAsleep);
	}

	/**
	 * The energy drink (food kind 29) leaves the mobble fully rested.
	 */
	public final void drinkEnergy() {
		setSleep(1000f);
	}

	/**
	 * Returns true if mobble requires attention (ie satiety below 50%).
	 */
	public final boolean isHungry() {
		// The cast makes the threshold exactly 500, so satiety 499.9 counts as hungry and 500 does
		// not.
		return mSatiety < (int) (0.5f * 1000);
	}

	/**
	 * Returns true if mobble requires attention (ie sleep below 50%).
	 */
	public final boolean isTired() {
		return mSleep < (int) (0.5f * 1000);
	}

	public static String buildPosingKey(int kindId, int expression, int set,
			int myRandomInt) {
		return buildPosingKey(kindId, expression, set, myRandomInt, 0);
	}

	/**
	 * Example: kind 7, expression 2, set 0, random 0 gives posing_7_2_0_0; with exercise 3 it
	 * becomes posing_7_2_0_0_3. An exercise id of 0 adds nothing, which makes the four-argument
	 * overload the same as passing 0.
	 */
	public static String buildPosingKey(int kindId, int expression, int set,
			int myRandomInt, int exerciseId) {
		StringBuilder builder = new StringBuilder();
		builder.append("posing_").append(kindId).append('_').append(expression)
				.append('_').append(set).append('_').append(myRandomInt);
		if (exerciseId != 0) {
			builder.append("_" + exerciseId);
		}
		return builder.toString();
	}

	public final void startFreezing(boolean isFreezinggood) {
		mTimeStartedFreezing = System.currentTimeMillis();
	}

	public final int getLevel() {
		int points = mPoints.getValue();
		return levelForPoints(points);
	}

	/**
	 * Adds the table entries until the sum exceeds the points: 49 points is level 1, 50 is level
	 * 2, 199 is still level 2. Points of 31300 or more, the full sum, fall through the loop and
	 * also return 20.
	 */
	public static int levelForPoints(int points) {
		int cur = 0;
		for (int i = 0; i < Mobble.pointsPerLevel.length; i++) {
			cur += Mobble.pointsPerLevel[i];
			if (points < cur) {
				return i + 1;
			}
		}
		return Mobble.pointsPerLevel.length;
	}

	public final boolean isMaxLevel() {
		return getLevel() == 20;
	}

	public final boolean isAdult() {
		return getLevel() >= 5;
	}

	public final boolean isYoung() {
		return getLevel() >= 3;
	}

	public final boolean isMature() {
		return getLevel() >= 4;
	}

	/**
	 * Returns the points inside one level, not a running total, and level 0 gives 0. A level above
	 * 20 is outside the table, and indexing it throws ArrayIndexOutOfBoundsException.
	 */
	public static int pointsForLevel(int level) {
		return level > 0 ? Mobble.pointsPerLevel[level - 1] : 0;
	}

	/**
	 * Subtracts the width of each completed level: 260 points is level 3, giving 260 - 50 - 150 =
	 * 60.
	 */
	public final int getPointsInLevel() {
		int level = getLevel();
		int points = mPoints.getValue();
		for (int i = 1; i < level; i++) {
			points -= Mobble.pointsForLevel(i);
		}
		return points;
	}

	public final int getMaxPv() {
		return this.tempMaxPv;
	}

	public final void updateCurrentPv() {
		// HP scales with happiness: happiness 132 with 200 max HP gives round(26.4) = 26.
		this.tempCurrentPv = Math.round(this.mHappiness * this.tempMaxPv
				/ 1000.0f);
	}

	public final int getCurrentPv() {
		return this.tempCurrentPv;
	}

	public final void setMaxPv(int maxPv) {
		this.tempMaxPv = maxPv;
	}

	public final void setCurrentPv(int currentPv) {
		this.tempCurrentPv = currentPv;
	}

	/**
	 * Sets the points to one above the start of the level: setLevel(2) stores 51, which
	 * levelForPoints maps back to 2. Level 0 or less stores 0.
	 */
	public final void setLevel(int level) {
		int points = 0;
		if (level > 0) {
			int cur = 0;
			for (int i = 0; i < level - 1; i++) {
				cur += Mobble.pointsPerLevel[i];
			}
			points = cur + 1;
		}
		mPoints.setValue(points);
	}

	public static String getLevelLabel(int level, Context c) {
		int levelId;
		// Levels 1 to 4 each have a label, and every other level, including 0 and 5 to 20, shares
		// the default.
		switch (level) {
		case 1:
			levelId = 2131296408;
			break;
		case 2:
			levelId = 2131296407;
			break;
		case 3:
			levelId = 2131296410;
			break;
		case 4:
			levelId = 2131296409;
			break;
		default:
			levelId = 2131296406;
			break;
		}
		return c.getString(levelId);
	}

	public static String getStatusText(Mobble choosedMobble, Context context) {
		String desc;
		// State 3 takes precedence over any status. Statuses 5 and 9 share one string, and status
		// 6 and any unknown value give the literal Normal.
		if (choosedMobble.mState == 3) {
			desc = context.getResources().getString(2131296403);
		} else {
			switch (choosedMobble.mStatus) {
			case 1:
				desc = context.getResources().getString(2131296398);
				break;
			case 2:
				desc = context.getResources().getString(2131296400);
				break;
			case 3:
				desc = context.getResources().getString(2131296399);
				break;
			case 4:
				desc = context.getResources().getString(2131296402);
				break;
			case 5:
				desc = context.getResources().getString(2131296401);
				break;
			case 9:
				desc = context.getResources().getString(2131296401);
				break;
			default:
				desc = "Normal";
				break;
			}
		}
		return desc;
	}

	public static int scaleByLevel(int level, int value) {
		// Adds 18% per level above 1, truncates to an int, then rounds to the nearest multiple of
		// 5. Level 3 and value 100 give 136 or just below, truncated and rounded to 135; level 1
		// and value 13 give 10 plus a residual of 3, so 15.
		float factor = 1 + (level - 1) * 0.18f;
		value = (int) (value * factor);
		int rounded = (value / 5) * 5;
		int residual = value - rounded;
		return rounded + (residual > 2.5 ? 5 : 0);
	}

	
	/**
	 * Any parse failure is printed and the items gathered so far are returned, so a bad entry
	 * yields a partial list rather than an exception.
	 */
	public static ArrayList<ResourceItem> parseResources(JSONObject jso) {
		ArrayList<ResourceItem> list = new ArrayList<ResourceItem>();
		try {
			int mobbleKindId = jso.getInt("kindId");
			// parse base sprites
			JSONArray baseSprites = jso.getJSONArray("baseSprites");
			for (int j = 0; j < baseSprites.length(); j++) {
				JSONObject json = baseSprites.getJSONObject(j);
				SpriteAnimation sprite = SpriteAnimation.fromJson(json);
				for (int i = 0; i < sprite.frames.length; i++) {
					// The frame index goes in the set position of the key and the random part is
					// 0, so frame i of an expression becomes posing_kind_expression_i_0.
					String resourceId = Mobble.buildPosingKey(
							sprite.mobbleKindId, sprite.expression, i, 0);
					String resourceUrl = AssetUrls.spriteUrl(sprite.expression,
							sprite.mobbleKindId, i);
					list.add(new ResourceItem(resourceUrl, resourceId));
				}
			}
			// parse sets ids
			JSONArray setIds = jso.getJSONArray("setIds");
			for (int i = 0; i < setIds.length(); i++) {
				int setId = setIds.getInt(i);
				MobbleSet set = new MobbleSet();
				set.mMobbleKindId = mobbleKindId;
				set.setId(setId);
				// Each set id adds its icon, keyed by the set's label instead of a posing key.
				list.add(new ResourceItem(set.getIconPath(),set.getLabel()));
			}
			// parse exercises
			JSONArray exercices = jso.getJSONArray("exercises");
			for (int i = 0; i < exercices.length(); i++) {
				JSONObject json = exercices.getJSONObject(i);
				
				Exercise exercise = new Exercise();
				exercise.id = json.optInt("id");
				exercise.soundNbRepeats = json.optInt("soundNbRepeats");
				exercise.setIds = new ArrayList<Integer>();
				exercise.setIds.add(0);
				// exercise sprites
				JSONObject exerciseSprite = json.getJSONObject("sprite");
				SpriteAnimation sprite = SpriteAnimation.fromJson(exerciseSprite);
				for (int j = 0; j < sprite.frames.length; j++) {
					// Built inline, but equal to buildPosingKey with set j, random 0 and the
					// exercise id as long as that id is not 0.
					String resourceId = "posing_" + sprite.mobbleKindId + "_"
							+ sprite.expression + "_" + j + "_" + 0 + "_" + exercise.id;
					String resourceUrl = AssetUrls.exerciseSpriteUrl(
							sprite.mobbleKindId, j, 0, exercise.id);
					list.add(new ResourceItem(resourceUrl, resourceId));
				}

				// exericse item
				exercise.mobbleKindId = mobbleKindId;
				exercise.spriteId = sprite.id;
				list.add(new ResourceItem(AssetUrls.exerciseItemUrl(exercise.id),"exerciseItem_" + exercise.id));
				// exercise's music
				list.add(new ResourceItem(AssetUrls.exerciseSoundUrl(mobbleKindId, exercise.id),"sound_exercise_" + exercise.id, ResourceItem.TYPE_SOUND));

				// explicitly download some of the resources we have
				list.add(new ResourceItem(AssetUrls.spriteUrlNoSet(9, mobbleKindId),Mobble.buildPosingKey(mobbleKindId, 9, 0, 0)));
				list.add(new ResourceItem(AssetUrls.thumbnailUrl(mobbleKindId),Mobble.buildPosingKey(mobbleKindId, 16, 0, 0)));
				list.add(new ResourceItem(AssetUrls.spriteUrlNoSet(13, mobbleKindId),Mobble.buildPosingKey(mobbleKindId, 13, 0, 0)));
				list.add(new ResourceItem(AssetUrls.spriteUrlNoSet(14, mobbleKindId),Mobble.buildPosingKey(mobbleKindId, 14, 0, 0)));
				list.add(new ResourceItem(AssetUrls.spriteUrlNoSet(17, mobbleKindId),Mobble.buildPosingKey(mobbleKindId, 17, 0, 0)));
				list.add(new ResourceItem(AssetUrls.mobbleSoundUrl(mobbleKindId, 2),"sound_" + mobbleKindId + "_2", ResourceItem.TYPE_SOUND));
				list.add(new ResourceItem(AssetUrls.mobbleSoundUrl(mobbleKindId, 3),"sound_" + mobbleKindId + "_3", ResourceItem.TYPE_SOUND));
				list.add(new ResourceItem(AssetUrls.mobbleSoundUrl(mobbleKindId, 4),"sound_" + mobbleKindId + "_4", ResourceItem.TYPE_SOUND));
			}

		} catch (Exception exceptionCeption) {
			exceptionCeption.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Download resources needed by this mobble
	 */
	public final void downloadResources(Context ctx, ImageCache cache, DownloadListener listener) {
		// download all posing files required for this mobble ( ResourceItems which names begin
		// with posing_<kind>_ or sound_<kind>_ )
		String kindPrefix = "posing_" + mKindId + "_";
		String soundPrefix = "sound_" + mKindId + "_";
		ArrayList<ResourceItem> filesToDownload = new ArrayList<ResourceItem>();
		for (String name : ImageCache.resources.keySet()) {
			if (name.startsWith(kindPrefix) || name.startsWith(soundPrefix)) {
				String url = AssetUrls.resolveResourceUrl(name, ctx);
				// Names for which no URL can be resolved are skipped, not queued.
				if (url != null) {
					filesToDownload.add(new ResourceItem(url, name));
				}
			}
		}
		DownloadQueue dq = new DownloadQueue(filesToDownload, cache, listener);
		// The queue is told to force the download of every listed file, and start begins the
		// downloads.
		dq.forceDownload = true;
		dq.start();
	}

}
