package com.dralatra.mobbles.catching;

import android.view.View;

/**
 * OnClick event handler that closes the activity after a failed request.
 *
 */
final class CloseOnErrorListener implements View.OnClickListener {
    final HandleResponseRunnable parent;

    /**
     * @param p The parent listener
     */
    CloseOnErrorListener (final HandleResponseRunnable p) {
        parent = p;
    }

    @Override
    public final void onClick(final View v) {
        // Goes up through the response runnable and its callback to finish the map activity.
        parent.parent.activity.finish();
    }
}
