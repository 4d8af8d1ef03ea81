/*
 * Dialog button handler that clears the selected flag of the grid cell at the stored position,
 * then reloads the activity's slots, notifies the current adapter and refreshes the grid, in that
 * order.
 */
package com.dralatra.mobbles.grid;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final int position;
    final MobbleGridView grid;

    ConfirmClickListener(MobbleGridView mv, int pos) {
        grid = mv;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        grid.cells.get(position).selected = false;
        grid.activity.reloadSlots();
        grid.activity.currentAdapter.notifyDataSetChanged();
        grid.activity.refreshGrid();
    }

}
