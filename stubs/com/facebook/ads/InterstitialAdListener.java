// Stand-in for the Facebook Audience Network InterstitialAdListener (with the AdListener calls it
// inherits). The stand-in InterstitialAd only ever calls onError with NO_FILL.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
