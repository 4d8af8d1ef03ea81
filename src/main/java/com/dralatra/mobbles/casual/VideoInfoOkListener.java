/*
 * Handles OK on the video info dialog by running the pending video action when one was given, and
 * doing nothing when it is null.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class VideoInfoOkListener implements android.view.View.OnClickListener
{

    final VideoButtonClickListener owner;
    private final Runnable runnable;

    VideoInfoOkListener(VideoButtonClickListener listener, Runnable runnable1)
    {
        owner = listener;
        runnable = runnable1;
    }

    public final void onClick(View view)
    {
        if (runnable != null)
            runnable.run();
    }
}
