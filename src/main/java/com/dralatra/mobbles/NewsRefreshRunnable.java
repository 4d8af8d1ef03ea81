package com.dralatra.mobbles;

/**
 * Shows the notice popup when an update is required.
 */
final class NewsRefreshRunnable implements Runnable {
    final NewsResponseHandler handler;

    NewsRefreshRunnable(NewsResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.showNoticePopup();
    }
}
