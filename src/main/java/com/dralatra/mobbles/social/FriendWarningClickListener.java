/*
 * Opens a new FriendWarningDialog on the adapter's activity at each click, passing true, which
 * matches FriendWarningAltClickListener.
 */
package com.dralatra.mobbles.social;

import android.view.View;

/**
 * Shows the friend warning dialog.
 */
final class FriendWarningClickListener implements View.OnClickListener {
    final TradeRequestAdapter outer;

    FriendWarningClickListener(TradeRequestAdapter tradeRequestAdapter) {
        outer = tradeRequestAdapter;
    }

    @Override
    public final void onClick(View v) {
        FriendWarningDialog warning;
        warning = new FriendWarningDialog(outer.activity, true);
        warning.show();

    }
}
