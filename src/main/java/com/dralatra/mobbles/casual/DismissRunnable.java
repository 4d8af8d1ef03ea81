/*
 * Dismisses its InfoPopup when run; InfoPopup.scheduleDismiss posts it with a delay.
 */
package com.dralatra.mobbles.casual;

final class DismissRunnable implements Runnable
{
    final InfoPopup popup;
    
    DismissRunnable(final InfoPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public final void run() {
        this.popup.dismiss();
    }
}
