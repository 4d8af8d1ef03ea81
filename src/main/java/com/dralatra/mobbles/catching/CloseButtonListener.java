package com.dralatra.mobbles.catching;

import android.view.View;

/**
 * onClick handler for the close button, closing the activity.
 *
 */
final class CloseButtonListener implements View.OnClickListener {
    /**
     * The activity to close.
     */
    final MapMobblesActivity activity;

    /**
     * @param a The calling activity
     */
    CloseButtonListener (final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(final View view) {
        // The clicked view is not checked, so the activity always finishes.
        activity.finish();
    }
}
