/*
 * Advances its HintPopup to the next hint on each tap, closing it after the last one.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class NextClickListener implements View.OnClickListener
{
    final HintPopup tutorial;
    
    NextClickListener(final HintPopup tutorial) {
        this.tutorial = tutorial;
    }
    
    @Override
    public final void onClick(final View view) {
        this.tutorial.showNext();
    }
}
