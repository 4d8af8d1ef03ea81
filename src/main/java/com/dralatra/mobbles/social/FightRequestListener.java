/*
 * When the player picks one of their own mobbles, opens a ConfirmTradeDialog that pairs it with
 * the friend's mobble and the friend's name. Confirming hands control to a FightStartListener
 * built from this listener and the picked mobble.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.Mobble;

final class FightRequestListener implements MobbleChosenListener {
    final FriendProfileActivity mActivity;
    /**
     * Passed unchanged as the first argument of ConfirmTradeDialog.
     */
    private final boolean mIsOutgoing;

    FightRequestListener(FriendProfileActivity activity, boolean outgoing) {
        mActivity = activity;
        mIsOutgoing = outgoing;
    }

    @Override
    public final void onMobbleChosen(Mobble mobble) {
        new ConfirmTradeDialog(
                mIsOutgoing,
                mActivity,
                mobble,
                mActivity.friendMobble,
                mActivity.friend.mName,
                new FightStartListener(this, mobble)).show();
    }
}
