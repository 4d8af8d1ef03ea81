/*
 * Closes the map screen, reached two links up from the MapResponseTask, when the error dialog's
 * button is clicked. The clicked view is not used.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

/** Finish activity on click. */
final class MapErrorFinishListener implements View.OnClickListener {
	final MapResponseTask parent;

	MapErrorFinishListener(MapResponseTask parent) { this.parent = parent; }

	/**
	 * The OK button of the map error dialog closes the map screen.
	 */
	@Override public final void onClick(View dialog1) {
		this.parent.parent.activity.finish();
	}
}
