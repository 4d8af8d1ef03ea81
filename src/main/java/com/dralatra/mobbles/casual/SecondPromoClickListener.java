/*
 * Click handler for a PromoView that asks for confirmation before passing the click on. Each click
 * builds a new BaseDialog with a title, a positive button whose ConfirmPositiveListener wraps the
 * given listener, and a negative button with no action. Nothing is kept between clicks, so every
 * click shows a fresh dialog.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.view.View;

import com.dralatra.mobbles.ui.BaseDialog;

final class SecondPromoClickListener implements android.view.View.OnClickListener {

    final PromoView owner;
    private final Context context;
    private final android.view.View.OnClickListener listener;

    SecondPromoClickListener(PromoView promoview, Context context, android.view.View.OnClickListener listener) {
        owner = promoview;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Same flow as CountConfirmClickListener but with a fixed title; the wrapped listener runs
     * only from the positive button.
     */
    public final void onClick(View view) {
        (new BaseDialog(context, (byte) 0)).setTitleResource(0x7f0900bb).setPositiveButtonResource(0x7f0900bc, new ConfirmPositiveListener(this, listener)).setNegativeButtonResource(0x7f09003f, null).show();
    }
}
