/*
 * Handles the OK button on a trade row with status 3. It marks the trade as read on the server
 * behind a loading dialog and passes the dialog and request to CancelTradeCallback, which handles
 * the result.
 */
package com.dralatra.mobbles.social;

import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.DebouncedClickListener;
import com.dralatra.mobbles.ui.MessageDialog;

// OK pressed on a received trade; notify the server
final class TradeRequestAcceptListener extends DebouncedClickListener {
    final TradeRequestAdapter parent;
    private final TradeTransactionRequest request;

    TradeRequestAcceptListener(TradeRequestAdapter tradeRequestAdapter1, TradeTransactionRequest tradetransactionrequest1) {
	super();
	parent = tradeRequestAdapter1;
	request = tradetransactionrequest1;
    }
    
    @Override
    public final void onDebouncedClick(View view) {
	MessageDialog messagedialog = new MessageDialog(parent.activity);
	messagedialog.setMessageText(parent.activity.getString(R.string.dialog_loading));
	messagedialog.show();
	// The loading dialog cannot be dismissed by the user, so it stays up until the callback ends
	// it.
	messagedialog.setCancelable(false);
	// The activity's handler is passed along with the callback that receives the dialog to close.
	TradeRequests.setTradeAsRead(request.mId, new CancelTradeCallback(this, messagedialog, request), parent.activity.handler).execute();
    }
}
