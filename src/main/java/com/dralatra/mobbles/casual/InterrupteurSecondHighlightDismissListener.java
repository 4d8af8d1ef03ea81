/*
 * Dismiss hook chained by InterrupteurRetryDismissListener. It reaches the activity through that
 * parent and shows a help arrow at the menu button, exactly as the first highlight listener does.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.R;

final class InterrupteurSecondHighlightDismissListener
implements DialogInterface.OnDismissListener {
    final InterrupteurRetryDismissListener parent;

    InterrupteurSecondHighlightDismissListener(
            InterrupteurRetryDismissListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.parent.activity.showArrowHelp(
                this.parent.activity.findViewById(R.id.menuButton), 2);
    }
}
