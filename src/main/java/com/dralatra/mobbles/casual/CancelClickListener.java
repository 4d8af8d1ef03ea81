package com.dralatra.mobbles.casual;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final WallpaperDialog dialog;
	
	CancelClickListener(WallpaperDialog dialog) {
		this.dialog = dialog;
	}
	public final void onClick(View arg0) {
		// The cancel listener is optional; when none is set the click does nothing.
		if (dialog.cancelListener != null) {
			dialog.cancelListener.onCancel(null);
		}
	}
}
