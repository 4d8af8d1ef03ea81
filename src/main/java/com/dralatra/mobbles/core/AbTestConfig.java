/*
 * Holds A/B test switches in a static map of integers, filled from a JSON object keyed by flag
 * name. initialize loads the copy saved in preferences, and saveConfig merges a new object into
 * the map and saves it, so the next launch starts from it. The getters read the map, where a
 * missing or zero flag counts as off.
 */
package com.dralatra.mobbles.core;

import com.dralatra.mobbles.MobbleApplication;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class AbTestConfig {
	
	public static void initialize() {
		applyConfig(null);
	}
	
	public static void saveConfig(JSONObject jsonConfig) {
		JSONObject appliedConfig = applyConfig(jsonConfig);
		
		String s = appliedConfig.toString();
		s.toString();
		MobbleApplication.preferences.edit().putString(PKEY, appliedConfig.toString()).commit();
		
		try {
			jsonConfig.put("NbMobbles", MobbleApplication.getInstance().getMobbles().size());
			// The config with NbMobbles went on to an unidentified third-party SDK, which this build
			// does not have.
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static JSONObject applyConfig(JSONObject jsonConfig) {
		String s= "init "+jsonConfig;
		if (jsonConfig == null) {
			jsonConfig = loadSavedConfig();
		}
		// Keys are merged and never cleared, so a flag dropped from a newer config keeps its old
		// value in the map; optInt turns a non-numeric value into 0.
		for (Iterator<String> keys = jsonConfig.keys(); keys.hasNext();) {
			String key = keys.next();
			s= "put "+key+"="+jsonConfig.optInt(key);
			flags.put(key, jsonConfig.optInt(key));
		}
		return jsonConfig;
	}
	
	private static JSONObject loadSavedConfig() {
		JSONObject config;
		// A missing or unparsable saved string gives an empty config, which sets nothing.
		final String s = MobbleApplication.preferences.getString(PKEY, "{}");
		try {
			config = new JSONObject(s);
		} catch (Exception e) {
			e.printStackTrace();
			config = new JSONObject();
		}
		return config;
	}
	
	private static boolean isFlagOn(final String flag) {
		return flags.containsKey(flag) && flags.get(flag).intValue() != 0;
	}
	
	public static boolean isExitAdEnabled() {
		return isFlagOn("ads.intersticial.facebook.onexit");
	}
	
	public static int getDefaultCount() {
		return 0;
	}
	
	public static boolean isDisabledByDefault() {
		return false;
	}
	
	public static boolean isHiddenByDefault() {
		return false;
	}
	
	public static boolean isWishlistEnabled() {
		// Test mode turns the wishlist on whatever the flag says.
		return MobbleApplication.testMode ? true : isFlagOn("video.wishlist");
	}
	
	private static HashMap<String, Integer> flags = new HashMap<String, Integer>();
	
	private static final String PKEY = "ab_config";
	
}
