/*
 * Sets up SponsorPay video offers. It turns off the reward notification, starts the SDK with the
 * player's username and this activity, and enables SDK logging. It then marks videos as requested
 * on the activity and asks for offers, measuring the setup time in milliseconds.
 */
package com.dralatra.mobbles.casual;

import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.mbe.SPBrandEngageClient;
import com.sponsorpay.utils.SponsorPayLogger;
import com.dralatra.mobbles.core.PlayerPrefs;

final class SponsorPayInitRunnable
implements Runnable {
    final MobbleActivity activity;

    SponsorPayInitRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        long start = System.currentTimeMillis();
        SPBrandEngageClient.INSTANCE.setShowRewardsNotification(false);
        SponsorPay.start("YOUR_SPONSORPAY_APP_ID", PlayerPrefs.username,
                "YOUR_SPONSORPAY_SECURITY_TOKEN", this.activity);
        SponsorPayLogger.enableLogging(true);
        MobbleActivity.markVideoRequested(this.activity, true);
        // The measured time covers the SDK setup and the markVideoRequested call, not the offer
        // request that follows.
        long time = System.currentTimeMillis() - start;
        MobbleActivity.requestVideoOffers(this.activity);
        String string = "loaded in " + time + "ms";
    }
}
