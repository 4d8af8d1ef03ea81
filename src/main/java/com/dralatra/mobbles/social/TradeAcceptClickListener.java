/*
 * Accepts a trade from the button. If Wallpaper.getFirstWithoutMobble returns null, it first shows
 * a WallpaperDialog and processes the trade from that dialog's listener; otherwise it processes
 * the trade at once.
 */
package com.dralatra.mobbles.social;

import android.view.View;

import com.dralatra.mobbles.casual.WallpaperDialog;
import com.dralatra.mobbles.core.Wallpaper;

final class TradeAcceptClickListener implements View.OnClickListener {
    final PendingRequestsActivity activity;
    private final TradeTransactionRequest request;

    TradeAcceptClickListener(PendingRequestsActivity pendingrequestsactivity1, TradeTransactionRequest tradetransactionrequest1) {
        activity = pendingrequestsactivity1;
        request = tradetransactionrequest1;
    }

    @Override
    public final void onClick(View view) {
        // A null result sends the trade through the dialog, so processing waits until the dialog's
        // button is pressed.
        if (Wallpaper.getFirstWithoutMobble() == null) {
            (new WallpaperDialog(activity, activity.handler, new TradeConfirmClickListener(this, request))).show();
        } else
        {
            PendingRequestsActivity.processTransaction(activity, request);
            return;
        }
    }
}
