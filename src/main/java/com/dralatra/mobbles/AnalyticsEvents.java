/*
 * Groups the game's analytics hooks as static methods. The track methods turn game values such as
 * mobble kind ids, lengths and shop items into string key/value maps. startSession and endSession
 * wrap the Google Analytics tracker and the Countly singleton, and trackLoading reports a loading
 * time through the same tracker. trackPurchase builds a JSON payload for Apsalar. Callers pair
 * startSession with endSession for the same Activity; the other methods keep no state between
 * calls and can run in any order.
 */
package com.dralatra.mobbles;

import android.app.Activity;

import com.apsalar.sdk.Apsalar;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.shop.ShopItem;

import java.util.HashMap;

import ly.count.android.api.Countly;

import org.json.JSONObject;

/**
 * Static class AnalyticsEvents
 * 
 * Analytics helpers (Google Analytics, Countly, Apsalar).
 *
 */
public final class AnalyticsEvents {
    /**
     * The four keys are public and non-final, so any class can read or reassign them at run time.
     */
    public static String analyticsKeyA = "YOUR_ANALYTICS_KEY_A";
    public static String analyticsKeyB = "YOUR_ANALYTICS_KEY_B";
    public static String analyticsKeyC = "YOUR_ANALYTICS_KEY_C";
    public static String analyticsKeyD = "YOUR_ANALYTICS_KEY_D";
    
    
    public static void trackMobbleId(int mobbleId) {
    	HashMap<String, String> params = new HashMap<String, String>();
    	// Concatenating with the empty string turns the int into its decimal text, so id 12 is
    	// stored as "12"; the same pattern turns every number in this class into a string value.
    	params.put("mobble_id", "" + mobbleId);
    }
    
    public static void trackEmptyEvent() {
    }
    
