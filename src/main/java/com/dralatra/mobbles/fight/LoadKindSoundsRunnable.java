/*
 * Loads sounds into the fight's SoundPool under fixed keys in soundIds. Keys 30 and 31 come from
 * named sounds for each mobble's kind, and keys 100 to 106 (no 104) come from fixed resources.
 * Each finished batch adds one to mCountLoaded.
 */
package com.dralatra.mobbles.fight;

@SuppressWarnings("synthetic-access")
final class LoadKindSoundsRunnable implements Runnable
{
    final FightView fight;

    LoadKindSoundsRunnable(FightView fightview)
    {
        fight = fightview;
    }

    public final void run()
    {
        // With no SoundPool nothing is loaded and mCountLoaded stays unchanged.
        if (fight.soundPool != null)
        {
            // The name is "sound_" + kind id + "_3", e.g. kind id 7 gives "sound_7_3"; key 30 is
            // the player's mobble and key 31 the opponent's.
            fight.soundIds.put(30, fight.bitmapLoader.loadSound(fight.soundPool, (new StringBuilder("sound_")).append(fight.activity.myMobble.mobble.mKindId).append("_3").toString()));
            fight.soundIds.put(31, fight.bitmapLoader.loadSound(fight.soundPool, (new StringBuilder("sound_")).append(fight.activity.opponentMobble.mobble.mKindId).append("_3").toString()));
            fight.soundIds.put(101, fight.soundPool.load(fight.context, 0x7f050032, 1));
            fight.soundIds.put(102, fight.soundPool.load(fight.context, 0x7f05001f, 1));
            fight.soundIds.put(103, fight.soundPool.load(fight.context, 0x7f050016, 1));
            fight.soundIds.put(100, fight.soundPool.load(fight.context, 0x7f050033, 1));
            fight.soundIds.put(105, fight.soundPool.load(fight.context, 0x7f050015, 1));
            fight.soundIds.put(106, fight.soundPool.load(fight.context, 0x7f05001e, 1));
            ++fight.mCountLoaded;
        }
    }
}
