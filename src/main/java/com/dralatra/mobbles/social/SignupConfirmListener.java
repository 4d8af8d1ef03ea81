/*
 * Sends the signup request once the user confirms. It reads the confirmation dialog's text as the
 * phone id and builds the request from the values SignupSubmitListener captured.
 * SignupTaskResponseHandler is attached to deal with the reply.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;

final class SignupConfirmListener implements View.OnClickListener {

    final SignupSubmitListener parent;
    private final TextInputDialog dialog;
    private final String username;
    private final String email;
    private final String facebookId;
    private final String password;
    private final boolean termsAccepted;
    private final Context context;
    private final FriendStateListener callback;

    SignupConfirmListener(SignupSubmitListener parent, TextInputDialog dialog, String username,
            String email, String facebookId, String password, boolean termsAccepted,
            Context context, FriendStateListener callback) {
        this.parent = parent;
        this.dialog = dialog;
        this.username = username;
        this.email = email;
        this.facebookId = facebookId;
        this.password = password;
        this.termsAccepted = termsAccepted;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The text is read at click time, so whatever was entered in the confirmation dialog is
        // what gets used.
        String phoneId = dialog.getText();
        final JsonRequest signupTask = SocialRequests.signUp(username, email, facebookId,
                password, termsAccepted, phoneId);
        
        // do signup
        signupTask.callback = new SignupTaskResponseHandler(this, context, username, callback,
                termsAccepted);

        // Stored on the SignupDialog because SignupTaskResponseHandler dismisses it through
        // parent.parent.dialog when the reply arrives.
        parent.dialog.progressDialog = new MessageDialog(context);
        parent.dialog.progressDialog.setMessageText(parent.dialog.context
                .getString(R.string.loading));
        parent.dialog.progressDialog.show();
        // Cancelling only closes this loading dialog; nothing here withdraws the request.
        parent.dialog.progressDialog
                .setOnCancelListener(new CancelDismissListener(this));

        String log = "signuptask.start(); requestListener=" + signupTask.callback.hashCode();
        // Sent last, so the callback and loading dialog are already in place before any reply.
        signupTask.send();
    }

}
