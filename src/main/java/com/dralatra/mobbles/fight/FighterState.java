/*
 * Holds one fighter's Mobble, its active items and its counts of rock, paper and cisors choices.
 * fromJson builds all of these from a single JSON object and returns null on any failure.
 */
package com.dralatra.mobbles.fight;

import android.graphics.Color;

import com.dralatra.mobbles.core.Mobble;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FighterState {
	public Mobble mobble = new Mobble();
	public ArrayList<FightItemState> items = new ArrayList<FightItemState>();
	public HashMap<String, Integer> choiceCounts = new HashMap<String, Integer>();

	/**
	 * Adds up the damage of the non-null items and returns the sum negated. Items with damage 5
	 * and 3 give -8, and an empty list gives 0.
	 */
	public final int totalDamage() {
		int databaseId = 0;
		for (FightItemState item : items) {
			if (item != null) { databaseId += item.damage; }
		}

		return -databaseId;
	}

    public static FighterState fromJson(JSONObject json) {
		FighterState state = new FighterState();
		try {
			state.mobble.mUuid = json.getString("mobbleUdid");
			state.mobble.mKindId = json.getInt("kindId");
			state.mobble.mName = json.getString("name");
			state.mobble.setLevel(json.getInt("level"));
			state.mobble.setCurrentPv(json.getInt("curLife"));
			state.mobble.setMaxPv(json.getInt("maxLife"));
			// Each space in the text becomes a line break.
			state.mobble.pendingMessage = json.getString("splitScreenText").replace(" ", "\n");
			// The colour is read as six hex digits behind an opaque "ff" alpha, so "00ff00"
			// becomes #ff00ff00. Malformed text makes parseColor throw, and that is caught below.
			state.mobble.pendingValue = Color.parseColor("#ff"
					+ json.getString("splitScreenColor"));

			state.items = new ArrayList<FightItemState>();
			JSONArray itemJsonArray = json.getJSONArray("curItems");
			for (int i = 0; i < itemJsonArray.length(); i++) {
				JSONObject fightItemJson = itemJsonArray.getJSONObject(i);
				FightItemState fis = new FightItemState();
				fis.type = fightItemJson.getString("type");
				fis.roundsLeft = fightItemJson.getInt("nbRoundsLeft");
				// A missing damage value reads as 0, while type and nbRoundsLeft must be present.
				fis.damage = fightItemJson.optInt("damage");
				state.items.add(fis);
			}
			// The counts stay empty unless the key exists, but once it does, all three entries
			// must be present.
			if (json.has("nbChoicesPlayed")) {
				state.choiceCounts.put("cisors", json.getJSONObject("nbChoicesPlayed").getInt(
						"cisors"));
				state.choiceCounts.put("rock", json.getJSONObject("nbChoicesPlayed").getInt(
						"rock"));
				state.choiceCounts.put("paper", json.getJSONObject("nbChoicesPlayed").getInt(
						"paper"));
			}
		} catch (Exception e) {
			// Any missing key or bad value throws away the partly built state and returns null, so
			// every caller has to handle null.
			e.printStackTrace();
			state = null;
		}

		return state;
	}
}
