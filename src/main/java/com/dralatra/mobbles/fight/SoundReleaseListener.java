/*
 * Completion listener that stops and releases a media clip owned by the fight view once playback
 * ends, so each one-shot clip frees its player.
 */
package com.dralatra.mobbles.fight;

import android.media.MediaPlayer;

import com.dralatra.mobbles.util.SafeMediaPlayer;

@SuppressWarnings("synthetic-access")
final class SoundReleaseListener
    implements MediaPlayer.OnCompletionListener
{
    final FightView fight;
    private final SafeMediaPlayer mediaClip;

    SoundReleaseListener(FightView fightview, SafeMediaPlayer safemediaplayer)
    {
        fight = fightview;
        mediaClip = safemediaplayer;
    }

    public final void onCompletion(MediaPlayer mediaplayer)
    {
        // Uses the stored clip, not the MediaPlayer argument.
        mediaClip.stop();
        mediaClip.release();
    }
}
