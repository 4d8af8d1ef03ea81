/*
 * OK handler of the invite dialog. It closes the grid's room dialog and shows a waiting message.
 * It then starts a trade request that pairs mobbleUuid with the adapter's mobble, on the grid's
 * handler. InviteResponseListener gets the reply, along with the waiting dialog.
 */
package com.dralatra.mobbles.grid;

import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.social.TradeRequests;
import com.dralatra.mobbles.ui.MessageDialog;

final class InviteConfirmListener implements View.OnClickListener{

    final GridSlotClickListener parent;

    private final String mobbleUuid;

    InviteConfirmListener(GridSlotClickListener par, String mUUid) {
        this.parent = par;
        mobbleUuid = mUUid;
    }

    @Override
    public final void onClick(View view) {
        // dismiss dialog
        parent.slotView.grid.roomDialog.dismiss();

        // show waiting dialog
        final MessageDialog msgDlg = MessageDialog.showMessage(parent.slotView.grid.context,
                parent.slotView.grid.context.getString(R.string.wait_for_opponent));
        // Not cancelable, so the message stays up until InviteResponseListener dismisses it when
        // the reply arrives.
        msgDlg.setCancelable(false);

        TradeRequests.askTrade(parent.slotView.grid.context, mobbleUuid,
                parent.slotView.mobble.mUuid, null,
                new InviteResponseListener(this, msgDlg), false, parent.slotView.grid.getHandler()).execute();
    }
}
