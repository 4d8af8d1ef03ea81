/*
 * Handles the player's pick of one of their own mobbles on the friend profile. Only a mobble whose
 * computeStatus is 1 is accepted. Any other status shows a dialog naming the mobble.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.BaseDialog;

final class MobbleSelectListener implements MobbleChosenListener {
    final FriendProfileActivity mActivity;

    MobbleSelectListener(FriendProfileActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onMobbleChosen(Mobble mobble) {
        int status = mobble.computeStatus();
        // For example, a status of 0 or 2 ends here with the dialog and leaves ownMobble
        // unchanged.
        if (status != 1) {
            new BaseDialog(mActivity, (byte) 0).setTitle(mActivity.getString(R.string.cannot_trade_mobble_because2, mobble.mName))
                    .show();
        } else {
            // A short 40 ms vibration confirms the pick. ownMobble is stored before
            // onMobbleSelected runs.
            mActivity.vibrator.vibrate(40);
            mActivity.ownMobble = mobble;
            FriendProfileActivity.onMobbleSelected(mActivity);
        }
    }
}
