package com.dralatra.mobbles.social;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.fight.NewFightMobblesActivity;

/**
 * On confirmation, sets result 4 on the profile screen and opens the fight. Passes the player's
 * mobble, the friend's name and the friend's mobble (friendMobble).
 */
final class FightStartListener implements DialogInterface.OnClickListener {
    final FightRequestListener mParent;
    private final Mobble mMobble;

    FightStartListener(FightRequestListener parent, Mobble mobble) {
        mParent = parent;
        mMobble = mobble;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // The profile activity is not finished here, so it stays underneath the fight screen.
        mParent.mActivity.setResult(4);
        Intent fight = new Intent(mParent.mActivity, NewFightMobblesActivity.class);
        fight.putExtra("mobbleUdid", mMobble.mUuid);
        fight.putExtra("opponentUserName", mParent.mActivity.friend.mName);
        fight.putExtra("opponentMobbleUdid", mParent.mActivity.friendMobble.mUuid);
        mParent.mActivity.startActivity(fight);
    }
}
