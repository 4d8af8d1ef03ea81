/*
 * Completion listener that frees the attack sound clip started by PlayAttackSoundCallback once
 * that clip finishes playing.
 */
package com.dralatra.mobbles.fight;

import android.media.MediaPlayer;

import com.dralatra.mobbles.util.SafeMediaPlayer;

@SuppressWarnings("synthetic-access")
final class AttackSoundReleaseListener implements MediaPlayer.OnCompletionListener
{
    final PlayAttackSoundCallback owner;
    private final SafeMediaPlayer sound;

    AttackSoundReleaseListener(PlayAttackSoundCallback playattacksoundcallback, SafeMediaPlayer safemediaplayer)
    {
        owner = playattacksoundcallback;
        sound = safemediaplayer;
    }

    public final void onCompletion(MediaPlayer mediaplayer)
    {
        // Stops and then releases the stored clip, not the MediaPlayer argument; a released clip
        // cannot be started again.
        sound.stop();
        sound.release();
    }
}
