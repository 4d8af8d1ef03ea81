/*
 * Dialog whose dismiss also unbinds the drawables of its content view, printing and swallowing any
 * Exception either step throws.
 */
package com.dralatra.mobbles.util;

import android.app.Dialog;
import android.content.Context;

import com.dralatra.mobbles.MActivity;

public class SafeDialog extends Dialog {
	
	public SafeDialog(final Context context) {
		super(context);
	}
	
	@Override
	public void dismiss(){
		try {
			super.dismiss();
			MActivity.unbindDrawables(getWindow().findViewById(android.R.id.content));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
