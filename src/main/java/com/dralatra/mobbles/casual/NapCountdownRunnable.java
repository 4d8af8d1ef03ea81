/*
 * Ticks a nap countdown once a second. The TextView's tag holds the remaining milliseconds. Each
 * run lowers that by 1000, shows the largest nonzero unit through the dialog's format string, and
 * then reposts itself on the dialog's handler.
 */
package com.dralatra.mobbles.casual;

import android.widget.TextView;

final class NapCountdownRunnable implements Runnable
{

    final WishlistDialog owner;
    private final TextView timeView;

    NapCountdownRunnable(WishlistDialog dialog, TextView textview)
    {
        owner = dialog;
        timeView = textview;
    }

    public final void run()
    {
        long l = ((Long)timeView.getTag()).longValue();
        timeView.setTag(new Long(l - 1000L));
        // For example, 3,690,000 ms gives i=30 seconds, j=1 minute and k=1 hour, so only "1h" is
        // shown. Zero or negative times fall through to "0s".
        int i = (int)(l / 1000L) % 60;
        int j = (int)(l / 60000L % 60L);
        int k = (int)(l / 0x36ee80L % 24L);
        timeView.setText((new StringBuilder(String.valueOf(j))).append("mn").toString());
        if (k > 0)
            timeView.setText(String.format(owner.context.getString(0x7f0900af), new Object[] {
                (new StringBuilder(String.valueOf(k))).append("h").toString()
            }));
        else
        if (j > 0)
            timeView.setText(String.format(owner.context.getString(0x7f0900af), new Object[] {
                (new StringBuilder(String.valueOf(j))).append("mn").toString()
            }));
        else
        if (i > 0)
            timeView.setText(String.format(owner.context.getString(0x7f0900af), new Object[] {
                (new StringBuilder(String.valueOf(i))).append("s").toString()
            }));
        else
            timeView.setText(String.format(owner.context.getString(0x7f0900af), new Object[] {
                "0s"
            }));
        // It keeps rescheduling until the handler's callbacks are removed.
        owner.handler.postDelayed(this, 1000L);
    }
}
