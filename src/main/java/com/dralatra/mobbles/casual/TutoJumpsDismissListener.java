/*
 * Runs when the mobble dialog closes. Only if the jumps explanation has not been shown yet, it
 * shows that explanation through Tuto.show, chaining a MoveTutoDismissListener for the following
 * move tip.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.Tuto;

final class TutoJumpsDismissListener implements DialogInterface.OnDismissListener {

	final ShowStatsClickListener parent;

	TutoJumpsDismissListener(ShowStatsClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (!Tuto.showedJumpsExplanation.value) {
			Tuto.show(this.parent.activity, this.parent.activity.handler3, Tuto.showedJumpsExplanation, 2000,
					new MoveTutoDismissListener(this));
		}
	}
}
