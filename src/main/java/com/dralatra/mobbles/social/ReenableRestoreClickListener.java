package com.dralatra.mobbles.social;

import android.view.View;

/**
 * Re-enable the Restore button on click of the negative button.
 */
final class ReenableRestoreClickListener implements View.OnClickListener {
    final RestoreClickListener outer;

    ReenableRestoreClickListener(RestoreClickListener restoreClickListener) {
        outer = restoreClickListener;
    }

    /**
     * Undoes the disable from RestoreClickListener when the user declines the confirmation.
     */
    @Override
    public final void onClick(View v) {
        outer.activity.positiveButton.setEnabled(true);
    }
}
