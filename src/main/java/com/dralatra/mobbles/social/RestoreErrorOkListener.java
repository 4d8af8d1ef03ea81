package com.dralatra.mobbles.social;

import android.view.View;

/**
 * Called when the user clicks the "OK" button on error responses.
 */
final class RestoreErrorOkListener implements View.OnClickListener {
    final RestoreRunnable outer;

    RestoreErrorOkListener(RestoreRunnable restoreRunnable) {
        outer = restoreRunnable;
    }

    /**
     * OK on the error closes the whole restore screen, reached through the chain of owners.
     */
    @Override
    public final void onClick(View v) {
        // finish the activity
        outer.outer.outer.outer.activity.finish();
    }
}
