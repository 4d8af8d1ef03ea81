/*
 * Receives the server's JSON reply for one Mobble kind and turns it into an InfoActivity launch.
 * The loading dialog shown by MobbleClickListener is dismissed first in every case. On success the
 * fields under "data" become a Mobble plus intent extras; otherwise a confirm dialog appears and
 * the user stays on the grid.
 */
package com.dralatra.mobbles.mobblepedia;

import android.content.Intent;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.ConfirmDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class InfoLoadCallback implements JsonCallback {
    final MobblePediaActivity activity;
    private final MessageDialog loadingDialog;
    private final int kindId;

    InfoLoadCallback(MobblePediaActivity activity, MessageDialog loadingDialog, int kindId) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.kindId = kindId;
    }

    @Override
    public final void onResult(JSONObject result) {

        this.loadingDialog.dismiss();

        // handle success/error
        if (result.optInt("success") == 1) {
            Intent infoIntent = new Intent(this.activity, InfoActivity.class);
            // From here on, result is the "data" object, not the whole reply.
            result = result.optJSONObject("data");
            String name = result.optString("name", "");
            String desc = result.optString("descr", "");
            String trivia = result.optString("trivia", "");

            // Egg extras are added only when the reply has an "egg" object; InfoActivity checks
            // for eggName to decide whether to show its egg button.
            if (result.has("egg")) {
                String eggName = result.optJSONObject("egg").optString("name");
                int eggId = result.optJSONObject("egg").optInt("id");
                infoIntent.putExtra("eggName", eggName);
                infoIntent.putExtra("eggId", eggId);
            }
            // optBoolean gives false when the key is absent, so the info screen shows its
            // cannot-catch panel.
            infoIntent.putExtra("catchable", result.optBoolean("catchable"));

            infoIntent.putExtra("weather", result.optString("weather"));
            if (result.has("weather")) infoIntent.putExtra("weather", result.optString("weather"));

            Mobble m = new Mobble();
            // The kind id comes from the tapped cell, not from the reply.
            m.mKindId = this.kindId;
            m.mName = name;
            m.mDescription = desc;
            m.mHeight = result.optString("height");
            m.mWeight = result.optString("weight");
            infoIntent.putExtra("mobble", m);
            activity.startActivity(infoIntent);
        }
        else {
            ConfirmDialog dialog = new ConfirmDialog(activity, null);
            dialog.show();
        }
    }
}
