package com.dralatra.mobbles.casual;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final WallpaperDialog dialog;
	
	CancelClickListener(WallpaperDialog dialog) {
		this.dialog = dialog;
	}
	public final void onClick(View arg0) {
		// Cancels the dialog, as the back key does, so the caller's setOnCancelListener runs.
		dialog.getDialog().cancel();
	}
}
