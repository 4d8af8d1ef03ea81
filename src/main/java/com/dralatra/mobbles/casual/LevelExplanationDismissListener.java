/*
 * After the level explanation dialog closes, it reaches the activity through the
 * LevelExplanationRunnable that created it and points a help arrow at the shower button with
 * argument 2.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.R;

final class LevelExplanationDismissListener
implements DialogInterface.OnDismissListener {
    final LevelExplanationRunnable parent;


    /*package*/LevelExplanationDismissListener(
            LevelExplanationRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss(DialogInterface arg0) {
        this.parent.activity.showArrowHelp(
                this.parent.activity.findViewById(R.id.shower_button), 2);
    }
}
