/*
 * When its dialog is dismissed and the interrupteur explanation is not yet marked shown, it sets
 * the mobble's sleep to 400. It then shows that explanation through Tuto, passing 2000 and the
 * activity's close listener, and chains InterrupteurFirstHighlightDismissListener to point at the
 * menu button afterwards.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.Tuto;

final class InterrupteurExplanationDismissListener
implements DialogInterface.OnDismissListener {
    final MobbleActivity activity;

    InterrupteurExplanationDismissListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Once showedInterrupteurExplanation is true, a dismiss changes nothing: no sleep change,
        // no dialog and no refresh.
        if (!Tuto.showedInterrupteurExplanation.value) {
            this.activity.mobble.setSleep(400.0f);
            Tuto.show(this.activity, this.activity.handler3,
                    Tuto.showedInterrupteurExplanation, 2000,
                    new InterrupteurFirstHighlightDismissListener(
                            this), this.activity.onCloseListener);
            this.activity.refreshControls();
        }
    }
}
