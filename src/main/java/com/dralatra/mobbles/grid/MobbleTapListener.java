package com.dralatra.mobbles.grid;

import android.view.View;

import com.dralatra.mobbles.core.Mobble;

/**
 * Listener for the "send to a friend" button of a Mobble: closes the current
 * Mobble dialog and opens the friends dialog for the Mobble.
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
        // The current dialog is closed first so it does not stay open behind the friends
        // dialog.
        if (grid.mobbleDialog != null) {
            grid.mobbleDialog.dismiss();
        }

        // pick the friend whose room gets this Mobble
        MobbleGridView.showFriendsDialog(grid, mobble);

    }
}
