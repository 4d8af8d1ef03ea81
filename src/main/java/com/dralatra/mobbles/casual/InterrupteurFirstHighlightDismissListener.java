/*
 * Last step of the chain started by InterrupteurExplanationDismissListener. On dismiss of the
 * interrupteur explanation, it reaches the activity through that parent and shows a help arrow at
 * the menu button with argument 2.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.R;

final class InterrupteurFirstHighlightDismissListener
implements DialogInterface.OnDismissListener {
    final InterrupteurExplanationDismissListener parent;

    InterrupteurFirstHighlightDismissListener(
            InterrupteurExplanationDismissListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.parent.activity.showArrowHelp(
                this.parent.activity.findViewById(R.id.menuButton), 2);
    }
}
