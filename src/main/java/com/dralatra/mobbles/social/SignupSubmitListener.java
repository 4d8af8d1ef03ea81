/*
 * Validates the signup form when the create button is pressed and then hands off to
 * SignupConfirmListener. The username, email and password are checked in that order, and the first
 * failure shows an error dialog and stops. Facebook signups skip the email and password checks,
 * and the email check runs only when PlayerPrefs.emailRequired is set. After validation the
 * confirmation dialog is shown. If the marker file written after an earlier successful signup
 * exists, the request starts at once instead.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;

import java.io.File;
import java.util.regex.Pattern;

final class SignupSubmitListener implements View.OnClickListener {

    final SignupDialog dialog;
    private final EditText nameField;
    private final EditText emailField;
    private final EditText passwordField;
    /**
     * Bound to the dialog's newsletter checkbox; its state is sent as the termsAccepted argument
     * of the request.
     */
    private final CheckBox termsBox;
    private final boolean fromFacebook;
    private final String facebookId;
    private final Context context;
    private final FriendStateListener callback;

    SignupSubmitListener(SignupDialog dialog, EditText usernameEditText, EditText emailEditText,
            EditText passwordEditText, CheckBox newsletterCheckBox, boolean fromFacebook,
            String facebookId, Context context, FriendStateListener callback) {
        this.dialog = dialog;
        this.nameField = usernameEditText;
        this.emailField = emailEditText;
        this.passwordField = passwordEditText;
        this.termsBox = newsletterCheckBox;
        this.fromFacebook = fromFacebook;
        this.facebookId = facebookId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        String username = nameField.getText()
                .toString();
        String email = emailField.getText().toString().toLowerCase().trim();
        String password = passwordField.getText().toString();
        boolean acceptsNewsletter = termsBox.isChecked();

        // show invalid username error
        if (!SignupDialog.isValidUsername(username)) {
            BaseDialog invalidDialog = new BaseDialog(dialog.context, (byte) 0);
            invalidDialog.setTitle(dialog.context.getString(R.string.err_signup_invalid));
            invalidDialog.setPositiveButtonResource(R.string.btn_ok, null);
            invalidDialog.show();
            return;
        }

        // check e-mail if (and only if) needed
        if (PlayerPrefs.emailRequired) {
            Pattern emailPattern = Pattern
                    .compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\."
                            + "[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9]"
                            + "(?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0"
                            + "-9-]*[a-z0-9])?$");
            if (!emailPattern.matcher(email).matches() && !fromFacebook) {
                BaseDialog invalidDialog = new BaseDialog(dialog.context, (byte) 0);
                invalidDialog.setTitle(dialog.context.getString(R.string.err_invalid_email));
                invalidDialog.setPositiveButtonResource(R.string.btn_ok, null);
                invalidDialog.show();
                return;
            }
        }

        // skip password check if from facebook
        Pattern passwordPattern = Pattern.compile("^[a-zA-Z0-9_-]{5,40}$");
        // The password must be five to forty letters, digits, underscores or hyphens: abc12
        // passes, abc1 is too short, and abc.12 fails on the dot.
        if (!passwordPattern.matcher(password).matches() && !fromFacebook) {
            BaseDialog invalidDialog = new BaseDialog(dialog.context, (byte) 0);
            invalidDialog.setTitle(dialog.context.getString(R.string.err_invalid_password));
            invalidDialog.setPositiveButtonResource(R.string.btn_ok, null);
            invalidDialog.show();
            return;
        }

        final TextInputDialog confirmDialog = new TextInputDialog(dialog.context);
        final String text = username;

        // event listener for signup
        final String finalEmail = email;
        final String finalPassword = password;
        final boolean finalAcceptsNewsletter = acceptsNewsletter;
        // All form values are captured now, so edits made after this click do not reach the
        // request.
        View.OnClickListener signupListener = new SignupConfirmListener(this, confirmDialog, text, finalEmail,
                facebookId, finalPassword, finalAcceptsNewsletter, context, callback);

        confirmDialog.setPositiveButtonResource(R.string.btn_ok, signupListener);
        confirmDialog.setNegativeButtonResource(R.string.btn_cancel, signupListener);

        // the confirm dialog is skipped once the marker file exists
        if (!new File(Environment.getExternalStorageDirectory(), ".mobbles_m")
                .exists()) {
            confirmDialog.show();
        } else {
            // Calls the listener directly with a null view; SignupConfirmListener still reads the
            // phone id from the confirmation dialog even though it was never displayed.
            signupListener.onClick(null);
        }

    }

}
