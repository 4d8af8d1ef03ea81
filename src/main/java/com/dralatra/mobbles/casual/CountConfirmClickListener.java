/*
 * Opens a confirmation dialog on each click, built fresh every time, with a string resource title
 * formatted with the count 5. Confirming runs the wrapped listener through
 * CountConfirmPositiveListener. The negative button is given no listener, so it only closes the
 * dialog.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.view.View;

import com.dralatra.mobbles.ui.BaseDialog;

final class CountConfirmClickListener implements android.view.View.OnClickListener {

    final PromoView owner;
    private final Context context;
    private final android.view.View.OnClickListener listener;

    CountConfirmClickListener(PromoView promoview, Context context, android.view.View.OnClickListener listener) {
        owner = promoview;
        this.context = context;
        this.listener = listener;
    }

    public final void onClick(View view) {
        (new BaseDialog(context, (byte) 0)).setTitle(context.getString(0x7f0900b7, new Object[] {
            Integer.valueOf(5)
        })).setPositiveButtonResource(0x7f0900b8, new CountConfirmPositiveListener(this, listener)).setNegativeButtonResource(0x7f09003f, null).show();
    }
}
