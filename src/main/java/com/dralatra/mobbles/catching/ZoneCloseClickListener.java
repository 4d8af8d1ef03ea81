/*
 * Click handler for an active zone's button; it only dismisses the zone dialog.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

final class ZoneCloseClickListener
implements View.OnClickListener {
    final ZoneDialog zone;

    ZoneCloseClickListener(ZoneDialog zoneDialog) {
        this.zone = zoneDialog;
    }

    @Override
    public final void onClick(View view) {
        this.zone.dismiss();
    }
}
