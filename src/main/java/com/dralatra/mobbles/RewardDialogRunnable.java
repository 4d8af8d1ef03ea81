/*
 * Runs on the UI thread, posted by NewsResponseHandler when the server reports both a reward and a
 * streak, to build and show the daily reward dialog.
 */
package com.dralatra.mobbles;

import com.dralatra.mobbles.ui.DailyRewardDialog;

final class RewardDialogRunnable implements Runnable {
    final NewsResponseHandler handler;
    private final int streakDays;
    private final int rewardAmount;

    RewardDialogRunnable(NewsResponseHandler handler, int streakDays,
            int rewardAmount) {
        this.handler = handler;
        this.streakDays = streakDays;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public void run() {
        // The dialog is kept on the activity, and closing it continues the popup queue.
        handler.activity.dailyRewardDialog =
                new DailyRewardDialog(handler.activity, streakDays,
                        rewardAmount,
                        new RewardDialogCloseListener(this));
        handler.activity.dailyRewardDialog.show();
    }
}
