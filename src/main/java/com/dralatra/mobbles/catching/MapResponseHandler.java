package com.dralatra.mobbles.catching;

import android.graphics.Rect;

import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

/** When we get a new json reponse from the map service. */
final class MapResponseHandler implements JsonCallback {
	final MapMobblesActivity activity;
	/** The bounds of this request. */
	private final Rect bounds;

	MapResponseHandler(MapMobblesActivity activity, final Rect boundsIn) {
		this.activity = activity;
		this.bounds = boundsIn;
	}

	/**
	 * Scanning mode is cleared on the callback's thread, and everything else goes through the UI
	 * thread.
	 */
	@Override public final void onResult(final JSONObject response) {
		this.activity.setScanningMode(false);
		this.activity.runOnUiThread(new MapResponseTask(this, response, this.bounds));
	}
}
