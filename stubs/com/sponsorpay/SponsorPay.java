// Stand-in for the SponsorPay SDK's SponsorPay. start only keeps the credentials in memory; no
// server is contacted. getCurrentCredentials fails before any start, as in the SDK.
package com.sponsorpay;

import android.app.Activity;
import com.sponsorpay.credentials.SPCredentials;

public final class SponsorPay {
    private static SPCredentials currentCredentials;

    private SponsorPay() {
    }

    public static String start(String appId, String userId, String securityToken, Activity activity) {
        currentCredentials = new SPCredentials(appId, userId, securityToken);
        return currentCredentials.getCredentialsToken();
    }

    public static SPCredentials getCurrentCredentials() {
        if (currentCredentials == null) {
            throw new IllegalStateException("SponsorPay.start was not called");
        }
        return currentCredentials;
    }
}
