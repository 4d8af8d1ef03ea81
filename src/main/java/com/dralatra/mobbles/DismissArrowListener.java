package com.dralatra.mobbles;

import android.content.DialogInterface;

final class DismissArrowListener implements DialogInterface.OnDismissListener {
	final HomeActivity2 activity;

	DismissArrowListener(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void onDismiss(DialogInterface dlg) {
		// After the dialog closes, the helper arrow goes back to its saved target.
		this.activity.setHelperArrow(this.activity.helperArrowTarget);
		HomeActivity2.access$4000(this.activity);
	}
}
