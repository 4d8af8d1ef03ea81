/*
 * Closes the Mobblepedia screen when the bound view is clicked. It reaches the activity through
 * the load callback it was built with, so the confirm dialog's button ends the screen after a
 * failed list load.
 */
package com.dralatra.mobbles.mobblepedia;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {
    final PediaLoadCallback callback;

    FinishClickListener(PediaLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        this.callback.activity.finish();
    }
}
