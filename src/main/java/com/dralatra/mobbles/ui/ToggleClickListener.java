/*
 * Toggles the owner on click: a selected button is reset and an unselected one is pressed with
 * vibration. Nothing happens while it is locked.
 */
package com.dralatra.mobbles.ui;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	final ToggleImageButton owner;

	ToggleClickListener(ToggleImageButton owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (!owner.locked) {
			if (owner.selected) {
				owner.reset();
			} else {
				owner.press(false);
			}
		}
	}
}
