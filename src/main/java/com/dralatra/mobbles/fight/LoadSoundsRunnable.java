/*
 * Loads the fight's shared sound set into the SoundPool and records each returned pool id in
 * soundIds under the key that playSound is later called with. Keys used by the callbacks here,
 * such as 10 to 12, 27, 33, 34 and 42, are all filled by this batch; keys 30 and 31 come from
 * LoadKindSoundsRunnable instead. Finishing the batch adds one to mCountLoaded, as
 * LoadKindSoundsRunnable also does.
 */
package com.dralatra.mobbles.fight;

final class LoadSoundsRunnable implements Runnable
{
    final FightView fight;

    LoadSoundsRunnable(FightView fightview)
    {
        fight = fightview;
    }

    public final void run()
    {
        // Without a SoundPool the whole batch is skipped and mCountLoaded is not incremented.
        if (fight.soundPool != null)
        {
            // SoundPool.load returns an id at once and decodes the sound asynchronously, so a key
            // exists in soundIds before its audio is ready; every sound gets priority 1.
            fight.soundIds.put(11, fight.soundPool.load(fight.context, 0x7f05004f, 1));
            fight.soundIds.put(10, fight.soundPool.load(fight.context, 0x7f05004e, 1));
            fight.soundIds.put(12, fight.soundPool.load(fight.context, 0x7f050043, 1));
            fight.soundIds.put(13, fight.soundPool.load(fight.context, 0x7f05003d, 1));
            fight.soundIds.put(15, fight.soundPool.load(fight.context, 0x7f050047, 1));
            fight.soundIds.put(16, fight.soundPool.load(fight.context, 0x7f050048, 1));
            fight.soundIds.put(17, fight.soundPool.load(fight.context, 0x7f05004a, 1));
            fight.soundIds.put(18, fight.soundPool.load(fight.context, 0x7f050049, 1));
            fight.soundIds.put(19, fight.soundPool.load(fight.context, 0x7f05004b, 1));
            fight.soundIds.put(20, fight.soundPool.load(fight.context, 0x7f05001d, 1));
            fight.soundIds.put(21, fight.soundPool.load(fight.context, 0x7f050019, 1));
            fight.soundIds.put(22, fight.soundPool.load(fight.context, 0x7f050064, 1));
            fight.soundIds.put(23, fight.soundPool.load(fight.context, 0x7f050001, 1));
            // Keys 24 and 33 load the same resource, giving two separate pool ids for one sound.
            fight.soundIds.put(24, fight.soundPool.load(fight.context, 0x7f05004d, 1));
            fight.soundIds.put(25, fight.soundPool.load(fight.context, 0x7f050041, 1));
            fight.soundIds.put(27, fight.soundPool.load(fight.context, 0x7f05001c, 1));
            fight.soundIds.put(28, fight.soundPool.load(fight.context, 0x7f050034, 1));
            fight.soundIds.put(29, fight.soundPool.load(fight.context, 0x7f050035, 1));
            fight.soundIds.put(39, fight.soundPool.load(fight.context, 0x7f050044, 1));
            fight.soundIds.put(33, fight.soundPool.load(fight.context, 0x7f05004d, 1));
            fight.soundIds.put(34, fight.soundPool.load(fight.context, 0x7f050042, 1));
            // Keys 305 to 309 map to five consecutive resources.
            fight.soundIds.put(305, fight.soundPool.load(fight.context, 0x7f050036, 1));
            fight.soundIds.put(306, fight.soundPool.load(fight.context, 0x7f050037, 1));
            fight.soundIds.put(307, fight.soundPool.load(fight.context, 0x7f050038, 1));
            fight.soundIds.put(308, fight.soundPool.load(fight.context, 0x7f050039, 1));
            fight.soundIds.put(309, fight.soundPool.load(fight.context, 0x7f05003a, 1));
            fight.soundIds.put(37, fight.soundPool.load(fight.context, 0x7f050045, 1));
            fight.soundIds.put(38, fight.soundPool.load(fight.context, 0x7f050046, 1));
            fight.soundIds.put(40, fight.soundPool.load(fight.context, 0x7f050017, 1));
            fight.soundIds.put(41, fight.soundPool.load(fight.context, 0x7f050018, 1));
            fight.soundIds.put(42, fight.soundPool.load(fight.context, 0x7f05003f, 1));
            // Counted once for the whole batch, not once per sound.
            ++fight.mCountLoaded;
        }
    }
}
