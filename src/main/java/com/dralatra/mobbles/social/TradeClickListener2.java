/*
 * Accepts a trade as soon as the button is pressed, with no extra dialog, by passing it to
 * processTransaction.
 */
package com.dralatra.mobbles.social;

import android.view.View;

// accepts the trade request directly
final class TradeClickListener2 implements View.OnClickListener {
    final PendingRequestsActivity activity;
    private final TradeTransactionRequest request;

    TradeClickListener2(PendingRequestsActivity pendingrequestsactivity1, TradeTransactionRequest tradetransactionrequest1) {
        activity = pendingrequestsactivity1;
        request = tradetransactionrequest1;
    }

    @Override
    public final void onClick(View view) {
        // The activity is passed in because processTransaction is static.
        PendingRequestsActivity.processTransaction(activity, request);
    }
}
