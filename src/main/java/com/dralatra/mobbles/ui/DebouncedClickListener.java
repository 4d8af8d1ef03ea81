package com.dralatra.mobbles.ui;

import android.view.View;

/**
 * Handles only the first click until enable() is called again.
 */

public abstract class DebouncedClickListener implements View.OnClickListener {

	private boolean enabled = true;

	@Override
	public final void onClick(View v) {
		// The flag is cleared before the callback, so a click arriving during onDebouncedClick is
		// dropped.
		if (enabled) {
			enabled = false;
			onDebouncedClick(v);
		}
	}

	public abstract void onDebouncedClick(View v);

	/**
	 * Call once the action is done to accept the next click.
	 */
	public final void enable() {
		enabled = true;
	}

}
