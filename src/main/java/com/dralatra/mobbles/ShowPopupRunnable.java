/*
 * Wraps TutoPopup.show in a Runnable so it can be posted and run later for the one popup it was
 * built with.
 */
package com.dralatra.mobbles;

/** Shows a tutorial popup once the handler runs it. */
final class ShowPopupRunnable implements Runnable {
    private final TutoPopup popup;

    ShowPopupRunnable(final TutoPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        popup.show();
    }
}
