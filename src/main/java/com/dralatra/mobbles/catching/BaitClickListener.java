/*
 * A click listener that keeps a BaitActivity reference and ignores the clicked view, so every view
 * it is attached to opens the same bait list.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

/**
 * Forwards any click to BaitActivity.showBaitList.
 */
final class BaitClickListener
implements View.OnClickListener {
    final BaitActivity activity;

    BaitClickListener(BaitActivity baitActivity) {
        this.activity = baitActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showBaitList();
    }
}
