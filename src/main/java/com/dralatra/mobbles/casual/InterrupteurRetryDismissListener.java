/*
 * Same flow as InterrupteurExplanationDismissListener, but it chains
 * InterrupteurSecondHighlightDismissListener. If the interrupteur explanation is not yet marked
 * shown, it sets sleep to 400, shows the explanation through Tuto with 2000 and the close
 * listener, and refreshes the controls.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.Tuto;

final class InterrupteurRetryDismissListener
implements DialogInterface.OnDismissListener {
    final MobbleActivity activity;

    InterrupteurRetryDismissListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!Tuto.showedInterrupteurExplanation.value) {
            this.activity.mobble.setSleep(400.0f);
            Tuto.show(this.activity, this.activity.handler3,
                    Tuto.showedInterrupteurExplanation, 2000,
                    new InterrupteurSecondHighlightDismissListener(
                            this), this.activity.onCloseListener);
            this.activity.refreshControls();
        }
    }
}
