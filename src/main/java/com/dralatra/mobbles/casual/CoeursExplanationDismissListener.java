/*
 * Dismiss hook for the coeurs explanation dialog: it reaches the activity through the runnable
 * that created it and shows a help arrow at the touch area, with arguments 1 and 180.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

final class CoeursExplanationDismissListener
implements DialogInterface.OnDismissListener {
    final CoeursExplanationRunnable parent;

    CoeursExplanationDismissListener(CoeursExplanationRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.parent.activity.showArrowHelpAt(this.parent.activity.touchArea,
                1, 180);
    }
}
