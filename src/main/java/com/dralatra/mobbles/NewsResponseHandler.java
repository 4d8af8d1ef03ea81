package com.dralatra.mobbles;

import org.json.JSONObject;

import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.PlayerStats;
import com.dralatra.mobbles.ads.Advertisement;
import com.dralatra.mobbles.core.AbTestConfig;
import com.dralatra.mobbles.util.JsonCallback;

/**
 * Reads the news response. Every UI step except showNextPopup is posted with runOnUiThread.
 */
final class NewsResponseHandler implements JsonCallback {
    final HomeActivity2 activity;
    private final long lastOpenedTime;

    NewsResponseHandler(HomeActivity2 context, long lastOpenedTime) {
        activity = context;
        this.lastOpenedTime = lastOpenedTime;
    }

    @Override
    public void onResult(JSONObject response) {

        // A response without "data" is ignored entirely, and the open time is not saved.
        if (response.has("data")) {

            MobbleApplication.preferences.edit()
                    .putLong("last_time_news_opened", System.currentTimeMillis()).commit();

            JSONObject data = response.optJSONObject("data");

            // if the server sent a reward
            final int rewardAmount = data.optInt("rewardAmount", 0);
            // A reward is shown only when both the amount and the day streak are above 0.
            final int daysInARow = data.optInt("daysInARow", 0);

            // check if an update is required
            int requiredVersionCode = 0;
            if (data.has("appVersion")) {
                JSONObject appVersion = data.optJSONObject("appVersion");
                requiredVersionCode = appVersion.optInt("android");
            }

            int nbNewArticles = data.optInt("nbNewArticles");
            int nbUnreadNewsItems =
                    MobbleApplication.preferences.getInt("nb_unread_news", 0);

            // update referrals counter
            int newReferrals = data.optInt("nbReferrals");
            PlayerStats s = MobbleApplication.achievementStore;
            s.referrals.setValue(newReferrals);
            Achievement.checkSome(s, Achievement.referrals2);
            Achievement.checkSome(s, Achievement.referrals7);
            Achievement.checkSome(s, Achievement.referrals20);
            PlayerStats.saveStat("nbReferrals", s.referrals);

            // New articles are added to the stored unread count: 3 new plus 2 stored gives 5.
            int nbUnreadNewsItemsTotal = nbNewArticles + nbUnreadNewsItems;
            String totalMessage = "nbUnreadNewsItemsTotal="
                    + nbUnreadNewsItemsTotal;

            // update A/B testing configuration
            if (data.has("abTesting")) {
                // A malformed "abTesting" string is printed and skipped, and handling goes on.
                try {
                    AbTestConfig.saveConfig(new JSONObject(data
                            .optString("abTesting")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // check if an update is required, if it is, do so immediately and
            // ignore the other items
            if (requiredVersionCode != 0) {
                MobbleApplication.getInstance().setRequiredVersion(
                        requiredVersionCode);
            }

            // check if there is an update required, immediately execute
            if (MobbleApplication.getInstance().isUpdateRequired()) {
                // The update case skips the ad, the count, the reward and the popup queue.
                activity.runOnUiThread(new NoticePopupRunnable(this));
            } else { // otherwise, continue checking other items

                // check if there's a new ad
                JSONObject newAdObject =
                        data.optJSONObject("mobblesAdvertisement");
                // Always overwritten, so a response with no ad or an unparsable one clears the
                // previous ad.
                if ((MobbleApplication.cacheStore = Advertisement
                        .fromJson(newAdObject)) != null) {
                    activity.runOnUiThread(new AdvertisementRunnable(this));
                }

                // set the new popup count
                activity.runOnUiThread(new UnreadCountRunnable(this,
                        nbUnreadNewsItemsTotal));

                // if the server sent a reward, show it
                if (rewardAmount > 0 && daysInARow > 0) {
                    // With a reward, the queue moves on only when the reward dialog is closed.
                    activity.runOnUiThread(new RewardDialogRunnable(this,
                            daysInARow, rewardAmount));
                } else {
                    // no reward, show the next item in the popup queue
                    // (i.e. news)
                    activity.showNextPopup();
                }
            }

        }
    }
}
