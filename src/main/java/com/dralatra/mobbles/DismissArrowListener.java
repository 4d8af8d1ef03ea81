/*
 * When the dialog it is attached to closes, moves the helper arrow onto the grid button and calls
 * disableButtons on the home activity.
 */
package com.dralatra.mobbles;

import android.content.DialogInterface;

final class DismissArrowListener implements DialogInterface.OnDismissListener {
	final HomeActivity2 activity;

	DismissArrowListener(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void onDismiss(DialogInterface dlg) {
		this.activity.setHelperArrow(this.activity.gridButton);
		HomeActivity2.disableButtons(this.activity);
	}
}
