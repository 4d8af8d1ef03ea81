/*
 * Adds a message popup to the activity's popup queue. Its text is the player's level name, which
 * PlayerPrefs reads when run() executes, not when the runnable is built.
 */
package com.dralatra.mobbles;

import com.dralatra.mobbles.achievements.MessageDialog;
import com.dralatra.mobbles.core.PlayerPrefs;

final class AchievementSyncRunnable implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final MActivity activity;

    //Constructor---------------------------------------------------------------
    /*package*/ AchievementSyncRunnable(final MActivity _activity) {
        super();
        
        this.activity = _activity;
    }

    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        // Each run queues one more MessageDialog through addPopup, so running this twice shows the
        // dialog twice.
        this.activity
                .addPopup(new MessageDialog(this.activity,
                        PlayerPrefs.getLevelName(this.activity)));
        return;
    }
}
