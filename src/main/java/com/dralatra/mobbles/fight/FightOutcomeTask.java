/*
 * Records a finished fight in the shared PlayerStats, checks the matching achievements and saves
 * each counter it changes. Every run adds pendingAnimations to the perfects counter. A victory
 * then counts either a win or, when capture is set, a capture. A defeat counts only when capture
 * is false. The callback is handed to the activity first and is run here only if popupQueue is
 * empty at the end.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.PlayerStats;

import java.util.Date;

/**
 * Updates the achievement statistics once a fight has ended.
 */
final class FightOutcomeTask implements Runnable {

    final NewFightMobblesActivity activity;

    private final Runnable callback;

    private final boolean victory;

    private final boolean capture;

    FightOutcomeTask(NewFightMobblesActivity activity, Runnable callback, boolean victory, boolean capture) {
        this.activity = activity;
        this.callback = callback;
        this.victory = victory;
        this.capture = capture;
    }

    @Override
    public final void run() {
        // The callback is registered before the achievement checks. The last line runs it directly
        // only when no popup is queued; otherwise it is left to the activity's after-popup
        // handling.
        activity.setAfterPopup(callback);
        PlayerStats data = MobbleApplication.achievementStore;
        // The activity's pendingAnimations value is what is counted as this fight's perfects.
        data.perfects.addValue(activity.pendingAnimations);
        Achievement.checkSome(data, Achievement.perfects10);
        Achievement.checkSome(data, Achievement.perfects50);
        Achievement.checkSome(data, Achievement.perfects150);
        PlayerStats.saveStat("nbPerfects", data.perfects);

        if (victory) {
            if (!capture) {
                data.victories.addValue(1);
                Achievement.checkSome(data, Achievement.victory1);
                Achievement.checkSome(data, Achievement.victory5);
                Achievement.checkSome(data, Achievement.victory50);
                Achievement.checkSome(data, Achievement.victory150);
                PlayerStats.saveStat("nbVictories", data.victories);
            } else {
                PlayerStats data2 = MobbleApplication.achievementStore;
                // Date.getHours gives the local hour from 0 to 23. Hours 22 to 5 count as night
                // and 6 to 9 as morning; 10 to 21 count as neither. For example, 23 goes to night,
                // 7 to morning and 14 to neither.
                int night = new Date().getHours();
                int mobbleLevel = activity.opponentMobble.mobble.getLevel();

                data2.captures.addValue(1);
                if ((night < 22) && (night > 5)) {
                    if ((night >= 6) && (night <= 9)) {
                        data2.capturesAtMorning.addValue(1);
                        PlayerStats.saveStat("nbCapturesAtMorning", data2.capturesAtMorning);
                    }
                } else {
                    data2.capturesAtNight.addValue(1);
                    PlayerStats.saveStat("nbCapturesAtNight", data2.capturesAtNight);
                }
                // This counter also counts opponents above level 15.
                if (mobbleLevel >= 15) {
                    data2.capturesOfLevel15.addValue(1);
                    PlayerStats.saveStat("nbCapturesOfMobbleLevel15", data2.capturesOfLevel15);
                }
                // These checks run only after the capture, time-of-day and level counters above
                // have been updated.
                Achievement.checkSome(data2, Achievement.catch3);
                Achievement.checkSome(data2, Achievement.catch25);
                Achievement.checkSome(data2, Achievement.catch50);
                Achievement.checkSome(data2, Achievement.catch100);
                Achievement.checkSome(data2, Achievement.catchNight);
                Achievement.checkSome(data2, Achievement.catchMorning);
                Achievement.checkSome(data2, Achievement.catch1Level15);
                Achievement.checkSome(data2, Achievement.catch10Level15);
                Achievement.checkSome(data2, Achievement.catch25Level15);
                // The total capture counter is saved after the checks. The night, morning and
                // level counters were saved as they changed.
                PlayerStats.saveStat("nbCaptures", data2.captures);
            }
        } else {
            // A failed capture changes no statistic except perfects.
            if (!capture) {
                data.defeats.addValue(1);
                Achievement.checkSome(data, Achievement.defeats);
                PlayerStats.saveStat("nbDefeats", data.defeats);
            }
        }
        if (activity.popupQueue.size() == 0)
            callback.run();
    }
}
