package com.dralatra.mobbles.social;

import android.content.DialogInterface;

/**
 * Cancel listener for the "trade cancelled" popup; does nothing.
 */
final class CancelTradeDismissListener implements DialogInterface.OnCancelListener {
    final CancelTradeCallback owner;

    CancelTradeDismissListener(CancelTradeCallback callback) {
        owner = callback;
    }

    /**
     * Cancelling the confirmation popup needs no action; the lists were already updated.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {

    }
}
