package com.dralatra.mobbles.grid;

/**
 * Runs after the mobbles reload and shows the activity's next popup.
 */
final class RefreshRunnable2 implements Runnable {

    final MobbleClickListener parent;

    RefreshRunnable2(MobbleClickListener mobbleClickListener) {
        parent = mobbleClickListener;
    }

    @Override
    public void run() {
        parent.grid.activity.showNextPopup();
    }
}
