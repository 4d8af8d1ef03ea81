/*
 * Positive button of FoodDialog; it opens MobbleActivity with the id of the wallpaper found for
 * the dialog's Mobble.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.casual.MobbleActivity;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.Wallpaper;

final class WallpaperClickListener
implements View.OnClickListener {
    final FoodDialog dialog;
    private final Context context;
    private final Mobble mobble;

    WallpaperClickListener(FoodDialog foodDialog, Context context, Mobble mobble) {
        this.dialog = foodDialog;
        this.context = context;
        this.mobble = mobble;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.context, MobbleActivity.class);
        // The wallpaper is looked up by the Mobble's id on each click, and findByMobbleId must
        // return a wallpaper, because its id is read directly.
        intent.putExtra("wallId", Wallpaper.findByMobbleId(this.context, this.mobble.mId).mId);
        this.context.startActivity(intent);
    }
}
