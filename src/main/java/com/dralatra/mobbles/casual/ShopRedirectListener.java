/*
 * Opens Shopv3Activity with the boolean extra "moreMobDolls" set. It is reached from the resurrect
 * reply's dialog and goes back through two parent links to find the activity.
 */
package com.dralatra.mobbles.casual;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;

final class ShopRedirectListener implements View.OnClickListener {
    final ResurrectResponseCallback parent;

    ShopRedirectListener(final ResurrectResponseCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(parent.parent.activity, Shopv3Activity.class);
        intent.putExtra("moreMobDolls", true);
        parent.parent.activity.startActivity(intent);
    }
}
