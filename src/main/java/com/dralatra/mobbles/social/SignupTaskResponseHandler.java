/*
 * Handles the server reply to a signup request according to its success code. Both hint views on
 * SignupDialog are hidden first, so only the hint for this reply shows. Code 1 writes the marker
 * file, closes the loading and signup dialogs, and sends updateMyMobbles, whose reply
 * FriendSaveResponseHandler turns into a friend-state callback. Codes 2, 3 and 5 show a hint and
 * an error dialog, while 4 or any other value shows the timeout message.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.JsonRequest;

import org.json.JSONObject;

import java.io.File;

final class SignupTaskResponseHandler implements JsonCallback {

    final SignupConfirmListener parent;
    private final Context context;
    private final String username;
    private final FriendStateListener callback;
    private final boolean fromFacebook;

    SignupTaskResponseHandler(SignupConfirmListener parent, Context context, String username,
            FriendStateListener callback, boolean fromFacebook) {
        this.parent = parent;
        this.context = context;
        this.username = username;
        this.callback = callback;
        this.fromFacebook = fromFacebook;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        String log = "taskComplete = " + jsonObject.optInt("success");
        // A missing code becomes -1 and lands in the final branch; for example, an empty object {}
        // gives -1 and shows the timeout dialog.
        int success = jsonObject.optInt("success", -1);

        parent.parent.dialog.takenView.setVisibility(View.GONE);
        parent.parent.dialog.invalidView.setVisibility(View.GONE);

        if (success == 1) {
            // create ".mobbles_m" file in the sdcard directory
            File sdCard = Environment.getExternalStorageDirectory();
            File f = new File(sdCard, ".mobbles_m");
            try {
                // createNewFile returns false if the file already exists, and any failure is
                // printed and ignored, so signup still completes. Once the file exists,
                // SignupSubmitListener skips the confirmation dialog on later signups.
                f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The loading dialog closes first, then the signup dialog itself, since the account
            // now exists.
            parent.parent.dialog.progressDialog.dismiss();
            parent.parent.dialog.getDialog().dismiss();

            JsonRequest saveTask = SocialRequests.updateMyMobbles();
            // The signed-up username and the flag received as fromFacebook are passed on to the
            // friend callback.
            saveTask.callback = new FriendSaveResponseHandler(this, username, callback,
                    fromFacebook);
            saveTask.send();
        }

        // error 2, taken name
        else if (success == 2) {
            // Every error branch dismisses the loading dialog but leaves the signup dialog open so
            // the input can be corrected.
            parent.parent.dialog.progressDialog.dismiss();

            // on of the returned errors was "taken" (invalid username), put up
            // a message
            parent.parent.dialog.takenView.setVisibility(View.VISIBLE);

            BaseDialog takenDialog = new BaseDialog(parent.parent.dialog.context, (byte) 0);
            takenDialog.setTitle(context.getString(R.string.err_signup_username_taken));
            takenDialog.setPositiveButtonResource(R.string.btn_ok, null);
            takenDialog.show();
        }

        // error 3, invalid characters
        else if (success == 3) {
            parent.parent.dialog.progressDialog.dismiss();
            parent.parent.dialog.invalidView.setVisibility(View.VISIBLE);

            BaseDialog invalidDialog = new BaseDialog(parent.parent.dialog.context, (byte) 0);
            invalidDialog.setTitle(context.getString(R.string.err_signup_username_invalid_chars));
            invalidDialog.setPositiveButtonResource(R.string.btn_ok, null);
            invalidDialog.show();
        }

        // error 5, invalid email
        else if (success == 5) {
            parent.parent.dialog.progressDialog.dismiss();
            // The invalid-email case reuses invalidView, the same hint shown for invalid
            // characters.
            parent.parent.dialog.invalidView.setVisibility(View.VISIBLE);

            BaseDialog invalidDialog = new BaseDialog(parent.parent.dialog.context, (byte) 0);
            invalidDialog.setTitle(context.getString(R.string.err_signup_email_invalid));
            invalidDialog.setPositiveButtonResource(R.string.btn_ok, null);
            invalidDialog.show();
        }

        // error 4, generic error
        else if (success == 4) {
            parent.parent.dialog.progressDialog.dismiss();

            BaseDialog errorDialog = new BaseDialog(parent.parent.dialog.context, (byte) 0);
            errorDialog.setTitle(parent.parent.dialog.context.getString(R.string.err_game_timeout_new));
            errorDialog.setPositiveButtonResource(R.string.btn_ok, null);
            errorDialog.show();
        } else {
            // Unknown codes, including -1, get the same message as code 4.
            parent.parent.dialog.progressDialog.dismiss();

            BaseDialog errorDialog = new BaseDialog(parent.parent.dialog.context, (byte) 0);
            errorDialog.setTitle(context.getString(R.string.err_game_timeout_new));
            errorDialog.setPositiveButtonResource(R.string.btn_ok, null);
            errorDialog.show();
        }

    }

}
