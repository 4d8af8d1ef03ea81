/*
 * Handles the server's reply to a resurrect request. The loading dialog is always closed first,
 * then the code branches on the "success" field.
 */
package com.dralatra.mobbles.casual;

import org.json.JSONObject;

import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

final class ResurrectResponseCallback implements JsonCallback {
    final ResurrectClickListener parent;
    private final MessageDialog loadingDialog;

    ResurrectResponseCallback(final ResurrectClickListener parent, final MessageDialog loadingDialog) {
        super();
        this.parent = parent;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onResult(final JSONObject jsonObject) {
        loadingDialog.dismiss();
        // optInt gives 0 when "success" is missing or not a number, so a malformed reply takes the
        // error branch.
        final int optInt = jsonObject.optInt("success");
        if (optInt != 0) {
            // Only 1 counts as success. The wallet loses 5 coins, the mobble is set to state 1
            // with satiety, excitement and sleep at 1000, and the view is reset.
            if (optInt == 1) {
                Wallet.getInstance().addCoins(-5);
                parent.activity.mobble.setState(1);
                parent.activity.mobble.setSatiety(1000.0f);
                parent.activity.mobble.setExcitement(1000.0f);
                parent.activity.mobble.setSleep(1000.0f);
                parent.activity.mobbleView.reset();
                parent.activity.showEngageVideo(false);
            }
            else {
                // Any other nonzero value shows a dialog whose button opens the shop through
                // ShopRedirectListener.
                new BaseDialog(parent.activity, (byte) 0).setTitleResource(2131296441).setPositiveButtonResource(2131296442, new ShopRedirectListener(this)).show();
            }
        }
        else {
            new BaseDialog(parent.activity, (byte) 0).setTitleResource(2131296335).setPositiveButtonResource(2131296321, null).show();
        }
    }
}
