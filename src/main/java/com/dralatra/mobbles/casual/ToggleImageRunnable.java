/*
 * Redraws the happiness bar. When the flag is set, it also swaps the gauge image and the name
 * label background for their gold drawables.
 */
package com.dralatra.mobbles.casual;

import android.widget.ImageView;
import com.dralatra.mobbles.R;

final class ToggleImageRunnable implements Runnable {
    final MobbleActivity activity;
    private final boolean flag;

    ToggleImageRunnable(final MobbleActivity activity, final boolean flag) {
        super();
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // A false flag only redraws the bar; it does not swap the images back.
        if (flag) {
            activity.happinessBar.invalidate();
            ((ImageView)activity.findViewById(2131100134)).setImageResource(R.drawable.interface_jauge_big_gold_334x129);
            activity.nameLabel.setBackgroundResource(R.drawable.interface_compteur_bas_gold_2_bis_116x60);
        }
        else {
            activity.happinessBar.invalidate();
        }
    }
}
