/*
 * Calls cancel on the pending trade request when the player cancels its loading dialog, so that
 * abandoning the wait also abandons the request started by TradeClickListener.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;

import com.dralatra.mobbles.util.JsonRequest;

final class TradeCancelListener implements DialogInterface.OnCancelListener {
    final TradeClickListener mParent;

    private final JsonRequest mTask;

    TradeCancelListener(TradeClickListener parent, JsonRequest task) {
        mParent = parent;
        mTask = task;
    }

    @Override
    public final void onCancel(DialogInterface arg0) {
        mTask.cancel();
    }
}
