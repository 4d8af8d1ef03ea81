/*
 * When the animation it listens to ends, it records that a room has been clicked for the first
 * time. It then opens MobbleActivity with the wallpaper's id as the "wallId" extra, so the new
 * screen appears only after the animation finishes.
 */
package com.dralatra.mobbles.grid;

import android.content.Intent;
import android.view.animation.Animation;

import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.casual.MobbleActivity;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.ui.AnimationAdapter;

/**
 * Animation listener.
 *
 */
final class WallpaperAnimationListener extends AnimationAdapter {

    final GridActivity activity;

    private final Wallpaper wallpaper;

    WallpaperAnimationListener(GridActivity activeActivity, Wallpaper wallPaper) {
        activity = activeActivity;
        wallpaper = wallPaper;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Tuto.hasClickedOnRoomFirstTime.value = true;
        Intent i = new Intent(activity, MobbleActivity.class);
        i.putExtra("wallId", wallpaper.mId);
        activity.startActivity(i);
    }
}
