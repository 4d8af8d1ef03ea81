/*
 * Handles the server reply to a Facebook sign-in. The progress dialog is closed first, so it never
 * stays up whatever the outcome. A success code of 1 with data.username opens RestoreActivity for
 * that account, marked as coming from sign-in, and finishes the sign-in activity.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class RestoreResponseHandler implements JsonCallback {

    final FacebookMeCallback owner;

    RestoreResponseHandler(FacebookMeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        owner.owner.owner.activity.progressDialog.dismiss();
        if (jsonObject.optInt("success") == 1) {
            try {
                // A missing data object or username throws here, is printed, and falls through to
                // the error message in the same way as a failed call.
                String userName = jsonObject.getJSONObject(
                        "data").getString("username");
                Intent intent = new Intent(owner.owner.owner.activity, RestoreActivity.class);
                intent.putExtra("comesFromSignIn", true);
                intent.putExtra("username", userName);
                owner.owner.owner.activity.startActivity(intent);
                owner.owner.owner.activity.finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // if we get here it means the call to the server failed
        SigninActivity.showSigninMessage(owner.owner.owner.activity,
                R.string.err_fb_no_info);
    }

}
