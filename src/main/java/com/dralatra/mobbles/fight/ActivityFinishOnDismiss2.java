/*
 * Finishes the given fight activity when the dialog it is attached to is dismissed; its behaviour
 * matches ActivityFinishOnDismiss exactly.
 */
package com.dralatra.mobbles.fight;

import android.content.DialogInterface;

final class ActivityFinishOnDismiss2 implements DialogInterface.OnDismissListener {

    ActivityFinishOnDismiss2(NewFightMobblesActivity newFightmobblesactivity) {
        activity = newFightmobblesactivity;
    }

    final NewFightMobblesActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        activity.finish();
    }
}
