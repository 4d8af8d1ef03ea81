/*
 * Click handler for closing the panel that only calls the activity's hideMenu, as
 * MenuCloseClickListener does.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class PanelCloseClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    PanelCloseClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideMenu();
    }
}
