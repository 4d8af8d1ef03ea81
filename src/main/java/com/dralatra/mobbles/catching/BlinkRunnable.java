/*
 * Alternates a TextView's background between two button drawables every 500 ms. It stops
 * rescheduling itself once the view is no longer shown, for example after its dialog closes.
 */
package com.dralatra.mobbles.catching;

import android.widget.TextView;
import com.dralatra.mobbles.R;

final class BlinkRunnable
implements Runnable {
    /**
     * Starts false, so the first tick switches to the orange drawable.
     */
    private boolean flashOn;
    final EggSuggestionDialog dialog;
    private final TextView textView;

    BlinkRunnable(EggSuggestionDialog eggSuggestionDialog, TextView textView) {
        this.dialog = eggSuggestionDialog;
        this.textView = textView;
    }

    @Override
    public final void run() {
        if (this.textView.isShown()) {
            TextView textView = this.textView;
            boolean on = !this.flashOn;
            this.flashOn = on;
            int background = on ? R.drawable.bouton_orange : R.drawable.bouton_rouge;
            textView.setBackgroundResource(background);
            this.textView.postDelayed(this, 500);
        }
    }
}
