/*
 * Receives the JSON reply to the trade request started by InviteConfirmListener. It always closes
 * the waiting message first. A "success" of 1 reports the adapter's mobble to the activity through
 * onInviteSent; any other reply shows a dead-link dialog with only an OK button.
 */
package com.dralatra.mobbles.grid;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class InviteResponseListener implements JsonCallback {

    final InviteConfirmListener parent;

    private final MessageDialog msgDlg;

    InviteResponseListener(InviteConfirmListener parent, MessageDialog msgDlg) {
        this.parent = parent;
        this.msgDlg = msgDlg;
    }

    @Override
    public final void onResult(JSONObject o) {
        msgDlg.dismiss();

        // optInt gives 0 for a missing or non-numeric key, so such replies count as failures.
        if (o.optInt("success") == 1) {
            parent.parent.slotView.grid.activity.onInviteSent(parent.parent.slotView.mobble);
        } else {
            msgDlg.dismiss();
            BaseDialog dlg = new BaseDialog(parent.parent.slotView.grid.context, (byte) 0);
            dlg.setTitleResource(R.string.playerroom_invite_dialog_dead_link);
            dlg.setPositiveButtonResource(R.string.button_ok, null);
            dlg.show();
        }
    }
}
