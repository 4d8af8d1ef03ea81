/*
 * Keeps start times in milliseconds in shared preferences and derives countdowns from them: a 2 h
 * timer, a 4 h cooldown, a second cooldown start and a boolean flag. Writes go through
 * synchronized instance methods that commit at once, while the remaining-time getters are static
 * and compute start + length - now on each call, so state survives restarts. A stored start of 0
 * means reset.
 */
package com.dralatra.mobbles.core;

import android.content.SharedPreferences;

import com.dralatra.mobbles.MobbleApplication;

/**
 * Keeps a timer, a flag and two cooldowns in the shared preferences.
 */
public final class TimerPrefs {
	
	public static TimerPrefs getInstance() {
		// Lazy singleton; the instance holds no state of its own, only the lock used by the
		// synchronized writers.
		if (instance == null) {
			instance = new TimerPrefs();
		}
		return instance;
	}
	
	private TimerPrefs() {}
	
	public synchronized void startTimer() {
		SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
		editor.putLong(TIMER_START_KEY, System.currentTimeMillis());
		editor.commit();
	}
	
	public synchronized void resetTimer() {
		SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
		editor.putLong(TIMER_START_KEY, 0);
		editor.commit();
	}
	
	public boolean isTimerRunning() {
		return getTimerRemaining() > 0;
	}
	
	public static long getTimerRemaining() {
		// With a reset start of 0 the result is hugely negative, so the timer reads as stopped;
		// started at time T, it reports 7,200,000 ms at T and reaches 0 two hours later.
		return MobbleApplication.preferences.getLong(TIMER_START_KEY, 0) + TIMER_LENGTH - System.currentTimeMillis();
	}
	
	public synchronized void enableFlag() {
		SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
		editor.putBoolean(FLAG_KEY, true);
		editor.commit();
	}
	
	public synchronized void disableFlag() {
		SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
		editor.putBoolean(FLAG_KEY, false);
		editor.commit();
	}
	
	public static boolean isFlagSet() {
		return MobbleApplication.preferences.getBoolean(FLAG_KEY, false);
	}
	
	public synchronized void resetCooldown() {
		SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
		editor.putLong(COOLDOWN_TIMER, 0);
		editor.commit();
	}
	
	public synchronized void startCooldown() {
		SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
		editor.putLong(COOLDOWN_TIMER, System.currentTimeMillis());
		editor.commit();
	}
	
	public synchronized void startSecondCooldown() {
		SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
		editor.putLong(COOLDOWN_TIMER_SECOND, System.currentTimeMillis());
		editor.commit();
	}
	
	public synchronized void resetSecondCooldown() {
		SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
		editor.putLong(COOLDOWN_TIMER_SECOND, 0);
		editor.commit();
	}
	
	public boolean isCooldownFinished() {
		return getCooldownRemaining() <= 0;
	}
	
	/**
	 * Run by the background service every 4 h: a flag still set once the 2 h timer has run out
	 * is cleared.
	 */
	public synchronized void runPeriodicUpdate() {
		// Calls into this object's other synchronized methods, which works because Java monitors
		// are reentrant.
		if (isFlagSet() && !isTimerRunning()) {
			disableFlag();
		}
	}

	public static long getCooldownRemaining() {
		// Counts only from COOLDOWN_TIMER, so startSecondCooldown has no effect here; after
		// resetCooldown the result is negative and isCooldownFinished returns true.
		return MobbleApplication.preferences.getLong(COOLDOWN_TIMER, 0) + COOLDOWN_TIMER_LENGTH - System.currentTimeMillis();
	}
	
	private static final String TIMER_START_KEY = "ABjhaiuAIh";
	private static final String FLAG_KEY = "xUADAEioucdhsuAiuhrzforz";
	private static final String COOLDOWN_TIMER = "XbhjEZIE";
	private static final String COOLDOWN_TIMER_SECOND = "XbhjEZIEjnEZIB";
	
	// timer length is 2 hours
	private static final long TIMER_LENGTH = 1000 * 60 * 60 * 2;// ms
	private static final long COOLDOWN_TIMER_LENGTH = 1000 * 60 * 60 * 4;// ms
	
	private static TimerPrefs instance;
}
