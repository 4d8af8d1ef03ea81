/*
 * Runs on the UI thread with the server reply that carries the fight server port. On success it
 * stores the port in preferences as tcp_port, then creates a FightSocket on that port with the
 * activity as listener and starts it. Any other outcome shows an error dialog whose OK button
 * finishes the activity.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

import org.json.JSONObject;

final class PortResponseTask implements Runnable {

    final ServerResponseListener listener;

    private final JSONObject response;

    PortResponseTask(ServerResponseListener listener, JSONObject response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        int success = response.optInt("success");
        // failed stays true unless every step through start() completes. A success flag other than
        // 1, missing data, a missing port or any exception all lead to the dialog.
        boolean failed = true;
        if (success == 1 && response.has("data")) {
            try {
                int port = response.getJSONObject("data").getInt("fightServerPort");
                NewFightMobblesActivity.getPreferences().edit().putInt("tcp_port", port).commit();

                listener.activity.connection = new FightSocket(port);
                listener.activity.connection.listener = listener.activity;
                listener.activity.connection.start();
                failed = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (failed) {
            final BaseDialog dialog = new BaseDialog(listener.activity, (byte) 0);
            dialog.setTitleResource(R.string.fight_error)
                    .setPositiveButtonResource(R.string.ok, new DismissClickListener(this))
                    .show();
        }
    }
}
