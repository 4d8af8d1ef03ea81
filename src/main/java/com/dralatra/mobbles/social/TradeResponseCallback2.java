/*
 * Handles the server's answer to a trade response. It always closes the loading dialog. On success
 * it drops the trade from the shared news and deletes the mobbles the server lists, then either
 * refreshes the screen or opens TransferActivity. On failure nothing else happens.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

// responded to a trade request (confirmed response)
final class TradeResponseCallback2 implements JsonCallback {
    final PendingRequestsActivity activity;
    private final TradeTransactionRequest request;

    TradeResponseCallback2(PendingRequestsActivity pendingrequestsactivity1, TradeTransactionRequest tradetransactionrequest1) {
        activity = pendingrequestsactivity1;
        request = tradetransactionrequest1;
    }

    @Override
    public final void onResult(JSONObject jsonobject) {
        activity.loadingDialog.dismiss();
        // optInt gives 0 when "success" is missing, so such a reply is treated as a failure.
        if (jsonobject.optInt("success") == 1) {
            MobbleApplication.socialNews.mTradeTransactionRequestsForMe.remove(request);
            SocialRequests.deleteMobbles(activity, jsonobject.optJSONArray("mobblesToDelete"));
            // A friend kind id of -1 means no mobble comes back, so the list is only refreshed;
            // otherwise the transfer screen is opened with the request under "transaction" and
            // request code 1.
            if (request.friendMobbleKindId == -1) {
                activity.refreshRequests();
            } else {
                Intent intent = new Intent(activity, TransferActivity.class);
                intent.putExtra("transaction", request);
                activity.startActivityForResult(intent, 1);
            }
        }
    }
}
