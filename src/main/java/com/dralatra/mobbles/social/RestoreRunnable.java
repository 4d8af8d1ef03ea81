package com.dralatra.mobbles.social;

import android.content.Context;

import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.LogDatabase;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.SecureString;

import org.json.JSONObject;

/**
 * This response saves the restoration to internal storage, and then continues with the restore.
 */
final class RestoreRunnable implements Runnable {
    private final MessageDialog progressDialog;
    private final JSONObject data;
    private final Context context;
    final RestoreDownloadCallback outer;

    RestoreRunnable(RestoreDownloadCallback restoreDownloadCallback, MessageDialog progressDialog1,
            JSONObject json, Context c) {
        outer = restoreDownloadCallback;
        progressDialog = progressDialog1;
        data = json;
        context = c;
    }

    @Override
    public final void run() {
        // hide the progress dialog
        progressDialog.dismiss();

        // get the restore response; make a restoration object and save it
        if (data.optInt("success") == 1 && data.has("data")) {
            // if any exception is thrown, display an error popup
            try {
                // Any parse failure shows an error whose OK button finishes the activity, and
                // nothing is saved.
                outer.outer.outer.activity.restoration =
                        RestoreActivity.Restoration.fromJson(data.optJSONObject("data"));
            } catch (Exception e) {
                LogDatabase.addLog(outer.outer.outer.activity,
                        "\nRESTORATION EXCEPTION\n" + e.getMessage());
                com.c.a.b_2.a(e);
                BaseDialog error = new BaseDialog(outer.outer.outer.activity, (byte) 0);
                error.setTitleResource(2131296335);
                error.setPositiveButtonResource(2131296321, new RestoreErrorOkListener(this));
                error.show();
                return;
            }
            // store username
            outer.outer.outer.activity.restoration.mUsername =
                    new SecureString(outer.outer.outer.activity.username.getString());

            // if we successfully made a restore object, store it
            if (outer.outer.outer.activity.restoration != null) {
                // save contents to file
                ObjectStore.save(context,
                        outer.outer.outer.activity.restoration,
                        "restore.list");

                // continue with the restore
                outer.outer.outer.activity.startRestoration();
            }
        }

        // show an error
        else {
            outer.outer.outer.activity.showMessagePopup(outer.outer.outer.activity
                    .getString(2131296335));
        }
    }
}
