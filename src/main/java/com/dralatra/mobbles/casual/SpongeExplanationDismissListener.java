/*
 * On dismiss of the sponge explanation, it reaches the activity through the
 * SpongeExplanationRunnable that created it and shows a help arrow at the shower button with
 * argument 2.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.R;

final class SpongeExplanationDismissListener
implements DialogInterface.OnDismissListener {
    final SpongeExplanationRunnable parent;

    SpongeExplanationDismissListener(SpongeExplanationRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.parent.activity.showArrowHelp(
                this.parent.activity.findViewById(R.id.shower_button), 2);
    }
}
