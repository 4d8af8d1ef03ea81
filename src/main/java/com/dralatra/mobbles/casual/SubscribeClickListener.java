/*
 * Handles the newsletter submit button. An address that fails the check brings up an error dialog
 * with an OK button. A valid one shows a please-wait dialog and starts an asynchronous JSON
 * request. Its reply goes to SubscribeResponseHandler with that dialog, the address, the context
 * and the handler.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.HexUtil;
import com.dralatra.mobbles.util.ServerUrls;

final class SubscribeClickListener implements View.OnClickListener {
	private final EditText emailField;
	private final Context context;
	private final Handler handler;
	final EmailSignupDialog dialog;

	SubscribeClickListener(EmailSignupDialog dialog2, EditText edittext, Context ctx, Handler handler) {
		this.dialog = dialog2;
		this.emailField = edittext;
		this.context = ctx;
		this.handler = handler;
	}
	public final void onClick(View v) {
		String email = emailField.getText().toString();

		// Only validation sees the lower-cased text, while the URL and the saved preference use
		// the address as typed.
		if (!HexUtil.isValidEmail(email.toLowerCase())) {
			new BaseDialog(this.context, (byte) 0).setTitleResource(R.string.invalid_email).setPositiveButton("OK", null).show();
		} else {
			MessageDialog progressDialog = new MessageDialog(this.context);
			progressDialog.setMessageText(this.context.getString(R.string.please_wait));
			progressDialog.show();
			JsonRequest downloader = new JsonRequest(new SubscribeResponseHandler(this, progressDialog, email, this.context, handler));
			StringBuilder originUrlBuilder = new StringBuilder(String.valueOf(ServerUrls.getBaseUrl(true)));
			originUrlBuilder.append("factory/subscribeNewsletter/").append(email);
			originUrlBuilder.append("/").append(PlayerPrefs.username);
			String originUrl = originUrlBuilder.toString();
			downloader.execute(new String[] {originUrl});
		}
	}
}
