/*
 * Handles the server reply to a newsletter signup. It closes the please-wait dialog, then either
 * shows an error dialog or saves the address to PlayerPrefs. On success it also persists the
 * preferences, closes the signup dialog and shows a short confirmation through ProgressDialogTask.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.os.Handler;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class SubscribeResponseHandler implements JsonCallback {
	private final String email;
	private final Context context;
	private final MessageDialog progressDialog;
	private final Handler handler;
	
	final SubscribeClickListener parent;

	SubscribeResponseHandler(SubscribeClickListener parent, MessageDialog pDialog, String email2, Context ctx, Handler handler) {
		this.parent = parent;
		this.progressDialog = pDialog;
		this.email = email2;
		this.context = ctx;
		this.handler = handler;
	}
	public final void onResult(JSONObject result) {
		progressDialog.dismiss();
		// Success needs no error flag and a success value of exactly 1. Missing keys read as false
		// and 0, so an empty object counts as failure and shows the already-taken message.
		if (result.optBoolean("error") || result.optInt("success") != 1) {
			new BaseDialog(context, (byte) 0).setTitleResource(R.string.email_already_taken).show();
		} else {
			String message = "Success=" + result.optInt("success");
			progressDialog.dismiss();
			PlayerPrefs.emailForNewsletter = email;
			PlayerPrefs.savePreferences();
			this.parent.dialog.dismiss();
			// The confirmation uses the signup's handler to schedule its own dismissal, after 200
			// as passed here.
			new ProgressDialogTask(context, this.context.getString(R.string.email_saved), 200).scheduleDismiss(handler);
		}
	}
}
