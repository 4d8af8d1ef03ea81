/*
 * Handles a tap on the hearts option of a MobbleRewardPopup. The first tap adds the wish's
 * levelIndex for this mobble to its points and logs the reward under the wish's string with the
 * label "hearts"; every tap marks the popup claimed and dismisses it.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.view.View;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.Wish;

final class HeartClickListener implements View.OnClickListener
{
    final MobbleRewardPopup dialog;
    private final Context context;
    private final Mobble mobble;
    private final Wish reward;
    
    HeartClickListener(final MobbleRewardPopup dialog, final Mobble mobble, final Wish reward, final Context context) {
        super();
        this.dialog = dialog;
        this.mobble = mobble;
        this.reward = reward;
        this.context = context;
    }
    
    @Override
    public final void onClick(final View view) {
        if (!this.dialog.claimed) {
            this.mobble.addPoints(this.reward.levelIndex(this.mobble));
            AnalyticsEvents.trackReward(this.context.getString(this.reward.wishId), "hearts");
        }
        this.dialog.claimed = true;
        this.dialog.dismiss();
    }
}
