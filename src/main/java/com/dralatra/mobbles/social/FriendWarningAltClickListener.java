/*
 * Shows a new FriendWarningDialog over the adapter's activity on each click, passing true as its
 * second argument; the clicked view is ignored.
 */
package com.dralatra.mobbles.social;

import android.view.View;

/**
 * Shows the friend warning dialog.
 */
final class FriendWarningAltClickListener implements View.OnClickListener {
    final TradeRequestAdapter outer;

    FriendWarningAltClickListener(TradeRequestAdapter tradeRequestAdapter) {
        outer = tradeRequestAdapter;
    }

    @Override
    public final void onClick(View v) {
        FriendWarningDialog warning;// show a warning
        warning = new FriendWarningDialog(outer.activity, true);
        warning.show();

    }
}
