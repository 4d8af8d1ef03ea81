/*
 * Close handler for the daily reward dialog that resumes the home activity's popup queue by
 * showing the next popup.
 */
package com.dralatra.mobbles;

import android.view.View;

final class RewardDialogCloseListener implements View.OnClickListener {
    final RewardDialogRunnable parent;

    RewardDialogCloseListener(RewardDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.handler.activity.showNextPopup();
    }
}
