/*
 * Calls showNext on its HintPopup on each tap, advancing one hint at a time and closing after the
 * last.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class SkipClickListener implements View.OnClickListener
{
    final HintPopup tutorial;
    
    SkipClickListener(final HintPopup tutorial) {
        this.tutorial = tutorial;
    }
    
    @Override
    public final void onClick(final View view) {
        this.tutorial.showNext();
    }
}
