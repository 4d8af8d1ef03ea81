/*
 * Handles a tap on the crystal option of a StatRewardPopup: the first tap adds the fixed crystal
 * amount to the shared Wallet, and every tap marks the popup claimed and dismisses it.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.core.Wallet;

final class RewardClickListener implements View.OnClickListener
{
    private final int crystals;
    final StatRewardPopup dialog;
    
    RewardClickListener(final StatRewardPopup dialog, final int crystals) {
        super();
        this.dialog = dialog;
        this.crystals = crystals;
    }
    
    @Override
    public final void onClick(final View view) {
        if (!this.dialog.claimed) {
            Wallet.getInstance().addCristals(this.crystals);
        }
        this.dialog.claimed = true;
        this.dialog.dismiss();
    }
}
