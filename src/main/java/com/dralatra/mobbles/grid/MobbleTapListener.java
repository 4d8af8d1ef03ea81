package com.dralatra.mobbles.grid;

import android.view.View;

import com.dralatra.mobbles.core.Mobble;

/**
 * Listener for taps on a Mobble: closes the current Mobble dialog and opens
 * the dialog of the tapped Mobble.
 */
final class MobbleTapListener implements View.OnClickListener {

    // The Mobble associated with the View that this listener is used on
    private final Mobble mobble;
    final MobbleGridView grid;

    /**
     * Default Constructor
     *
     * @param mobb
     *            The Mobble associated with the View
     */
    MobbleTapListener(MobbleGridView mv, Mobble mobb) {
        grid = mv;
        mobble = mobb;
    }

    @Override
    public void onClick(View v) {
        // The current dialog is closed first so it does not stay open behind the tapped mobble's
        // dialog.
        if (grid.mobbleDialog != null) {
            grid.mobbleDialog.dismiss();
        }

        // open the dialog of this Mobble
        grid.triggerMobbleDialog(mobble);

    }
}
