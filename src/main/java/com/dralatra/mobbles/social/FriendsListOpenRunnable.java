/*
 * Runs on the UI thread once the news has loaded, logs how long opening the list took and then
 * refreshes the requests.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.AnalyticsEvents;

// tracks how long the list took to open, then refreshes it
final class FriendsListOpenRunnable implements Runnable {
    final NewsParseRunnable parent;
    private final long startTime;

    FriendsListOpenRunnable(NewsParseRunnable newsparserunnable1, long l) {
        parent = newsparserunnable1;
        startTime = l;
    }

    @Override
    public final void run() {
        // The elapsed time is in milliseconds; a start time of 1000 read at 1850 gives 850.
        long l = System.currentTimeMillis() - startTime;
        AnalyticsEvents.trackLoading(parent.parent.activity, "opening_friendslist", l);
        parent.parent.activity.refreshRequests();
    }
}
