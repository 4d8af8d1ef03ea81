/*
 * Runs when the player confirms a trade. Result 3 is set on the profile screen first. A player
 * mobble with status 5 is refused with a dialog, and otherwise the request is sent behind a
 * cancelable loading dialog. TradeResponseCallback handles the reply, and TradeCancelListener
 * cancels the request if that dialog is canceled.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;

/**
 * Confirmed trade: sends a trade of the player's ownMobble for the friend's friendMobble.
 */
final class TradeClickListener implements DialogInterface.OnClickListener {
    final FriendProfileActivity mActivity;

    TradeClickListener(FriendProfileActivity friendProfileActivity) {
        mActivity = friendProfileActivity;
    }

    @Override
    public final void onClick(DialogInterface di, int id) {
        // This is set before the status check, so the result is 3 even when the trade is refused.
        mActivity.setResult(3);
        if (mActivity.ownMobble.mStatus == 5) {
            new BaseDialog(mActivity, (byte) 0).setTitleResource(R.string.cannot_trade_mobble_because2).show();
        } else {
            MessageDialog dialog = new MessageDialog(mActivity);
            dialog.setMessageText(mActivity.getString(R.string.chargement));

            JsonRequest task = TradeRequests.askTrade(mActivity, mActivity.friend.mName,
                    mActivity.ownMobble.mUuid, mActivity.friendMobble.mUuid, new TradeResponseCallback(this, dialog),
                    true, mActivity.handler);
            task.execute();

            // Attached after execute, so the listener always holds a request that has been
            // started, and before show, so any cancel is caught.
            dialog.setOnCancelListener(new TradeCancelListener(this, task));

            dialog.show();
        }
    }
}
