/*
 * Shows the wish-list tutorial through Tuto.show with its shown flag and the activity's close
 * listener, and attaches WishListDismissListener so the next step runs when it closes.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.Tuto;

final class WishListTutoRunnable implements Runnable {
    final MobbleActivity activity;

    WishListTutoRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        final DialogInterface.OnDismissListener callback = new WishListDismissListener(this);
        Tuto.show(activity, activity.handler3, Tuto.showedWishListExplanation, callback, activity.onCloseListener);
    }
}
