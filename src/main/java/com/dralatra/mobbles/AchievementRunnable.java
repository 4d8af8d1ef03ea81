package com.dralatra.mobbles;

import android.os.Bundle;

import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.AchievementPopup;
import com.dralatra.mobbles.casual.ShareActionDialog;

/** Runnable that shows the achievement popup for a specific achievement. */
final class AchievementRunnable implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final MActivity activity;
    
    private final Achievement achievement;
    
    //Constructor---------------------------------------------------------------
    /*package*/ AchievementRunnable(final MActivity _activity,
                                    final Achievement _achievement) {
        super();
        
        this.activity = _activity;
        achievement = _achievement;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        // pop up an alert that an achievement was unlocked
        activity.addPopup(new AchievementPopup(activity,
                                               achievement));
        // check to see if this achievement is part of the featured achievements list
        if (!Achievement.featuredAchievements.contains(achievement)) {
            // if it isn't a featured achievement, queue an extra popup for it
            final Bundle messageIdData = new Bundle();
            // Membership uses featuredAchievements.contains(), so it relies on how Achievement
            // defines equality; only non-featured achievements get the extra share popup, keyed
            // under "achievementId".
            messageIdData.putString("achievementId",
                                    achievement.key);
            // The achievement popup is always added before the share popup for the same
            // achievement.
            activity.addPopup(new ShareActionDialog(activity,
                    6,
                    messageIdData));
        }
    }
}
