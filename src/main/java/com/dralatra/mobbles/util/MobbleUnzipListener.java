/*
 * Receives MobbleLoader callbacks for the mobble that ResourceExtractor queues from the preload
 * zip. Progress is ignored; the loaded mobble is marked, saved to the database, and the app's
 * mobble list is refreshed.
 */
package com.dralatra.mobbles.util;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;

final class MobbleUnzipListener implements LoadListener
{
    final MobbleUnzipTask task;

    MobbleUnzipListener(final MobbleUnzipTask task) {
        this.task = task;
    }
    
    @Override
    public final void onProgress(final float n) {
    }
    
    @Override
    public final void onLoaded(final Mobble mobble) {
        new StringBuilder().append("mobble unzippe ").append(mobble.mKindId).toString();
        // The egg id is set to 4 and saved before mobbles are refreshed.
        mobble.mEggId = 4;
        mobble.saveToDatabase();
        MobbleApplication.getInstance().refreshMobbles();
    }
}
