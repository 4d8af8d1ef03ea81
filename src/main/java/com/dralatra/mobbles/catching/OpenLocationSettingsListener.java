package com.dralatra.mobbles.catching;

import android.content.Intent;
import android.view.View;

/**
 * onClick handler that opens the location settings.
 *
 */
final class OpenLocationSettingsListener implements View.OnClickListener {
    final MapMobblesActivity activity;

    /**
     * @param a The calling activity
     */
    OpenLocationSettingsListener (final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(final View view) {
        // Starts the system location source settings screen directly from the map activity.
        activity.startActivity(new Intent(
                "android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
