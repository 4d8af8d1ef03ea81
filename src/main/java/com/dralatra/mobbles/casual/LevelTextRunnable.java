/*
 * Writes the wallet's current cristal count into the status label.
 */
package com.dralatra.mobbles.casual;

import android.widget.TextView;

import com.dralatra.mobbles.core.Wallet;

/** Updates the cristals counter */
final class LevelTextRunnable implements Runnable {
    final MobbleActivity activity;

    LevelTextRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final TextView label = activity.statusLabel;
        // The returned instance is thrown away; the count comes from the static getCristals.
        Wallet.getInstance();
        // Concatenating with "" turns the int count into the label's text.
        label.setText("" + Wallet.getCristals());
    }
}
