/*
 * Runs when the round may begin. It points the fight view's background clip at the tension sound,
 * then posts the round setup on handler4, so the setup runs after this step and not inside it.
 */
package com.dralatra.mobbles.fight;

/**
 * Starts a round once the link to the fight server is up: the fight view takes over the music clip
 * beginRound has just started, then the round is set up (items, effects, wheel and countdown).
 */
final class BeginRoundTask implements Runnable {
    final NewFightMobblesActivity activity;

    BeginRoundTask(NewFightMobblesActivity activity, boolean isPlayerTurn) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.fightView.bgmClip = activity.tensionSound;
        // Posting, rather than running RoundSetupTask directly, queues the setup behind whatever
        // handler4 already holds.
        activity.handler4.post(new RoundSetupTask(activity));
    }
}
