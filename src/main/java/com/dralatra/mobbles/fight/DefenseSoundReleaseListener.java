/*
 * Completion listener paired with PlayDefenseSoundCallback: when the defense clip ends, it stops
 * and releases the clip so its media resources are freed.
 */
package com.dralatra.mobbles.fight;

import android.media.MediaPlayer;

import com.dralatra.mobbles.util.SafeMediaPlayer;

@SuppressWarnings("synthetic-access")
final class DefenseSoundReleaseListener implements MediaPlayer.OnCompletionListener
{
    final PlayDefenseSoundCallback owner;
    private final SafeMediaPlayer sound;

    DefenseSoundReleaseListener(PlayDefenseSoundCallback playdefensesoundcallback, SafeMediaPlayer safemediaplayer)
    {
        owner = playdefensesoundcallback;
        sound = safemediaplayer;
    }

    public final void onCompletion(MediaPlayer mediaplayer)
    {
        // Acts on the stored clip and ignores the MediaPlayer passed in; the released clip can't
        // be reused.
        sound.stop();
        sound.release();
    }
}
