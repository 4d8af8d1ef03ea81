/*
 * Opens Shopv3Activity for one MobbleSet. The listener has no context of its own:
 * owner.owner.context, two links up through the touch listener, both builds the intent and starts
 * it, and it is read at click time.
 */
package com.dralatra.mobbles.casual;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.shop.Shopv3Activity;

final class SetShopClickListener implements android.view.View.OnClickListener {

    final SetUnavailableTouchListener owner;
    private final MobbleSet set;

    SetShopClickListener(SetUnavailableTouchListener touchlistener, MobbleSet mobbleset) {
        owner = touchlistener;
        set = mobbleset;
    }

    /**
     * Opens the shop with type 3 and the set's mobble kind id, using the adapter's context reached
     * through the touch listener.
     */
    public final void onClick(View view) {
        Intent intent = new Intent(owner.owner.context, Shopv3Activity.class);
        // The shop gets two extras only: the fixed type 3 and the set's mMobbleKindId as read at
        // click time.
        intent.putExtra("type", 3);
        intent.putExtra("kindIdFirst", set.mMobbleKindId);
        owner.owner.context.startActivity(intent);
    }
}
