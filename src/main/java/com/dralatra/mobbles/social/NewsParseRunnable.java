package com.dralatra.mobbles.social;

import com.dralatra.mobbles.MobbleApplication;

import org.json.JSONObject;

// runnable that handles everything after the server response, (UI thread)
final class NewsParseRunnable implements Runnable {
    final NewsResponseCallback parent;
    private final JSONObject data;
    private final long startTime;

    NewsParseRunnable(NewsResponseCallback newsresponsecallback1, JSONObject jsonobject, long l) {
        parent = newsresponsecallback1;
        data = jsonobject;
        startTime = l;
    }

    @Override
    public final void run() {
        // A null result from fromJson finishes the activity instead of showing empty lists.
        SocialNews socialnews = SocialNews.fromJson(data.optJSONObject("data"));
        if (socialnews != null) {
	    //done loading, build lists
            MobbleApplication.socialNews = socialnews;

            // Registers on the news object just stored, while the screen is in front (onResume
            // registers it otherwise). Each successful load replaces that object, so registrations
            // on older ones are left behind.
            if (parent.activity.isShowing) MobbleApplication.socialNews.mListeners.add(parent.activity);
            parent.activity.loadingDialog.dismiss();

	    //if no requests stored, quit activity
            if (MobbleApplication.socialNews.mTradeTransactionRequestsForMe.size() == 0 &&
                MobbleApplication.socialNews.mFriendRequests.size() == 0 &&
                MobbleApplication.socialNews.mFightRequests.size() == 0)
            {
                parent.activity.finish();
            } else
            {
                // This already runs on the UI thread, so runOnUiThread runs the refresh right
                // away.
                parent.activity.runOnUiThread(new FriendsListOpenRunnable(this, startTime));
            }
            // Runs whether or not the activity was just finished, so the server's deletions are
            // applied even when there are no requests.
            SocialRequests.deleteMobbles(parent.activity, data.optJSONArray("mobblesToDelete"));
        } else
        {
            parent.activity.finish();
        }
    }
}
