/*
 * Second sound of an effect: ScheduleEffectCallback posts this task 500 ms after its own sound,
 * and it plays a sound chosen by the enemy effect id.
 */
package com.dralatra.mobbles.fight;

@SuppressWarnings("synthetic-access")
final class DelayedEffectRunnable implements Runnable
{
    final ScheduleEffectCallback owner;
    private final int enemyEffectId;

    DelayedEffectRunnable(ScheduleEffectCallback schedulecallback, int i)
    {
        owner = schedulecallback;
        enemyEffectId = i;
    }

    public final void run()
    {
        int i;
        // Id 1 gives sound key 11, id 2 gives 10, and any other id, including 0 or a negative,
        // gives 12.
        if (enemyEffectId == 1)
            i = 11;
        else if (enemyEffectId == 2)
            i = 10;
        else
            i = 12;
        owner.fight.playSound(i);
    }
}
