package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

import org.json.JSONObject;

/**
 * Runnable that acts on the Mobble data response once it is received.
 *
 */
final class HandleResponseRunnable implements Runnable {
    final MobbleDataCallback parent;

    private final JSONObject response;

    /**
     * @param p The parent listener
     * @param r The response from the server to parse
     */
    HandleResponseRunnable (final MobbleDataCallback p, final JSONObject r) {
        parent = p;
        response = r;
    }

    @Override
    public final void run() {
        // Any value other than success 1, including a missing field, for which optInt gives 0,
        // shows the error dialog; its OK button closes the activity.
        if (response.optInt("success") != 1) {
            // error encountered
            final BaseDialog errDialog =
                    new BaseDialog(parent.activity, (byte) 0);
            errDialog.setTitleResource(R.string.ui_sync_error);
            errDialog.setPositiveButtonResource(R.string.ui_ok,
                    new CloseOnErrorListener(this));
            errDialog.show();
        } else {
            // track how long it took to load the map
            final long dur = System.currentTimeMillis()
                    - parent.activity.resumeTime;
            AnalyticsEvents.trackLoading(parent.activity,
                    "opening_map", dur);

            parent.activity.addMobblesFromResponse(response);
        }
    }

}
