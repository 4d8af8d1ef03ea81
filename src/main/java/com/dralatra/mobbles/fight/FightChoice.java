/*
 * A round's choice read from JSON. fromJson uses get methods for the required fields and opt
 * methods for item and bonus. It returns null when any required field, or a present reward, is
 * missing or malformed.
 */
package com.dralatra.mobbles.fight;

import org.json.JSONObject;

public final class FightChoice {

    public String bonus = "";

    public int crystals = 0;

    public int experience = 0;

    public String choiceType;

    public String item;

    public boolean isCombo;

    public boolean isPerfect;

    public int precision;

    public FighterState mobble;

    public static FightChoice fromJson(JSONObject jsonRound) {
        FightChoice choice = new FightChoice();
        try {
            choice.choiceType = jsonRound.getString("choiceType");
            choice.precision = jsonRound.getInt("precision");
            // isPerfect is not read from the JSON. It is derived from precision through the
            // activity's static canUseSpecial.
            choice.isPerfect = NewFightMobblesActivity.canUseSpecial(choice.precision);
            choice.item = jsonRound.optString("item");
            choice.bonus = jsonRound.optString("bonus");
            choice.mobble = FighterState.fromJson(jsonRound.getJSONObject("mobble"));
            choice.isCombo = jsonRound.getBoolean("isCombo");
            // Crystals and experience stay 0 unless a reward object is present. A reward lacking
            // either integer makes the whole result null.
            if (jsonRound.has("reward")) {
                choice.crystals = jsonRound.getJSONObject("reward").getInt("crystals");
                choice.experience = jsonRound.getJSONObject("reward").getInt("experience");
            }
            return choice;
        } catch (Exception e) {
            e.printStackTrace();
            choice = null;
        }
        return choice;
    }
}
