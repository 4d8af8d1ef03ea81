package com.dralatra.mobbles.casual;

import android.widget.ImageView;

final class ToggleImageRunnable implements Runnable {
    final MobbleActivity activity;
    private final boolean flag;

    ToggleImageRunnable(final MobbleActivity activity, final boolean flag) {
        super();
        this.activity = activity;
        this.flag = flag;
    }

    /**
     * The happiness bar refreshes in both cases. Only a true flag also swaps the image and the
     * name label's background.
     */
    @Override
    public final void run() {
        if (flag) {
            activity.happinessBar.invalidate();
            ((ImageView)activity.findViewById(2131100134)).setImageResource(2130837921);
            activity.nameLabel.setBackgroundResource(2130837913);
        }
        else {
            activity.happinessBar.invalidate();
        }
    }
}
