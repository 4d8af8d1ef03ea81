package com.dralatra.mobbles;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.social.FriendsActivity;
import com.dralatra.mobbles.social.SignupActivity;

/**
 * Utility Listener
 * 
 * Listener for opening the Friend section, or the sign-up screen when the player is not signed up
 *
 */
final class HomeFriendsClickListener implements View.OnClickListener {
    final HomeActivity2 homeActivity;

    HomeFriendsClickListener(HomeActivity2 activity) {
        homeActivity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        // The home activity is notified before the target screen is chosen and started.
        HomeActivity2.vibrate(homeActivity);

        Intent localIntent = new Intent();

        // isSignedUp is read on each click, so signing up changes the target on the next click
        // without a new listener.
        if (PlayerPrefs.signedUp)
            localIntent.setClass(homeActivity, FriendsActivity.class);
        else {
            localIntent.setClass(homeActivity, SignupActivity.class);
        }
        homeActivity.startActivity(localIntent);
    }
    
}
