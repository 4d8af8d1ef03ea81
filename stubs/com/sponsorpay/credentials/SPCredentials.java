// Stand-in for the SponsorPay SDK's SPCredentials: the values given to SponsorPay.start.
package com.sponsorpay.credentials;

public final class SPCredentials {
    private final String credentialsToken;

    public SPCredentials(String appId, String userId, String securityToken) {
        this.credentialsToken = appId + "-" + userId;
    }

    public String getCredentialsToken() {
        return credentialsToken;
    }
}
