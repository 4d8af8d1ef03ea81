/*
 * Stores a scan count under one preferences key, defaulting to 0, and a consumed flag under that
 * key plus "-consumed"; both writes commit synchronously.
 */
package com.dralatra.mobbles.core;

import com.dralatra.mobbles.MobbleApplication;

public final class ScanCounterPrefs {
	
	public static int getScanCount() {
		return MobbleApplication.preferences.getInt(SCANNED_WALL_COUNTER, 0);
	}
	
	public static void setScanCount(final int nbTimes) {
		MobbleApplication.preferences.edit().putInt(SCANNED_WALL_COUNTER, nbTimes).commit();
	}
	
	public static boolean markScanCountConsumed() {
		return MobbleApplication.preferences.edit().putBoolean(SCANNED_WALL_COUNTER + "-consumed", true).commit();
	}
	
	private static final String SCANNED_WALL_COUNTER = "ab-NumberOfScansWhereNoMobbleAround";
	
}
