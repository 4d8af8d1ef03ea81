/*
 * JSON callback for the port request. It pairs each reply with this listener in a
 * PortResponseTask, which reaches the activity through this object's field.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class ServerResponseListener implements JsonCallback {

    final NewFightMobblesActivity activity;

    ServerResponseListener(NewFightMobblesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject response) {
        // handle the response on the UI thread
        activity.runOnUiThread(new PortResponseTask(this, response));
    }

}
