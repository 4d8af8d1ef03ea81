/*
 * Self-rescheduling one-second countdown from 15: each run shows the seconds left and reposts
 * itself on handler4, until the tick reaches 15, when it shows zero and resets the round view.
 */
package com.dralatra.mobbles.fight;

final class CountdownTicker implements Runnable {
    final NewFightMobblesActivity activity;
    final int countDownSeconds = 15;

    CountdownTicker(NewFightMobblesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: tick 0 shows 15 and tick 14 shows 1; at tick 15 nothing is reposted, so the
        // loop ends.
        if (this.activity.animationTick == countDownSeconds) {
            this.activity.fightView.setCountdown(0);
            // Reset here so the next countdown posted on the activity starts again from 15.
            activity.animationTick = 0;
            this.activity.resetRoundView();
        } else {
            this.activity.fightView.setCountdown(countDownSeconds - this.activity.animationTick);
            this.activity.handler4.postDelayed(this, 1000);
            activity.animationTick++;
        }
    }
}
