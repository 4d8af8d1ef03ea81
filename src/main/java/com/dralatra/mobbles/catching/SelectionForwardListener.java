/*
 * Passes the chosen mobble on to the outer listener and only then dismisses the picker, so the
 * picker stays open if that listener throws.
 */
package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.social.MobbleChosenListener;

final class SelectionForwardListener implements MobbleChosenListener {
	final MobblePickerDialog dialog;
	private final MobbleChosenListener delegate;

	SelectionForwardListener(MobblePickerDialog mobblePickerDialog,
			MobbleChosenListener pickListener) {
		dialog = mobblePickerDialog;
		delegate = pickListener;
	}

	@Override
	public void onMobbleChosen(Mobble mobble) {
		delegate.onMobbleChosen(mobble);
		this.dialog.dismiss();
	}
}
