/*
 * Click listener that ends the activity it was given, closing that screen when its view is tapped.
 */
package com.dralatra.mobbles.casual;

import android.app.Activity;
import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
	private final Activity activity;
	final WallpaperDialogClickListener parent;

	FinishActivityClickListener(WallpaperDialogClickListener dialog2, Activity activity) {
		this.parent = dialog2;
		this.activity = activity;
	}
	public final void onClick(View v) {
		activity.finish();
	}
}
