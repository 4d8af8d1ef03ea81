/*
 * Adapts a view click on the confirm button into a call on a DialogInterface listener.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;
import android.view.View;

/**
 * Captures the confirmation button click action.
 */
final class ConfirmTradeDialogClickListener implements View.OnClickListener {

    private final DialogInterface.OnClickListener listener;
    final ConfirmTradeDialog owner;

    ConfirmTradeDialogClickListener(ConfirmTradeDialog confirmTradeDialog,
            DialogInterface.OnClickListener listener1) {
        owner = confirmTradeDialog;
        listener = listener1;
    }

    @Override
    public final void onClick(View v) {
        // A view click carries no dialog or button index, so null and 0 are passed; the listener
        // must not depend on either.
        listener.onClick(null, 0);
    }
}
