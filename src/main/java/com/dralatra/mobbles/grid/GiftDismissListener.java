/*
 * When the dialog this listens to is dismissed, it counts one more gift in the shared player
 * stats, checks the gift1 achievement against them and saves the count under "nbGifts". The
 * activity's giftsEnabled flag is false during the update and true afterwards.
 */
package com.dralatra.mobbles.grid;

import android.content.DialogInterface;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.PlayerStats;

final class GiftDismissListener implements DialogInterface.OnDismissListener {

    final GridActivity activity;

    GiftDismissListener(GridActivity activeActivity) {
        activity = activeActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.giftsEnabled = false;
        final PlayerStats stats = MobbleApplication.achievementStore;

        Achievement.gift1.unlocked = false;
        stats.gifts.addValue(1);
        Achievement.checkSome(stats, Achievement.gift1);

        PlayerStats.saveStat("nbGifts", stats.gifts);

        activity.giftsEnabled = true;
    }
}
