/*
 * Click handler that does nothing but ask the activity to hide its menu, whatever view it is
 * attached to.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class HideMenuClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    HideMenuClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideMenu();
    }
}
