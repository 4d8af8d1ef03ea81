package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.Tuto;

/**
 * Posted when a meal ends: unlocks the four care buttons and the send button that onFoodGiven
 * locked. The coeurs explanation is shown only if it is not yet done.
 */
final class CoeursExplanationRunnable implements Runnable {
    final MobbleActivity activity;

    /**
     * Instantiates a new coeurs explanation runnable.
     *
     * @param activity
     *            the parent activity
     */
    /*package*/CoeursExplanationRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.foodButton.setEnabledState(true);
        this.activity.brushButton.setEnabledState(true);
        this.activity.lightButton.setEnabledState(true);
        this.activity.showerButton.setEnabledState(true);
        this.activity.sendImage.setClickable(Tuto.showedLevelExplanation.value);

        // When dismissed, the explanation points the arrow at the touch area. Controls are
        // refreshed only in this branch.
        if (!Tuto.showedCoeursExplanation.value) {
            Tuto.show(this.activity, this.activity.handler3,
                    Tuto.showedCoeursExplanation, 2000,
                    new CoeursExplanationDismissListener(
                            this), this.activity.onCloseListener);
            this.activity.refreshControls();
        }
    }
}
