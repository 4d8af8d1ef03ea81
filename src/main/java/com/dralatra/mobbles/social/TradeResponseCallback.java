/*
 * Handles the reply to a trade request. It closes the loading dialog. When the reply has a success
 * code, it shows the matching message and forwards the reply's mobblesToDelete array to
 * SocialRequests.deleteMobbles. On code 1 it also records the trade locally in socialNews and
 * reruns updateTradeStatuses. The profile view is refreshed at the end in every case.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class TradeResponseCallback implements JsonCallback {
    final TradeClickListener mParent;

    private final MessageDialog waitDialog;

    TradeResponseCallback(TradeClickListener parent, MessageDialog waitDialog) {
        mParent = parent;
        this.waitDialog = waitDialog;
    }

    @Override
    public final void onResult(JSONObject result) {
        waitDialog.dismiss();
        // A reply without "success" skips both the message and the deletion step, but it is still
        // followed by the refresh.
        if (result.has("success")) {
            int resultCode = result.optInt("success");

            if (resultCode == 1) {
                // Only the two kind ids and the friend's name are filled in. mStatus stays 0, so
                // updateTradeStatuses gives this request no pending mark and leaves it out of the
                // for-me list.
                TradeTransactionRequest req = new TradeTransactionRequest();

                req.friendMobbleKindId = mParent.mActivity.friendMobble.mKindId;
                req.mMyMobbleKindId = mParent.mActivity.ownMobble.mKindId;
                req.usernameFriend = mParent.mActivity.friend.mName;

                mParent.mActivity.socialNews.mTradeTransactionRequests.add(req);
                mParent.mActivity.socialNews.updateTradeStatuses();
                // The view refreshes here, before the dialog, and again at the end of onResult.
                mParent.mActivity.refreshView();

                // Only this success dialog is stored, in the activity's menuDialog; the other
                // messages are not kept.
                mParent.mActivity.menuDialog = new BaseDialog(mParent.mActivity, (byte) 0).setTitleResource(
                        R.string.mobble_traded_desc).setPositiveButtonResource(R.string.ok, null).show();
            } else if (resultCode == 3) {
                new BaseDialog(mParent.mActivity, (byte) 0).setTitleResource(R.string.mobble_not_available)
                        .setPositiveButtonResource(R.string.ok, null).show();
            } else if (resultCode == 2) {
                new BaseDialog(mParent.mActivity, (byte) 0).setTitleResource(R.string.trading_not_enabled)
                        .setPositiveButtonResource(R.string.ok, null).show();
            } else if (resultCode == 5) {
                new BaseDialog(mParent.mActivity, (byte) 0).setTitleResource(R.string.waiting_for_previous_yours)
                        .setPositiveButtonResource(R.string.ok, null).show();
            } else if (resultCode == 4) {
                new BaseDialog(mParent.mActivity, (byte) 0).setTitleResource(R.string.waiting_for_previous_theirs)
                        .setPositiveButtonResource(R.string.ok, null).show();
            } else if (resultCode == 6) {
                new BaseDialog(mParent.mActivity, (byte) 0).setTitleResource(R.string.fight_side_missing)
                        .setPositiveButtonResource(R.string.ok, null).show();
            }

            // Runs for every code. optJSONArray gives null when the key is absent.
            SocialRequests.deleteMobbles(mParent.mActivity, result.optJSONArray("mobblesToDelete"));
        }

        mParent.mActivity.refreshView();
    }
}
