package com.dralatra.mobbles.casual;

import android.view.View;

// opens the mobble dialog and shows the jumps tip once it is dismissed
final class ShowStatsClickListener implements View.OnClickListener {

	final MobbleActivity activity;

	ShowStatsClickListener(MobbleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.vibrator2.vibrate(80L);
		this.activity.progressDialog = new MobbleDialog(this.activity, this.activity.mobble, this.activity.bitmapCache);
		this.activity.progressDialog.show();
		// The listener is set after show; it still fires, since the dialog closes only later.
		this.activity.progressDialog.setOnDismissListener(new TutoJumpsDismissListener(this));
		this.activity.dismissTip();
	}
}
