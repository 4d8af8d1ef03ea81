package com.dralatra.mobbles.catching;

import android.content.Intent;
import android.view.View;

/**
 * onClick handler that opens the developer settings, falling back to the
 * general settings screen.
 *
 */
final class OpenDevSettingsListener implements View.OnClickListener {
    final MapMobblesActivity activity;

    /**
     * @param a The calling activity
     */
    OpenDevSettingsListener (final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(final View view) {
        // open developer settings
        final Intent intent =
                new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");

        // resolveActivity returns null when nothing handles the developer settings action;
        // starting such an intent would throw, so the general settings screen is opened instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // in case we can't launch directly to developer settings...
            activity.startActivity(new Intent("android.settings.SETTINGS"));
        } else {
            activity.startActivity(intent);
        }
    }
}
