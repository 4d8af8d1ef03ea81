package com.dralatra.mobbles.catching;

import android.view.View;

/**
 * OnClick event handler for pressing the "recenter" button.
 *
 */
final class ClearSelectionListener implements View.OnClickListener {
    final MapMobblesActivity activity;

    /**
     * @param a The calling activity
     */
    ClearSelectionListener (final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(final View v) {
        // Without a known position there is nothing to recenter on, so the click is ignored and
        // the button stays visible.
        if (activity.currentPoint != null) {
            activity.mapView.setCenter(activity.currentPoint);
            activity.recenterButton.setVisibility(View.INVISIBLE);
        }
    }

}
