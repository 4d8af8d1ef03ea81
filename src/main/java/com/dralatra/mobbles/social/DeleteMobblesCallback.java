/*
 * Removes from the local collection each mobble whose uuid the server lists in
 * data.mobblesToDelete, through SocialRequests.deleteMobbles, and then forwards the response to
 * the wrapped callback.
 */
package com.dralatra.mobbles.social;

import android.content.Context;

import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class DeleteMobblesCallback implements JsonCallback {
	private final JsonCallback callback;
	private final Context context;

	DeleteMobblesCallback(JsonCallback callback, final Context context) {
		this.callback = callback;
		this.context = context;
	}

	public void onResult(JSONObject result) {

		// Any failure while reading or deleting, such as data not being an object, is printed and
		// swallowed, and the finally block still hands the original result to the wrapped
		// callback.
		try {
			if (result.has("data") && result.getJSONObject("data").has("mobblesToDelete")) {
				JSONArray mobblesToDelete = result.optJSONObject("data").optJSONArray("mobblesToDelete");
				SocialRequests.deleteMobbles(context, mobblesToDelete);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (callback != null)
				callback.onResult(result);
		}
	}
}
