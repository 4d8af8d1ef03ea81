package com.dralatra.mobbles.ui;

import android.content.Context;
import android.view.View;

import com.dralatra.mobbles.R;

/**
 * A dialog that cannot be cancelled, with a title and a single OK button.
 * 
 */
public final class ConfirmDialog extends BaseDialog {

	public ConfirmDialog(Context context, View.OnClickListener l) {
		super(context);

		// Back presses and outside touches do not close it; l handles the OK button.
		this.setCancelable(false);
		this.setTitleResource(R.string.request_priority_upload);
		this.setPositiveButtonResource(R.string.ok, l);
	}
}
