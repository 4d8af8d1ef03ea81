/*
 * Button handler for a message dialog on the roulette screen: a click closes that dialog, then
 * asks the owning RouletteActivity to load the prize.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;

import com.dralatra.mobbles.ui.MessageDialog;

final class CasualPartCallback implements DialogInterface.OnClickListener {

	final RouletteActivity activity;
	private final MessageDialog messageDialog;

	CasualPartCallback(RouletteActivity activity, MessageDialog messageDialog) {
		this.activity = activity;
		this.messageDialog = messageDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This message closes before loadPrize, so popups appear one after another.
		messageDialog.dismiss();
		activity.loadPrize();
	}
}
