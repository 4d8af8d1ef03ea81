/*
 * Holds one advertisement parsed from JSON: identifier, interstitial image URL and item. The
 * identifier keys the last-shown time in preferences and the consumed-id set in ObjectStore, and
 * the URL is looked up in an ImageCache to see whether the image is on disk.
 */
package com.dralatra.mobbles.ads;

import android.content.Context;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.HashSet;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.json.JSONObject;

public final class Advertisement {
    public int identifier;
    public String interstitialUrl;
    public String item;

    public Advertisement() {
    }

    public boolean shouldShow() {
        // A missing preference reads as 0, the epoch, so an ad never shown passes either check.
        long lastShown =
                MobbleApplication.preferences.getLong(
                        "ad_shown_" + identifier, 0L);

        if (MobbleApplication.testMode) {
            return System.currentTimeMillis() - lastShown > 1000 * 30;
        } else {
            LocalDate lastShownDate = new LocalDate(lastShown);
            LocalDate today = new LocalDate(System.currentTimeMillis());

            // Counts calendar days in the default time zone, not elapsed 24-hour periods: shown at
            // 23:50 and checked at 00:10 the next day gives 1, so the ad shows again.
            return Days.daysBetween(lastShownDate.toDateTimeAtStartOfDay(), today.toDateTimeAtStartOfDay()).getDays() > 0;
        }
    }

    @SuppressWarnings("boxing")
    public static Advertisement fromJson(JSONObject advertisementObject) {
        Advertisement updateInstance = null;
        try {
            if (advertisementObject != null) {
                Advertisement parsed = new Advertisement();

                // getInt and getString throw on a missing or mistyped field, and the catch then
                // returns null rather than a partly filled ad; a null object also gives null.
                parsed.identifier =
                        advertisementObject.getInt("identifier");
                parsed.interstitialUrl =
                        advertisementObject
                                .getString("interstitialUrl");
                parsed.item =
                        advertisementObject.getString("item");
                updateInstance = parsed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateInstance;
    }

    /**
     * Check if this ad has been consumed.
     *
     * @param context
     *            the current context
     *
     * @return true: the ad benefits have been granted to the player
     */
    public boolean isConsumed(final Context context) {

        @SuppressWarnings("unchecked")
        HashSet<Integer> consumedIds =
                (HashSet<Integer>) ObjectStore.load(context,
                        "ads_consumed_ids");
        if (consumedIds == null) {
            return false;
        }
        boolean consumed = consumedIds.contains(this.identifier);
        return consumed;
    }

    public boolean isCached(ImageCache imageCache) {
        return imageCache.isOnDisk(interstitialUrl);
    }
}
