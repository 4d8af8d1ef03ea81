/*
 * Starts the given SafeMediaPlayer when its dialog appears, but only while OptionsSettings.fxOn is
 * true; otherwise showing the dialog plays nothing.
 */
package com.dralatra.mobbles.shop;

import android.content.DialogInterface;

import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.util.SafeMediaPlayer;

final class PlayerShowListener implements DialogInterface.OnShowListener {
    private final SafeMediaPlayer player;

    PlayerShowListener(SafeMediaPlayer mp) {
        this.player = mp;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (OptionsSettings.fxOn) {
            player.start();
        }
    }
}
