/*
 * Describes one wish a mobble can fulfil: an id, a group and type, a level range, a window of
 * hours and a required count. Progress lives in `MobbleStats.mValues`, keyed by the id as a
 * string. `increment` notifies the stats listener once when the count first reaches the
 * requirement.
 */
package com.dralatra.mobbles.core;

import com.dralatra.mobbles.Tuto;

import java.util.HashMap;

public final class Wish {
    public int wishId;
    public String key;
    public String label;
    public int group;
    public int type;
    private int levelScale;
    
    public int activeFrom, activeTo;
    public int minLevel, maxLevel;
    
    public int requiredCount;

    /**
     * `key` is always the id as text, so `Wish(..., 7, ...)` stores key "7".
     */
    public Wish(String label, int id, int kind, int set, int levelScaling, int count, int from, int to, int minlvl, int maxlvl) {
        this.label = label;
        this.wishId = id;
        this.key = "" + this.wishId;
        this.group = kind;
        this.type = set;
        this.levelScale = levelScaling;
        activeFrom = from;
        activeTo = to;
        requiredCount = count;
        minLevel = minlvl;
        maxLevel = maxlvl;
    }

    public final int levelIndex(Mobble m) {
        return Mobble.scaleByLevel(m.getLevel(), levelScale);
    }

    /**
     * A `maxLevel` of -1 means no upper bound; otherwise both ends are inclusive.
     */
    public final boolean isReachable(Mobble m) {
        boolean ir;
        if (maxLevel == -1) {
            ir = m.getLevel() >= minLevel;
        } else {
            ir = m.getLevel() >= minLevel && m.getLevel() <= maxLevel;
        }
        String message = "isReachable=" + ir + "  LEVEL=" + m.getLevel() + "   min=" + minLevel + "  max=" + maxLevel;
        return ir;
    }

    /**
     * Creates the map on first use. Notification happens only on the increment that crosses
     * `requiredCount`, and only once the wish-list tutorial flag is set. For example, with a
     * requirement of 3, the count going from 2 to 3 notifies, while 3 to 4 does not.
     */
    public final void increment(MobbleStats ms) {
        if (ms.mValues == null) {
            ms.mValues = new HashMap<String, Integer>();
        }
        int current = 0;
        if (ms.mValues.containsKey(key)) {
            current = ms.mValues.get(key).intValue();
        }
        String message = "Current value for " + key + " : " + current;
        ms.mValues.put(key, current + 1);
        int newValue = ms.mValues.get(key).intValue();
        if (current < requiredCount && newValue >= requiredCount) {
            if (Tuto.showedWishListExplanation.value) {
                MobbleStats.notifyListener(ms, this);
            }
        }
    }

    public final boolean isActiveAtHour(int hour) {
        // A window where `activeTo` is less than `activeFrom` wraps past midnight: with 22 to 6,
        // hour 23 and hour 5 match but 6 does not. Equal bounds match no hour.
        if (activeTo < activeFrom) {
            return hour >= activeFrom || hour < activeTo;
        }
        else {
            return hour >= activeFrom && hour < activeTo;
        }
    }

    @Override
    public final int hashCode() {
        // Concatenates key, group and id, so id 7 in group 2 hashes the string "727".
        return ("" + key + group + wishId).hashCode();
    }

    public final boolean isComplete(MobbleStats ms) {
        // An absent key counts as incomplete; `mValues` must already exist.
        if (!ms.mValues.containsKey(key)) {
            return false;
        }
        String message = "isComplete " + ms.mValues.get(key) + "/" + requiredCount;
        return ms.mValues.get(key).intValue() >= requiredCount;
    }

}
