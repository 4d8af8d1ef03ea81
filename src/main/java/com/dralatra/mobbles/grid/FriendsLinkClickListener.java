/*
 * Button handler for the empty-friends dialog that starts FriendsActivity, using the grid context
 * reached through the owning FriendsResponseCallback.
 */
package com.dralatra.mobbles.grid;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.social.FriendsActivity;

final class FriendsLinkClickListener implements View.OnClickListener {

    final FriendsResponseCallback parent;

    FriendsLinkClickListener(FriendsResponseCallback friendsResponseCallback) {
        parent=friendsResponseCallback;
    }

    @Override
    public void onClick(View clickedView) {


        Intent friendsIntent = new Intent(parent.grid.context, FriendsActivity.class);
        parent.grid.context.startActivity(friendsIntent);
    }
}
