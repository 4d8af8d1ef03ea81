/*
 * Releases the given SafeMediaPlayer whenever the dialog it listens to is dismissed, whether or
 * not the player was ever started.
 */
package com.dralatra.mobbles.shop;

import android.content.DialogInterface;

import com.dralatra.mobbles.util.SafeMediaPlayer;

final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    private final SafeMediaPlayer player;

    PlayerDismissListener(SafeMediaPlayer mp) {
        this.player = mp;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        player.release();
    }
}
