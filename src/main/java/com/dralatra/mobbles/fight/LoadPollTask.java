/*
 * Checks whether the fight view's mCountLoaded equals 2. If it does, the loading view is removed;
 * otherwise this same instance is reposted on handler4 after 300 ms, so polling continues until
 * the count matches.
 */
package com.dralatra.mobbles.fight;

final class LoadPollTask implements Runnable {

    final FightLoadListener listener;

    LoadPollTask(FightLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        String DEBUG = "handler post before resources loaded mFightView.mCountLoaded=" + listener.activity.fightView.mCountLoaded;
        // polls until the fight view has loaded its resources
        if (listener.activity.fightView.mCountLoaded == 2) {
            listener.activity.removeLoadingView();
        } else {
            listener.activity.handler4.postDelayed(this, 300);
        }
    }

}
