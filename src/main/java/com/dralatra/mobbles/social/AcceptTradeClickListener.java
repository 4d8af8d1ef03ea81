package com.dralatra.mobbles.social;

import android.view.View;
import android.widget.Button;

import com.dralatra.mobbles.ui.DebouncedClickListener;
import com.dralatra.mobbles.ui.MessageDialog;

/**
 * Client listener for click events for Accept trade and Decline trade buttons; sends appropriate
 * request to the server. On response the pending requests screen is refreshed.
 */
final class AcceptTradeClickListener extends DebouncedClickListener {
    private final Button button;
    private final TradeTransactionRequest request;
    final TradeRequestAdapter outer;

    AcceptTradeClickListener(TradeRequestAdapter tradeRequestAdapter,
            Button acceptButton, TradeTransactionRequest req) {
        outer = tradeRequestAdapter;
        button = acceptButton;
        request = req;
    }

    @Override
    public final void onDebouncedClick(View v) {

        // make a popup
        MessageDialog tradingMessage = new MessageDialog(outer.activity);
        tradingMessage.setMessageText(outer.activity.getString(2131296325));
        tradingMessage.show();
        // The popup cannot be cancelled by the user; AcceptTradeResponseCallback dismisses it when
        // the answer arrives.
        tradingMessage.setCancelable(false);

        // respond to the trade request
        boolean accepted = v == button;
        TradeRequests.respondToTrade(outer.activity, request.mId,
                accepted, new AcceptTradeResponseCallback(this, request, tradingMessage, accepted),
                outer.activity.handler).start();
    }
}
