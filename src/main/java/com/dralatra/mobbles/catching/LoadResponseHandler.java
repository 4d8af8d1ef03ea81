/*
 * Handles the server reply to a zone purchase started by ZoneLoadClickListener. It closes the
 * progress dialog first, then shows an error notice, offers the shop, or grants the zone.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.os.Handler;

import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class LoadResponseHandler
implements JsonCallback {
    final ZoneLoadClickListener clickListener;
    private final MessageDialog progressDialog;
    private final int imageRes;
    private final Handler handler;
    private final Context context;

    LoadResponseHandler(ZoneLoadClickListener zoneLoadClickListener, MessageDialog messageDialog, int imageRes, Handler handler, Context context) {
        this.clickListener = zoneLoadClickListener;
        this.progressDialog = messageDialog;
        this.imageRes = imageRes;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final void onResult(JSONObject jsonObject) {
        boolean succeeded = false;
        // The progress dialog is dismissed before any branch, so it never stays above the dialog
        // that follows.
        this.progressDialog.dismiss();
        // optInt returns 0 for a missing or non-numeric field, so a reply without "success" lands
        // in the error branch.
        int success = jsonObject.optInt("success");
        if (success != 0) {
            if (success == 1) {
                succeeded = true;
            }
            if (succeeded) {
                // The local coin balance drops by loadCost (15 for a catch zone, for example) only
                // when the zone has an expiry action.
                if (this.clickListener.zone.onExpire != null) {
                    this.clickListener.zone.onExpire.run();
                    Wallet.getInstance().addCoins(-this.clickListener.zone.loadCost);
                }
                this.clickListener.zone.dismiss();
                this.clickListener.zone.showReward(this.imageRes, this.handler);
            } else {
                // Any other non-zero result offers a link to the shop
                new BaseDialog(this.context, (byte)0).setTitleResource(2131296502).setPositiveButton(this.context.getString(2131296507), new ShopLinkClickListener(this, this.context)).setNegativeButtonResource(2131296319, null).show();
            }
        } else {
            // A zero or missing success value shows a plain notice with a single button that has
            // no listener.
            new BaseDialog(this.context, (byte)0).setTitleResource(2131296335).setPositiveButtonResource(2131296321, null).show();
        }
    }
}
