/*
 * Row click handler for a friend flagged suspicious. It shows a FriendWarningDialog with false,
 * whereas the response callback passes true when the player is the one flagged.
 */
package com.dralatra.mobbles.grid;

import android.view.View;

import com.dralatra.mobbles.social.FriendWarningDialog;

final class SuspiciousFriendClickListener implements View.OnClickListener {

    final FriendsAdapter adapter;

    SuspiciousFriendClickListener(FriendsAdapter friendsAdapter) {
        adapter=friendsAdapter;
    }

    @Override
    public void onClick(View clickedView) {
        new FriendWarningDialog(adapter.grid.context,false).show();




    }

}
