/*
 * Click handler that sells a wallpaper. It credits 25 crystals, deletes the wallpaper by id,
 * reloads the activity's slots and notifies the current adapter. It plays the sale sound only when
 * effects are on, then shows a confirmation dialog.
 */
package com.dralatra.mobbles.grid;

import android.content.Context;
import android.view.View;

import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.SafeMediaPlayer;

final class WallpaperClickListener implements View.OnClickListener {

    private final Wallpaper wallpaper;

    final MobbleGridView grid;

    WallpaperClickListener(MobbleGridView mv, Wallpaper walla) {
        grid = mv;
        wallpaper = walla;
    }

    /**
     * Removes the wallpaper, credits 25 crystals and tells the player.
     */
    @Override
    public void onClick(View clickedView) {

        Wallet.getInstance().addCristals(25);
        Context context = grid.context;
        Wallpaper.deleteById(wallpaper.mId);
        // Slots are reloaded before the adapter is notified, so the redraw uses cells without the
        // deleted wallpaper.
        grid.activity.reloadSlots();
        grid.activity.currentAdapter.notifyDataSetChanged();
        if (OptionsSettings.fxOn)
            SafeMediaPlayer.create(grid.context, R.raw.sound_vente).start();


        new BaseDialog(grid.context, (byte) 0)
                .setTitle(grid.context.getString(R.string.dialog_delete_wallpaper_msg))
                .setPositiveButtonResource(R.string.ui_ok, null).show();

    }

}
