/*
 * Click handler that delegates to the activity's hideMenu, the same action that
 * HideMenuClickListener and PanelCloseClickListener perform.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class MenuCloseClickListener
implements View.OnClickListener {
    final MobbleActivity activity;

    MenuCloseClickListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideMenu();
    }
}
