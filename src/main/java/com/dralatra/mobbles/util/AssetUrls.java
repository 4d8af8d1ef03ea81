/*
 * Builds server URLs for game assets and, going the other way, turns the cache keys written by
 * ResourceExtractor back into those URLs. Every builder appends a path under "factory/" to
 * whatever ServerUrls.getBaseUrl(false) returns, with no separator added. resolveResourceUrl tries
 * the static patterns one after another on a trimmed key and passes the captured numbers to the
 * matching builder. Each key format here must therefore stay in step with the names
 * ResourceExtractor composes. The patterns and scale are set once when the class loads and are
 * shared by all callers.
 */
package com.dralatra.mobbles.util;

import android.content.Context;

import com.dralatra.mobbles.core.Exercise;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AssetUrls {
    /**
     * Set to 1 in the static block; nothing in this class reads it.
     */
    public static float scale;
    /**
     * Captures kind, pose, frame and set numbers, plus an optional exercise number in group 6, in
     * the form ResourceExtractor writes for sprites; e.g. "posing_12_3_5_0_42" gives 12, 3, 5, 0
     * and 42.
     */
    static Pattern spritePattern = Pattern.compile("^posing_(\\d+)_(\\d+)_(\\d+)_(\\d+)(_(\\d+))?$");
    static Pattern spriteSimplePattern = Pattern.compile("^posing_(\\d+)_(\\d)_(\\d)_(\\d)$");
    /**
     * Group 1 is the wallpaper id and group 3 the optional suffix after a second underscore, such
     * as "icon", "shop" or one starting with "scale".
     */
    static Pattern wallPattern = Pattern.compile("^wall_(\\d+)(_(\\w+))?$");
    static Pattern exerciseItemPattern = Pattern.compile("^exerciseItem_(\\d+)$");
    static Pattern foodPattern;
    static Pattern soundPattern;

    public AssetUrls() {
    }

    static {
        // Static initializers and this block run in source order when the class loads, so both
        // patterns exist before any method can use them.
        AssetUrls.soundPattern = Pattern.compile("^sound_(\\w+)_(\\w+)$");
        AssetUrls.foodPattern = Pattern.compile("^food_(\\d+)$");
        AssetUrls.scale = 1f;
    }

    /**
     * The path order is kind, then pose, then set, while the parameters take pose first:
     * spriteUrl(3, 12, 4) gives base + "factory/posing/sprite/12/3/4".
     */
    public static String spriteUrl(final int poseId, final int kindId, final int setId) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/sprite/").append(kindId).append("/").append(poseId).append("/").append(setId).toString();
    }

    /**
     * An exercise id of 0 means a plain sprite: frameId goes in as spriteUrlWithSetId's third
     * argument and setId as its fourth, so a non-zero setId becomes a query. Any other exercise id
     * goes to exerciseSpriteUrl, with frameId as its entity id.
     */
    private static String buildSpriteUrl(final int kindId, final int poseId, final int frameId, final int setId, final int exerciseId) {
        return (exerciseId == 0) ? spriteUrlWithSetId(poseId, kindId, frameId, setId) : exerciseSpriteUrl(kindId, frameId, setId, exerciseId);
    }

    /**
     * The last argument adds a "?setId=" query only when it is non-zero; e.g. (3, 12, 0, 7) gives
     * ".../sprite/12/3/0?setId=7", while (3, 12, 4, 0) gives ".../sprite/12/3/4" with no query.
     */
    public static String spriteUrlWithSetId(final int poseId, final int kindId, final int setId, final int sizeId) {
        final StringBuilder sb = new StringBuilder();
        final String spriteUrl = spriteUrl(poseId, kindId, setId);
        String string;
        if (sizeId != 0) {
            string = "?setId=" + sizeId;
        }
        else {
            string = "";
        }
        return sb.append(spriteUrl).append(string).toString();
    }

    public static String exerciseItemUrl(final int exerciseId) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/exerciseItem/").append(exerciseId).toString();
    }

    /**
     * The pose segment is fixed at 8 and entityId fills the set segment. A setId of 0 is written
     * as the literal text "null", so (12, 5, 0, 42) gives
     * ".../sprite/12/8/5?setId=null&exerciseId=42".
     */
    public static String exerciseSpriteUrl(final int mobbleKind, final int entityId, final int setId, final int exerciseId) {
        final StringBuilder sb = new StringBuilder();
        final String spriteUrl = spriteUrl(8, mobbleKind, entityId);
        Object value;
        if (setId == 0) {
            value = "null";
        }
        else {
            value = Integer.valueOf(setId);
        }
        return sb.append(spriteUrl).append("?setId=").append(value).append("&exerciseId=").append(exerciseId).toString();
    }

    public static String foodPackageUrl(final int id) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/foodPackage/").append(id).toString();
    }

    public static String baitUrl(final int id) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/bait/").append(id).toString();
    }

    /**
     * Puts 0 in the set segment, e.g. (3, 12) gives ".../sprite/12/3/0".
     */
    public static String spriteUrlNoSet(final int poseId, final int kindId) {
        return spriteUrl(poseId, kindId, 0);
    }

    public static String thumbnailUrl(final int mobbleKindId) {
        final StringBuilder append = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return append.append("factory/" + "posing/facebookThumbnail/").append(mobbleKindId).toString();
    }

    public static String facebookMobbleWithSetUrl(final int kindId, final int setId) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/facebookMobbleWithSet/").append(kindId).append("/").append(setId).toString();
    }

    public static String facebookMobbleWithLevelUrl(final int kindId, final int level) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/facebookMobbleWithLevel/").append(kindId).append("/").append(level).toString();
    }

    public static String facebookMobbleWithVictoryUrl(final int mobbleKindId) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/facebookMobbleWithVictory/").append(mobbleKindId).toString();
    }

    public static String facebookAchievementUrl(final String id) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/facebookAchievement/").append(id).toString();
    }

    /**
     * Both sound builders use the getMobbleSound path, outside posing. exerciseSoundUrl below
     * fixes the sound segment at 5 and adds the exercise id as a query.
     */
    public static String mobbleSoundUrl(final int kindId, final int soundId) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "getMobbleSound/").append(kindId).append("/").append(soundId).toString();
    }

    public static String exerciseSoundUrl(final int kindId, final int exerciseId) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "getMobbleSound/").append(kindId).append("/5?exerciseId=").append(exerciseId).toString();
    }

    public static String mobdolPackageUrl(final int id) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/mobdolPackage/").append(id).toString();
    }

    public static String crystalsPackageUrl(final int id) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/crystalsPackage/").append(id).toString();
    }

    public static String wallpaperIconUrl(final int wallpaperId) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/wallpaper/").append(wallpaperId).append("/icon").toString();
    }

    public static String wallpaperShopUrl(final int wallpaperId) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/wallpaper/").append(wallpaperId).append("/shop").toString();
    }

    public static String wallpaperFullUrl(final int wallpaperId) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/wallpaper/").append(wallpaperId).append("/full").toString();
    }

    /**
     * The pose and frame segments are fixed at 11 and 0, and setId goes in the query; e.g. setId 7
     * with kindId 12 gives ".../sprite/12/11/0?setId=7".
     */
    public static String spriteUrlForSet(final int setId, final int kindId, final boolean b) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/sprite/").append(kindId).append("/11").append("/0?setId=").append(setId).toString();
    }

    public static String foodUrl(final int id) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/food/").append(id).toString();
    }

    public static String eggIconUrl(final int eggId) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/egg/").append(eggId).append("/icon").toString();
    }

    public static String eggFullUrl(final int eggId) {
        final StringBuilder sb = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(false)));
        return sb.append("factory/" + "posing/egg/").append(eggId).append("/full").toString();
    }

    /** Maps a local resource name (as produced by the extractor) back to its server URL. */
    public static String resolveResourceUrl(String s, final Context context) {
        String s2;
        // A null key returns null at once. Any other key is trimmed first, so surrounding
        // whitespace does not defeat the anchored patterns.
        if (s == null) {
            s2 = null;
        }
        else {
            s = s.trim();
            // Any exception while parsing or building, such as a digit run too long for an int, is
            // printed and turned into a null result instead of being thrown.
            try {
                // The full sprite pattern is tried first. A key like "posing_12_3_4_0" yields kind
                // 12, pose 3, frame 4, set 0 and, with no group 6, exercise 0, which rebuilds
                // ".../sprite/12/3/4".
                final Matcher matcher = AssetUrls.spritePattern.matcher(s);
                if (matcher.matches()) {
                    final int kindId = Integer.parseInt(matcher.group(1));
                    final int poseId = Integer.parseInt(matcher.group(2));
                    final int frameId = Integer.parseInt(matcher.group(3));
                    final int setId = Integer.parseInt(matcher.group(4));
                    String exerciseId;
                    if (matcher.group(6) != null) {
                        exerciseId = matcher.group(6);
                    }
                    else {
                        exerciseId = "0";
                    }
                    return buildSpriteUrl(kindId, poseId, frameId, setId, Integer.parseInt(exerciseId));
                }
                final Matcher simpleMatcher = AssetUrls.spriteSimplePattern.matcher(s);
                if (simpleMatcher.matches()) {
                    return buildSpriteUrl(Integer.parseInt(simpleMatcher.group(1)), Integer.parseInt(simpleMatcher.group(2)), Integer.parseInt(simpleMatcher.group(3)), Integer.parseInt(simpleMatcher.group(4)), 0);
                }
                // Once a key matches the wallpaper pattern, only the wallpaper branches are tried.
                // No suffix, or one starting with "scale", gives the full image; "icon" and "shop"
                // give their own URLs; any other suffix falls through to null.
                final Matcher wallMatcher = AssetUrls.wallPattern.matcher(s);
                if (wallMatcher.matches()) {
                    final int wallpaperId = Integer.parseInt(wallMatcher.group(1));
                    final String suffix = wallMatcher.group(3);
                    if (suffix == null) {
                        return wallpaperFullUrl(wallpaperId);
                    }
                    if (suffix.equals("icon")) {
                        return wallpaperIconUrl(wallpaperId);
                    }
                    if (suffix.equals("shop")) {
                        return wallpaperShopUrl(wallpaperId);
                    }
                    if (suffix.startsWith("scale")) {
                        return wallpaperFullUrl(wallpaperId);
                    }
                }
                else {
                    // Exercise-item and food keys carry a single id. Keys beginning "egg_" or
                    // "bait_", which the extractor also writes, match none of these patterns and
                    // end at null.
                    final Matcher matcher4 = AssetUrls.exerciseItemPattern.matcher(s);
                    if (matcher4.matches()) {
                        return exerciseItemUrl(Integer.parseInt(matcher4.group(1)));
                    }
                    final Matcher matcher5 = AssetUrls.foodPattern.matcher(s);
                    if (matcher5.matches()) {
                        return foodUrl(Integer.parseInt(matcher5.group(1)));
                    }
                    // For "sound_12_3", group 1 is a kind id and group 2 the sound id. For
                    // "sound_exercise_42", 42 is an exercise id and the kind comes from
                    // Exercise.getById, so a null context or an unknown exercise gives null.
                    final Matcher matcher6 = AssetUrls.soundPattern.matcher(s);
                    if (matcher6.matches()) {
                        final String group3 = matcher6.group(1);
                        final int int6 = Integer.parseInt(matcher6.group(2));
                        if (!group3.equals("exercise")) {
                            return mobbleSoundUrl(Integer.parseInt(group3), int6);
                        }
                        if (context != null) {
                            final Exercise byId = Exercise.getById(int6);
                            if (byId != null) {
                                return exerciseSoundUrl(byId.mobbleKindId, int6);
                            }
                        }
                    }
                }
                return null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return s2;
    }
}
