/*
 * Opens the wishlist dialog for the current mobble. It dismisses the tip, vibrates for 80 ms,
 * closes any dialog already held in alertDialog, then stores and shows a new WishlistDialog and
 * requests video offers. Dismissing the new dialog triggers OnDismissTutoListener, which shows the
 * conclusion tutorial.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class MobbleInfoClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    /**
     * Instantiates a new mobble info click listener.
     *
     * @param activity
     *            the parent activity
     */
    MobbleInfoClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dismissTip();
        this.activity.vibrator2.vibrate(80L);
        // alertDialog holds one dialog at a time, so the previous one is dismissed before the
        // field is overwritten and lost.
        if (this.activity.alertDialog != null) {
            this.activity.alertDialog.dismiss();
        }
        this.activity.alertDialog = new WishlistDialog(
                this.activity, this.activity.mobble, new LaunchVideoRunnable(
                        this), MobbleActivity.canShowVideo(this.activity));
        this.activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        this.activity.alertDialog.show();
        this.activity.alertDialog
                .setOnDismissListener(new OnDismissTutoListener(
                        this));
        MobbleActivity.requestVideoOffers(this.activity);
    }
}
