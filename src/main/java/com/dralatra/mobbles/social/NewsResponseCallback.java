/*
 * Receives the social news response, which may arrive off the UI thread, and passes it with its
 * start time to NewsParseRunnable on the UI thread.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

// receives the news response and hands it to the UI thread
final class NewsResponseCallback implements JsonCallback {
    final PendingRequestsActivity activity;
    private final long startTime;

    NewsResponseCallback(PendingRequestsActivity pendingrequestsactivity1, long l) {
        activity = pendingrequestsactivity1;
        startTime = l;
    }

    @Override
    public final void onResult(JSONObject jsonobject) {
        // Parsing and list building touch views, so they are posted to the UI thread rather than
        // run here.
        activity.runOnUiThread(new NewsParseRunnable(this, jsonobject, startTime));
    }
}
