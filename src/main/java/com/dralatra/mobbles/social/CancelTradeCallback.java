/*
 * Handles the server's answer to cancelling a trade offer. It re-enables the originating listener
 * and closes the progress popup. It then drops the request from the global pending list and from
 * the activity's list, shows a popup built from the friend's Mobble, and refreshes the requests.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

/**
 * Handles responses from the server when canceling a trade offer.
 */
final class CancelTradeCallback implements JsonCallback {
    private final TradeTransactionRequest request;
    private final MessageDialog progressDialog;
    final TradeRequestAcceptListener parent;

    CancelTradeCallback(TradeRequestAcceptListener parentClickListener,
            MessageDialog progressDialog, TradeTransactionRequest req) {
        parent = parentClickListener;
        this.progressDialog = progressDialog;
        this.request = req;
    }

    /**
     * The JSON body is not read, so every response takes this same path.
     */
    @Override
    public final void onResult(JSONObject json) {
        // enable buttons
        parent.enable();

        // dismiss message popup
        progressDialog.dismiss();

        // remove from user's pending trades
        if (MobbleApplication.socialNews != null
                && MobbleApplication.socialNews.mTradeTransactionRequestsForMe != null) {
            // Removal from the global list is guarded by the null checks above; the activity's own
            // list below is removed from without a guard.
            MobbleApplication.socialNews.mTradeTransactionRequestsForMe.remove(request);
        }
        parent.parent.activity.tradeRequests.remove(request);

        // show confirmation popup
        Mobble mobble = new Mobble();
        // Only kind and name are copied into a fresh Mobble, which is what the popup is given to
        // show.
        mobble.mKindId = request.friendMobbleKindId;
        mobble.mName = request.friendMobbleName;
        PendingRequestsActivity
                .showEggDialog(parent.parent.activity, mobble, new CancelTradeDismissListener(this));

        parent.parent.activity.refreshRequests();
    }
}
