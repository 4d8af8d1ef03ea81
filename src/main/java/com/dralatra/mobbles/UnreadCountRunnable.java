/*
 * Applies the unread news total, new articles plus stored unread items, to the home activity from
 * the UI thread.
 */
package com.dralatra.mobbles;

final class UnreadCountRunnable implements Runnable {
    final NewsResponseHandler handler;
    private final int unreadCount;

    UnreadCountRunnable(NewsResponseHandler handler, int unreadCount) {
        this.handler = handler;
        this.unreadCount = unreadCount;
    }

    @Override
    public void run() {
        handler.activity.setUnreadCount(unreadCount);
    }
}
