/*
 * Switches the activity's panels between two layouts. Visible shows the happiness bar, restarts
 * uiRunnable on handler3, and either hides the menu or restarts the mobble view. Hidden stops
 * uiRunnable and shows the menu with the title hidden.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class VisibilityRunnable implements Runnable {
    private final boolean visible;
    final MobbleActivity activity;
    private final boolean hideButton;
    
    VisibilityRunnable(final MobbleActivity activity2, final boolean visible, final boolean hideButton) {
        super();
        activity = activity2;
        this.visible = visible;
        this.hideButton = hideButton;
    }
    
    @Override
    public final void run() {
        activity.happinessBar.setVisible(visible);
        // The title is hidden once sleep reaches 1000; the hidden branch below hides it in every
        // case.
        if (activity.mobble.mSleep >= 1000.0f) {
            activity.titleLabel.setVisibility(View.GONE);
        }
        else {
            activity.titleLabel.setVisibility(View.VISIBLE);
        }
        activity.refreshMenuItems();
        if (visible) {
            // Removing the runnable before posting it leaves only this one copy pending from this
            // post.
            activity.handler3.removeCallbacks(activity.uiRunnable);
            activity.handler3.post(activity.uiRunnable);
            if (hideButton) {
                activity.menuContainer.setVisibility(View.GONE);
            }
            else {
                // The view is paused and then set running to restart it; any exception is printed
                // and ignored.
                activity.mobbleView.pause();
                activity.showProgress(false);
                try {
                    activity.mobbleView.setRunning(true);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else {
            activity.handler3.removeCallbacks(activity.uiRunnable);
            activity.menuContainer.setVisibility(View.VISIBLE);
            activity.titleLabel.setVisibility(View.GONE);
        }
    }
}
