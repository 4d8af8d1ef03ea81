/*
 * Handles the positive button of the count confirmation dialog by calling the wrapped listener
 * with a null view and ignoring the button that was pressed.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class CountConfirmPositiveListener implements android.view.View.OnClickListener {

    final CountConfirmClickListener owner;
    private final android.view.View.OnClickListener listener;

    CountConfirmPositiveListener(CountConfirmClickListener parent, android.view.View.OnClickListener onclicklistener) {
        owner = parent;
        listener = onclicklistener;
    }

    public final void onClick(View view) {
        listener.onClick(null);
    }
}
