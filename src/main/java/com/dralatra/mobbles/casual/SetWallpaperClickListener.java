package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.core.Wallpaper;

final class SetWallpaperClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    /**
     * Instantiates a new set wallpaper click listener.
     *
     * @param activity
     *            the parent activity
     */
    /*package*/SetWallpaperClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Deletes the activity's wallpaper by its id, then finishes the activity.
        Wallpaper.deleteById(this.activity.wallpaper.mId);
        this.activity.finish();
    }
}
