/*
 * Builds a friend record from one entry of the server's JSON. Each listed mobble becomes a Mobble
 * carrying its id, kind, name and points. compareTo orders friends by name without regard to case,
 * so a sorted list is alphabetical.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.Mobble;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A friend of the player, as the server lists it: the name, whether the account is suspicious, and
 * the friend's mobbles when the profile was asked for. Friends sort by name, ignoring case.
 */
public class Friend implements Serializable, Comparable<Friend> {

	public String mName = "";
	public boolean mIsSuspicious;
	public ArrayList<Mobble> mMobbles = new ArrayList<Mobble>();

	/**
	 * Reads "username", "isSuspicious" and the optional "mobbles" array, whose entries hold
	 * "mobbleUdid", "kindId", "name" and "nbHearts" (the mobble's points).
	 */
	public static Friend fromJson(JSONObject json) {
		Friend friend = new Friend();
		// A missing username gives an empty string, so a friend built here never holds a null name
		// for compareTo.
		friend.mName = json.optString("username");
		friend.mIsSuspicious = json.optBoolean("isSuspicious", false);
		JSONArray mobbles = json.optJSONArray("mobbles");
		if (mobbles != null) {
			for (int i = 0; i < mobbles.length(); i++) {
				JSONObject jsonMobble = mobbles.optJSONObject(i);
				// An entry that is not an object is skipped without dropping the rest of the
				// friend. A missing "mobbles" array leaves the list empty.
				if (jsonMobble == null) {
					continue;
				}
				Mobble mobble = new Mobble();
				mobble.mUuid = jsonMobble.optString("mobbleUdid");
				mobble.mKindId = jsonMobble.optInt("kindId");
				mobble.mName = jsonMobble.optString("name");
				mobble.mPoints.setValue(jsonMobble.optInt("nbHearts"));
				friend.mMobbles.add(mobble);
			}
		}
		return friend;
	}

	@Override
	public int compareTo(Friend other) {
		return mName.compareToIgnoreCase(other.mName);
	}
}
