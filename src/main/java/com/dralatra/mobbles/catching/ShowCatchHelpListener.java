/*
 * Swaps the result dialog for the catch help dialog; HelpDismissListener, set right after show,
 * runs the result dialog's dismiss callback when help closes.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

import com.dralatra.mobbles.core.TimerPrefs;

final class ShowCatchHelpListener implements View.OnClickListener {
	final CatchResultDialog owner;

	ShowCatchHelpListener(final CatchResultDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		CatchZone dia = new CatchZone(owner.handler, owner.ctx,
				TimerPrefs.getInstance().isFlagSet());
		dia.show();
		dia.setOnDismissListener(new HelpDismissListener(this));
		owner.dismiss();
	}
}
