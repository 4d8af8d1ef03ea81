package com.dralatra.mobbles.catching;

import android.view.View;

/**
 * onClick handler that finishes the activity.
 *
 */
final class FinishClickListener implements View.OnClickListener {
    final MapMobblesActivity activity;

    /**
     * @param a The calling activity
     */
    FinishClickListener (final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(final View view) {
        // The clicked view is ignored; this always finishes the map activity that created the
        // listener.
        activity.finish();
    }
}
