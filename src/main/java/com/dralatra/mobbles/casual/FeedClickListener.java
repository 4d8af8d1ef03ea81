/*
 * Handles a tap on the points option of a StatRewardPopup: the first tap adds the fixed amount to
 * the mobble's points, and every tap marks the popup claimed and dismisses it.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.core.Mobble;

final class FeedClickListener implements View.OnClickListener
{
    private final int amount;
    final StatRewardPopup dialog;
    private final Mobble mobble;
    
    FeedClickListener(final StatRewardPopup dialog, final Mobble mobble, final int amount) {
        super();
        this.dialog = dialog;
        this.mobble = mobble;
        this.amount = amount;
    }
    
    @Override
    public final void onClick(final View view) {
        if (!this.dialog.claimed) {
            this.mobble.addPoints(this.amount);
        }
        this.dialog.claimed = true;
        this.dialog.dismiss();
    }
}
