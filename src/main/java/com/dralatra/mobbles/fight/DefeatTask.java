/*
 * Posted after the defeat animation, it closes the fight as a loss.
 */
package com.dralatra.mobbles.fight;

/**
 * Runs once the defeat animation has played: the fight ends as lost.
 */
final class DefeatTask implements Runnable {
    final NewFightMobblesActivity activity;

    DefeatTask(NewFightMobblesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // false tells endFight that the player lost.
        activity.endFight(false);
    }
}
