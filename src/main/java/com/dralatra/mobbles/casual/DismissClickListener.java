/*
 * Click listener that dismisses the MobbleDialog it was given whenever its view is clicked.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final MobbleDialog dialog;

	DismissClickListener(MobbleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}

}
