/*
 * Tween callback that plays a resolved round. It resets both health gauges and then chooses one
 * animation path from the item action, the result code value1, whether the round came from a
 * player action, and the draw counters. value2 and value3 are the amounts that the gauges subtract
 * and that the animations then take off again. Some paths wait for a choice animation or a 100 ms
 * delay through the Delayed* helpers, which call fightView with true.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class RoundStartCallback implements TweenCallback {



    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        boolean flag = true;
        // Each gauge is set back to the life before this round: the new life minus the attack and
        // item damages, which the animations below then take off again.
        activity.fightView.opponentPanel.setHp(activity.myMobble.mobble.getCurrentPv() - value2 - activity.myMobble.totalDamage());
        activity.fightView.playerPanel.setHp(activity.opponentMobble.mobble.getCurrentPv() - value3 - activity.opponentMobble.totalDamage());
        // An item action plays when it is set, is neither empty nor the text "null", and value1 is
        // not 3. The first argument is true only for value1 1, so value1 2 passes false.
        if (action != null && !action.equals("") && !action.equals("null")
                && value1 != 3) {
            if (value1 != 1) {
                flag = false;
            }
            activity.fightView.playFightItem(flag, action, value2, value3);
        } else if (value1 == 1) {
            if (fromAction) {
                activity.fightView.showChoiceResult(roundState.choiceType, new DelayedMoveCallback(this, value3));
            } else {
                if (roundState.isPerfect) {
                    activity.handler4.postDelayed(new DelayedMoveTask(this, value3), 100L);
                } else {
                    activity.fightView.beginTurn(value3, false);
                }
            }
        } else if (value1 == 2) {
            if (fromAction) {
                activity.fightView.showChoiceResult(roundState.choiceType, new DelayedSwitchCallback(this, value2));
            } else if (activity.forceSplit || roundState.isPerfect) {
                activity.fightView.showTransition(false, value2);
            } else {
                activity.fightView.playPlayerTurn(value2, false);
            }
        } else if (activity.consecutiveDraws != 0
                && activity.consecutiveDraws % 3 == 0 || activity.forceArmWrestling) {
            activity.fightView.showFillBar();
        } else {
            activity.fightView.playSimultaneousTurns(value2, value3);
        }
    }

    /**
     * Captures the round for the tween: s is the item action, i the result code, j and k the two
     * amounts, flag whether the round came from a player action, and choice the round's choice
     * data.
     */
    RoundStartCallback(NewFightMobblesActivity newFightmobblesactivity,
                              String s, int i, int j, int k, boolean flag, FightChoice choice) {
        activity = newFightmobblesactivity;
        action = s;
        value1 = i;
        value2 = j;
        value3 = k;
        fromAction = flag;
        roundState = choice;
    }

    final NewFightMobblesActivity activity;
    private final String action;
    private final boolean fromAction;
    private final int value1;
    private final int value2;
    private final int value3;
    private final FightChoice roundState;
}
