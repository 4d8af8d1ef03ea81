package com.dralatra.mobbles.social;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;
import com.dralatra.mobbles.util.LogDatabase;

import org.json.JSONObject;

/**
 * This is called when we respond to a trade request (either accept it or decline it).
 */
final class AcceptTradeResponseCallback implements JsonCallback {
    private final TradeTransactionRequest request;
    private final MessageDialog progressDialog;
    private final boolean accept;
    final AcceptTradeClickListener outer;

    AcceptTradeResponseCallback(AcceptTradeClickListener acceptTradeClickListener,
            TradeTransactionRequest req, MessageDialog tradingMessage, boolean accepted) {
        outer = acceptTradeClickListener;
        request = req;
        progressDialog = tradingMessage;
        accept = accepted;

    }

    /**
     * The progress popup is dismissed and the button re-enabled before the result is read, so both
     * happen for every result, including errors.
     */
    @SuppressWarnings("boxing")
    @Override
    public final void onResult(JSONObject json) {
        // log the response to the in-app log
        LogDatabase.addLog(outer.outer.activity,
                "\noRespond onTaskComplete" + " trId=" + request.mId);

        // dismiss message popup
        progressDialog.dismiss();

        // re-enable click on trade button
        outer.enable();

        // optInt gives 0 when "success" is missing or not a number, which lands in the error
        // branch.
        int result = json.optInt("success");
        switch (result) {
            // successful
            case 1:
                // remove from user's pending trades
                MobbleApplication.socialNews.mTradeTransactionRequestsForMe.remove(request);
                // An accepted request stays in the activity list and is passed on with the
                // server's data; only a declined one is removed here.
                if (accept) {
                    PendingRequestsActivity.openTransfer(outer.outer.activity, request,
                            json.optJSONObject("data").toString());
                }

                else {
                    // remove trade request
                    outer.outer.activity.tradeRequests.remove(request);
                }
                // remove mobbles listed by the server
                SocialRequests.deleteMobbles(outer.outer.activity,
                        json.optJSONArray("mobblesToDelete"));
                break;

            // Result 3 keeps the request in the activity list but sets its status to 5, and shows
            // a message instead of the error dialog.
            case 3:
                // remove from user's pending trades
                MobbleApplication.socialNews.mTradeTransactionRequestsForMe.remove(request);
                request.mStatus = 5;
                PendingRequestsActivity.showErrorMessage(outer.outer.activity,
                        2131296636);
                break;

            // any other error
            case 0:
            case 2:
            case 4:
            default:
                // show an error message
                BaseDialog msg = new BaseDialog(outer.outer.activity, (byte) 0);
                msg.setTitleResource(2131296335);
                msg.setPositiveButtonResource(2131296321, null);
                msg.show();
        }

        // Runs after every result, so the list shows the removal or status change made above.
        outer.outer.activity.refreshRequests();
    }
}
