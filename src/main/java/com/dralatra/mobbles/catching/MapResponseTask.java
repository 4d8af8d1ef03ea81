package com.dralatra.mobbles.catching;

import android.graphics.Rect;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

import org.json.JSONObject;

/** the runnable to update UI after fetching new json mobbles. */
final class MapResponseTask implements Runnable {
	/** The response. */
	private final JSONObject response;
	/** The bounds of this request. */
	private final Rect bounds;
	final MapResponseHandler parent;

	MapResponseTask(final MapResponseHandler parent, final JSONObject response, final Rect bounds) {
		this.parent = parent;
		this.response = response;
		this.bounds = bounds;
	}

	@Override public final void run() {
		// A missing "success" reads as 0 and counts as an error. The dialog's OK finishes the map
		// screen.
		if (this.response.optInt("success") != 1) {
			new BaseDialog(this.parent.activity, (byte) 0).setMessageResource(R.string.map_error)
					.setPositiveButtonResource(R.string.ok, new MapErrorFinishListener(this)).show();
		} else {
			// Bounds are marked scanned only on success, so a failed area can be requested again.
			this.parent.activity.scannedRects.add(this.bounds);
			// Load time is measured from the last resume.
			final long millis = System.currentTimeMillis() - this.parent.activity.resumeTime;
			AnalyticsEvents.trackLoading(this.parent.activity, "opening_map", millis);
			this.parent.activity.addMobblesFromResponse(this.response);

			// A pending location is used once here to fetch weather, then handleLocation is called
			// with null.
			if (this.parent.activity.pendingLocation != null) {
				// if we finish loading and there was a pending location in
				// there, then we should fetch the weather !
				this.parent.activity.fetchWeather(this.parent.activity.pendingLocation.getLatitude(),
						this.parent.activity.pendingLocation.getLongitude());
				this.parent.activity.handleLocation(null);
			}
		}
	}
}
