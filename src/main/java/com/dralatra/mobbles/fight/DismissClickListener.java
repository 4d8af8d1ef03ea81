/*
 * OK-button handler for the error dialog that PortResponseTask shows. It finishes the fight
 * activity, reached through the task's listener.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final PortResponseTask task;

    DismissClickListener(PortResponseTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        task.listener.activity.finish();
    }
}
