/*
 * Runs showNoticePopup on the handler's activity when run is called; it checks nothing itself.
 */
package com.dralatra.mobbles;

/**
 * Shows the notice popup when an update is required.
 */
final class NoticePopupRunnable implements Runnable {
    final NewsResponseHandler handler;

    NoticePopupRunnable(NewsResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.showNoticePopup();
    }
}
