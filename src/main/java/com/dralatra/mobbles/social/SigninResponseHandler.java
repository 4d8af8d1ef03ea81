/*
 * Handles the reply to a username and password sign-in request. The progress dialog is dismissed
 * first, and then the success code picks the outcome. Code 1 opens RestoreActivity and finishes
 * sign-in, and codes 2 and 3 show error dialogs. Any other value shows the timeout message,
 * including a missing code, which optInt reads as 0.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class SigninResponseHandler implements JsonCallback {

    private final SigninSubmitListener parent;
    private final String username;

    SigninResponseHandler(SigninSubmitListener parent, String username) {
        this.parent = parent;
        this.username = username;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        parent.activity.progressDialog.dismiss();

        if (jsonObject.optInt("success") == 1) {
            // sign in succeeded, goto restore
            Intent intent = new Intent(parent.activity, RestoreActivity.class);
            intent.putExtra("comesFromSignIn", true);
            // the account's name as the server knows it (the field may hold the e-mail address)
            intent.putExtra("username", jsonObject.optJSONObject("data").optString("username", username));
            parent.activity.startActivity(intent);
            parent.activity.finish();
        } else if (jsonObject.optInt("success") == 2) {
            BaseDialog dialog = new BaseDialog(parent.activity, (byte) 0);
            dialog.setTitleResource(R.string.err_fb_no_info);
            dialog.setPositiveButtonResource(R.string.btn_ok, null);
            dialog.show();
        } else if (jsonObject.optInt("success") == 3) {
            BaseDialog dialog = new BaseDialog(parent.activity, (byte) 0);
            dialog.setTitleResource(R.string.err_account_inactive);
            dialog.setPositiveButtonResource(R.string.btn_ok, null);
            dialog.show();
        } else {
            BaseDialog dialog = new BaseDialog(parent.activity, (byte) 0);
            dialog.setTitleResource(R.string.err_game_timeout_new);
            dialog.setPositiveButtonResource(R.string.btn_ok, null);
            dialog.show();
        }
    }

}
