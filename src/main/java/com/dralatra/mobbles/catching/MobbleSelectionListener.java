/*
 * Handles the mobble chosen in the picker. Until the first fight tutorial has been shown, a dialog
 * asks the player, and its Yes and No buttons report the mobble as caught or not caught. After
 * that, the mobble is reported at once as not caught. Each path then calls the done listener if
 * one is set.
 */
package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.social.MobbleChosenListener;
import com.dralatra.mobbles.ui.BaseDialog;

final class MobbleSelectionListener implements MobbleChosenListener {
	final CatchResultDialog owner;

	MobbleSelectionListener(CatchResultDialog catchResultDialog) {
		owner = catchResultDialog;
	}

	@Override
	public void onMobbleChosen(Mobble mobble) {
		if (!Tuto.showedFight1.value) {
			BaseDialog dia = new BaseDialog(owner.ctx, (byte) 0);
			dia.setTitleResource(R.string.tuto_announce_fight2);
			dia.setPositiveButtonResource(
					R.string.tuto_announce_fight_positive_btn,
					new ConfirmYesListener(this, mobble));
			dia.setNegativeButtonResource(
					R.string.tuto_announce_fight_negative_btn,
					new ConfirmNoListener(this, mobble));
			dia.show();
		} else {
			if (owner.resultCallback != null) {
				owner.resultCallback.onResult(mobble, false);
			}
			if (owner.doneListener != null) {
				owner.doneListener.onClick(null);
			}
		}
	}
}
