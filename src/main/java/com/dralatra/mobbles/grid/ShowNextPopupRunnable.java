/*
 * Posted after the mobbles reload, so the grid's activity shows its next popup only once the
 * reload is done.
 */
package com.dralatra.mobbles.grid;

/**
 * Runs after the mobbles reload and shows the activity's next popup.
 */
final class ShowNextPopupRunnable implements Runnable {

    final MobbleClickListener parent;

    ShowNextPopupRunnable(MobbleClickListener mobbleClickListener) {
        parent = mobbleClickListener;
    }

    @Override
    public void run() {
        // Goes up from the click listener, through its grid, to the grid's activity.
        parent.grid.activity.showNextPopup();
    }
}
