/*
 * Receives Facebook Audience Network interstitial events for the home activity. It logs whether
 * the user dismissed or clicked the ad as one analytics event, and it finishes the activity once
 * the interstitial is dismissed.
 */
package com.dralatra.mobbles;

import android.os.Bundle;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.dralatra.mobbles.util.Analytics;

final class InterstitialAdCallback implements InterstitialAdListener {

	final HomeActivity2 activity;

	InterstitialAdCallback(final HomeActivity2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

		Bundle bundle = new Bundle();
		bundle.putString("choice", "dismiss");
		Analytics.logEvent("Facebook engage with Ad", bundle);
		// The home activity closes only after the ad is dismissed, not when the ad is displayed or
		// clicked.
		activity.finish();

	}

	@Override
	public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
	}

	@Override
	public void onAdClicked(com.facebook.ads.Ad ad) {

		// check clicked
		Bundle bundle = new Bundle();
		// Uses the same event name as dismissal; the choice value tells the two outcomes apart.
		bundle.putString("choice", "clicked");
		Analytics.logEvent("Facebook engage with Ad", bundle);
	}

	@Override
	public void onAdLoaded(com.facebook.ads.Ad ad) {

	}

	@Override
	public void onError(com.facebook.ads.Ad ad, AdError error) {
		String message = "onError " + error.getErrorMessage();

	}
}
