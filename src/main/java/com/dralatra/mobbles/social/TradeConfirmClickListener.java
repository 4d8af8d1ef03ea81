/*
 * Button listener of the WallpaperDialog shown by TradeAcceptClickListener; when pressed, it
 * processes the trade that was put on hold.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;

final class TradeConfirmClickListener implements DialogInterface.OnClickListener {
    final TradeAcceptClickListener parent;
    private final TradeTransactionRequest request;

    TradeConfirmClickListener(TradeAcceptClickListener tradeacceptclicklistener1, TradeTransactionRequest tradetransactionrequest1) {
        parent = tradeacceptclicklistener1;
        request = tradetransactionrequest1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity comes from the parent listener, which holds the screen the dialog was
        // opened from.
        PendingRequestsActivity.processTransaction(parent.activity, request);
    }
}
