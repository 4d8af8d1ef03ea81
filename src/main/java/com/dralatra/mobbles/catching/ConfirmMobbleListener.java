package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

import com.dralatra.mobbles.core.Mobble;

/**
 * Dialog onClick handler that requests catching the given Mobble.
 *
 */
final class ConfirmMobbleListener implements DialogInterface.OnClickListener {
    final MapMobblesActivity activity;

    private final Mobble mobble;

    /**
     * @param a The calling activity
     * @param m The Mobble being captured
     */
    ConfirmMobbleListener (final MapMobblesActivity a, final Mobble m) {
        activity = a;
        mobble = m;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The which argument is not checked, so any button this listener is attached to requests
        // the catch of the stored Mobble.
        activity.onCatchRequested(mobble);
    }
}
