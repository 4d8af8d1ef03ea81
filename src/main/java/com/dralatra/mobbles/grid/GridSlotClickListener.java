/*
 * On click, shows a dialog whose title joins the formatted invite title (the adapter mobble's name
 * as owner, then mobbleName) and the invite message with a newline. OK hands mobbleName to
 * InviteConfirmListener, which sends it as the mobble UUID; Cancel only closes the dialog.
 */
package com.dralatra.mobbles.grid;

import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

final class GridSlotClickListener implements View.OnClickListener {

    final FriendsAdapter slotView;

    private final String mobbleName;

    GridSlotClickListener(FriendsAdapter v, String mn) {
        slotView = v;
        mobbleName = mn;
    }

    @Override
    public final void onClick(View view){
        BaseDialog dlg = new BaseDialog(slotView.grid.context, (byte) 0);

        final String tt = mobbleName;
        final String owner = slotView.mobble.mName;
        String title = slotView.grid.context.getString(R.string.playerroom_invite_dialog_title, owner, tt);
        dlg.setTitle(title + "\n" + slotView.grid.context.getString(R.string.playerroom_invite_dialog_msg));
        dlg.setPositiveButtonResource(R.string.button_ok, new InviteConfirmListener(this, mobbleName));
        dlg.setNegativeButtonResource(R.string.button_cancel, null);
        dlg.show();
    }
}
