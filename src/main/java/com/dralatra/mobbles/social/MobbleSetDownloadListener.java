package com.dralatra.mobbles.social;

import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;

/**
 * Updates the restore progress while a set downloads and runs the next step when it is done.
 */
final class MobbleSetDownloadListener implements ShopItemListener2 {
    final MobbleSetDownloadRunnable outer;

    MobbleSetDownloadListener(MobbleSetDownloadRunnable mobbleSetDownloadRunnable) {
        outer = mobbleSetDownloadRunnable;
    }

    @Override
    public final void onSuccess(ShopItem shopitem) {
        // update the counts
        outer.activity.doneCount++;
        int progress = (100 * outer.activity.doneCount) / outer.activity.totalCount;
        outer.activity.showProgress(progress);

        // do the next execution
        outer.activity.runNextStep();
    }

    /**
     * On failure the set is skipped and the next step is started, so the restore goes on.
     */
    @Override
    public final void onFailure() {
        // do the next execution
        outer.activity.runNextStep();
    }

    @Override
    public final void onProgress(float ratio) {
        // set the download progress as a ratio of the final progress
        outer.activity.doneCount++;

        // get the base, and a ratio from this
        float ratioOfProgress = 1.0f / outer.activity.totalSteps;
        // base is the share of steps no longer pending. For example, 2 of 10 steps pending gives
        // 80, and ratio then adds ratio / 10.
        int base =
                100 - (int) (((float) outer.activity.pendingTasks.size()) / outer.activity.totalSteps * 100);
        outer.activity.showProgress((int) (base + ratioOfProgress * ratio));
    }
}
