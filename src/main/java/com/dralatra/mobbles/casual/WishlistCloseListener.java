/*
 * One listener instance dismisses its WishlistDialog on any click, whichever view was clicked.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class WishlistCloseListener implements android.view.View.OnClickListener
{

    final WishlistDialog owner;

    WishlistCloseListener(WishlistDialog dialog)
    {
        owner = dialog;
    }

    /**
     * Shared by every row and by the root view, so any tap closes the dialog.
     */
    public final void onClick(View view)
    {
        owner.dismiss();
    }
}
