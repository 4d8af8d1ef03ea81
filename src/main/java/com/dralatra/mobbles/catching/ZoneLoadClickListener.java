/*
 * Buy handler for an inactive zone: it shows a progress dialog and sends a purchase request whose
 * reply goes to LoadResponseHandler, which also dismisses that dialog.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ServerUrls;

final class ZoneLoadClickListener
implements View.OnClickListener {
    final ZoneDialog zone;
    private final Context context;
    private final Handler handler;
    private final int imageRes;

    ZoneLoadClickListener(ZoneDialog zoneDialog, Context context, Handler handler, int imageRes) {
        this.zone = zoneDialog;
        this.context = context;
        this.handler = handler;
        this.imageRes = imageRes;
    }

    @Override
    public final void onClick(View view) {
        MessageDialog messageDialog = new MessageDialog(this.context);
        messageDialog.show();
        JsonRequest jsonRequest = new JsonRequest(new LoadResponseHandler(this, messageDialog, this.imageRes, this.handler, this.context));
        jsonRequest.handler = this.handler;
        // The zone type string ("catchZone", "radarZone" or "vacuum") is passed, with 0 and false,
        // to build the purchase URL.
        jsonRequest.execute(ServerUrls.getPurchaseUrl(this.zone.getZoneType(), 0, false));
    }
}
