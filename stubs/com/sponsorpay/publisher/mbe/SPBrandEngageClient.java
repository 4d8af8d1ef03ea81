// Stand-in for the SponsorPay SDK's SPBrandEngageClient: the notification setting is only kept.
package com.sponsorpay.publisher.mbe;

public enum SPBrandEngageClient {
    INSTANCE;

    private boolean showRewardsNotification = true;

    public void setShowRewardsNotification(boolean show) {
        showRewardsNotification = show;
    }
}
