// Stand-in for the SponsorPay SDK's SPInterstitialAdCloseReason (only the value callers test).
package com.sponsorpay.publisher.interstitial;

public enum SPInterstitialAdCloseReason {
    ReasonError
}
