package com.dralatra.mobbles.grid;

import android.view.View;

/**
 * Closes the grid's mobble dialog; does nothing when none is open.
 */
final class DismissClickListener implements View.OnClickListener {

    final MobbleGridView grid;

    DismissClickListener(MobbleGridView mv) {
        grid = mv;
    }

    /**
     * Dismisses the current Mobble dialog, if there is one.
     */
    @Override
    public void onClick(View v) {
        if (grid.mobbleDialog != null) {
            grid.mobbleDialog.dismiss();
        }
    }
}