    public static void trackMobble(Mobble mobble) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Reads mobble.mKindId directly, so passing a null mobble throws a NullPointerException
		// before the entry is added.
		params.put("mobble_id", "" + mobble.mKindId);
    }
    
    public static void trackNamedEvent(final String event) {
    }
    
    public static void trackEventWithParams(final String event, final HashMap<String, String> params) {
    }
    
    public static void trackLeaving(long nbSeconds) {
		HashMap<String, String> params = new HashMap<String, String>();
	    params.put("nb_seconds_before_leaving", "" + nbSeconds);
    }
    
    public static void trackMobbleLine(int mobbleId, String lineName) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobble_id", "" + mobbleId);
        // lineName goes in as is, so a null name becomes a null value in the map, unlike the
        // number fields, which always become text.
        params.put("line", lineName);
    }
    
	/**
	 * Starts the Google Analytics and Countly sessions.
	 */
	public static void startSession(Activity monClickHomeActivity) {
		// Both SDK calls share one try block. If the tracker call throws, the Countly call is
		// skipped and the exception is only printed, so the caller never sees a failure.
		try {
			EasyTracker easyTracker = EasyTracker.a(monClickHomeActivity);
			easyTracker.a();
			
			// countly
			Countly.sharedInstance().c();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Ends the Google Analytics and Countly sessions.
     */
    public static void endSession(Activity monClickHomeActivity) {
    	// As in startSession, one try covers both calls, so an exception from the tracker skips
    	// the Countly call and is printed rather than passed to the caller.
    	try {
        	EasyTracker easyTracker = EasyTracker.a(monClickHomeActivity);
        	easyTracker.a(monClickHomeActivity);
        	
        	Countly.sharedInstance().b();
			
    	} catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    public static void trackExercise(Mobble mobble, int exerciseId) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobble_id", "" + mobble.mKindId);
        params.put("exercise_id", "" + exerciseId);
    }
    
    public static void trackFeeding(Mobble mobble, FoodItem item) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobble_id", "" + mobble.mKindId);
        // The key marks this as the satiety at the start of feeding, so the value is whatever
        // mSatiety holds at the moment this method is called.
        params.put("satiety_start", "" + mobble.mSatiety);
        params.put("fooditem_id", "" + item.kindId);
    }
    
    public static void trackMobbleAction(Mobble mobble) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobble_id", "" + mobble.mKindId);
    }
    
    public static void trackSleep(Mobble mobble) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("sleep", "" + mobble.mSleep);
    }
    
    public static void trackMobbleIdOnly(int mobbleId) {
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("mobble_id", "" + mobbleId);
    }
    
    public static void trackEmptyEventB() {
    }
    
    public static void trackEmptyEventC() {
    }
    
    public static void trackEmptyEventD() {
    }
    
    public static void trackShopItem(ShopItem item) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_id", "" + item.mId);
        params.put("item_name", "" + item.mName);
        // itemFull joins the type text and the id with an underscore; a type giving "food" and id
        // 7 produce "food_7".
        params.put("itemFull", "" + item.getType() + "_" + item.mId);
    }
    
    public static void trackEmptyEventE() {
    }
    
    public static void trackEmptyEventF() {
    }
    
    public static void trackEmptyEventG() {
    }
    
    public static void trackMobbleStatus(Mobble mobble) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobble_id", "" + mobble.mKindId);
    }
    
    public static void trackStep(String steppedThrough) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("step", steppedThrough);
    }
    
    public static void trackReward(String name, String reward) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", "" + name);
        // The reward goes under the key "recompense"; a null name or reward becomes the text
        // "null" through the string concatenation.
        params.put("recompense", "" + reward);
    }

    /**
     * Collects a run's length with the mobble kind and its level.
     */
    public static void trackLevelRun(long deltaMillis, int kindId, int lvl) {
    	HashMap<String, String> params = new HashMap<String, String>();
        // length holds the raw millisecond delta, so a run of 2.5 seconds is stored as "2500".
        params.put("length", "" + deltaMillis);
        params.put("kindId", "" + kindId);
        params.put("level", "" + lvl);
    }
    
    public static void trackEmptyEventH() {
    }
    
    public static void trackPlayLength(long playLength) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("length", "" + playLength);
    }
    
    public static void trackRestLength(long restLength) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("length", "" + restLength);
    }
    
    public static void trackIdleLength(long idleLength) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("length", "" + idleLength);
    }
    
    public static void trackEmptyEventI() {
    }

    public static void trackMapFightEnd(long fightLength) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("length", "" + fightLength);
    }

    /**
     * Map fights and player fights use the same "length" key; only the method called tells them
     * apart.
     */
    public static void trackPlayerFightEnd(long fightLength) {
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("length", "" + fightLength);
    }
    
    /**
     * Sends a "loading" timing of 'loadingTime' named after the splash screen class.
     */
    public static void trackLoading(Activity c, String classSplashScreen, long loadingTime) {
    	// Unlike startSession, there is no try block here, so an exception thrown by the tracker
    	// reaches the caller.
    	EasyTracker t = EasyTracker.a(c);
    	
    	t.a(MapBuilder.a("loading", loadingTime, classSplashScreen, null)
                .a());
    }
    
    /**
     * Tracks a purchase or a gift.
     *  
     * @param productKind
     * @param productName
     * @param price
     */
    public static void trackPurchase(Activity c, int productKind, String productName, float price) {
		// Nothing is sent when productKind is 0, productName is null or MobbleApplication.testMode
		// is set; all three checks must pass.
		if (productKind != 0 && productName != null && !MobbleApplication.testMode) {
			// tracks the event in apsalar
			try {
				
				// JSONObject.put declares the checked JSONException, which is why the payload is
				// built inside the try; any failure is printed and the event is skipped.
				final JSONObject jsonData = new JSONObject();
				// ps (Product Store)
				jsonData.put("ps", "mobbles");
				// pk (Product Kind)
				jsonData.put("pk", productName + "_" + productKind);
				// pn (Product Name)
				jsonData.put("pn", productName + "_" + productKind);
				// pc (Product Currency)
				jsonData.put("pc", "mobbdollars");
				// pcc (Product Valid Currency Code)
				jsonData.put("pcc", "USD");
				// pq (Product Quantity)
				jsonData.put("pq", 1);
				// pp (Price Paid)
				jsonData.put("pp", price);
				// r (Revenue)
				jsonData.put("r", price);
				
				Apsalar.event("__iap__", jsonData);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
}
