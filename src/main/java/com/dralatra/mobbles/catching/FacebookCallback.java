package com.dralatra.mobbles.catching;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

/**
 * Callbacks for a Facebook dialog, logging the result.
 *
 */
final class FacebookCallback implements FacebookDialog.Callback {
    /**
     * Refers back to this Activity.
     */
    final MapMobblesActivity activity;

    /**
     * @param a The calling activity
     */
    FacebookCallback (final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void onError(final FacebookDialog.PendingCall pendingCall,
                              final Exception error, final Bundle data) {
        // Errors are only logged under the tag Mfb; nothing is shown to the user and the activity
        // is not touched.
        Log.e("Mfb", String.format("Error: %s", error.toString()));
    }

    @Override
    public final void onComplete(final FacebookDialog.PendingCall pendingCall, final Bundle data) {
        // Completion is only logged; the data bundle is not inspected.
        Log.i("Mfb", "Success!");
    }
}
