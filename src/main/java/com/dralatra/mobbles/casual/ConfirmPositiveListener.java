/*
 * Forwards a click to the wrapped listener, always passing null rather than the clicked view, so
 * that listener must not read its argument.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class ConfirmPositiveListener implements android.view.View.OnClickListener {

    final SecondPromoClickListener owner;
    private final android.view.View.OnClickListener listener;

    ConfirmPositiveListener(SecondPromoClickListener parent, android.view.View.OnClickListener onclicklistener) {
        owner = parent;
        listener = onclicklistener;
    }

    public final void onClick(View view) {
        listener.onClick(null);
    }
}
