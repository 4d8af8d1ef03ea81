/*
 * Deletes the shown mobble from the repository, sets the wallpaper's current mobble id to 0, asks
 * the application to reload its mobbles, then closes the activity.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.MobbleRepository;

final class ExitClickListener implements View.OnClickListener {
    final MobbleActivity activity;

    ExitClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobbleRepository.delete(activity, activity.mobble);
        activity.wallpaper.mCurrentMobbleId = 0;
        MobbleApplication.getInstance().refreshMobbles();
        activity.finish();
    }
}
