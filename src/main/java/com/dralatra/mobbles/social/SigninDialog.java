/*
 * Runs the forgot-password exchange from the sign-in screen. The constructor copies the e-mail
 * from the sign-in screen into its own field. Send shows a wait dialog and sends the trimmed
 * address with this dialog as callback. onResult closes the wait dialog and opens a result dialog
 * chosen by the success code.
 */
package com.dralatra.mobbles.social;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.JsonRequest;

import org.json.JSONObject;

/**
 * Forgot-password dialog of the sign-in screen: the player types the account's e-mail address and
 * the server mails a new password (social/forgotPassword). The e-mail field of the sign-in screen
 * fills it in. Answers: 1 sent, 2 no account with that address.
 */
public final class SigninDialog extends BaseDialog implements View.OnClickListener, JsonCallback {

	private final SigninActivity activity;
	private final EditText emailField;
	private MessageDialog waitDialog;

	public SigninDialog(SigninActivity activity) {
		super(activity, (byte) 0);
		this.activity = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.forgot_password, null);
		MActivity.styleText((TextView) view.findViewById(R.id.forgot_password_text), activity);
		emailField = (EditText) view.findViewById(R.id.forgot_password_email);
		// Copied once, when the dialog is built; later edits to either field do not reach the
		// other.
		emailField.setText(activity.emailField.getText());
		setContentView(view);
		setPositiveButtonResource(R.string.send, this);
		setNegativeButtonResource(R.string.btn_cancel, null);
	}

	/** Send: asks the server to mail a new password. */
	@Override
	public void onClick(View v) {
		waitDialog = MessageDialog.showMessage(activity, activity.getString(R.string.chargement));
		// Spaces around the address are not sent. An empty field is still sent.
		JsonRequest request = SocialRequests.forgotPassword(emailField.getText().toString().trim());
		request.callback = this;
		request.send();
	}

	@Override
	public void onResult(JSONObject result) {
		// onClick sets waitDialog before the request goes out, so it exists when the answer
		// arrives.
		waitDialog.dismiss();
		int success = result.optInt("success");
		// Any code other than 1 or 2 shows the timeout message, for example 0 when "success" is
		// missing.
		int message = success == 1 ? R.string.password_sent
				: success == 2 ? R.string.err_unknown_email : R.string.err_game_timeout_new;
		new BaseDialog(activity, (byte) 0).setTitleResource(message).setPositiveButtonResource(R.string.btn_ok, null)
				.show();
	}
}
