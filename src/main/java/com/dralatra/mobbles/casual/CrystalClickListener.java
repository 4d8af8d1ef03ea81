/*
 * Handles a tap on the crystal option of a MobbleRewardPopup. On the first claim it adds the
 * wish's type value to the shared Wallet as crystals and logs the reward under the wish's string
 * with the label "crystals".
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.view.View;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wish;

final class CrystalClickListener implements View.OnClickListener
{
    final MobbleRewardPopup dialog;
    private final Context context;
    private final Wish reward;
    
    CrystalClickListener(final MobbleRewardPopup dialog, final Wish reward, final Context context) {
        super();
        this.dialog = dialog;
        this.reward = reward;
        this.context = context;
    }
    
    @Override
    public final void onClick(final View view) {
        if (!this.dialog.claimed) {
            Wallet.getInstance().addCristals(this.reward.type);
            AnalyticsEvents.trackReward(this.context.getString(this.reward.wishId), "crystals");
        }
        // Runs on every tap, so a second tap before the popup closes grants nothing.
        this.dialog.claimed = true;
        this.dialog.dismiss();
    }
}
