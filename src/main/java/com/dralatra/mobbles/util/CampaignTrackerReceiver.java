package com.dralatra.mobbles.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.ReferrerReceiver;
import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.dralatra.mobbles.core.PlayerPrefs;

/**
 * Forwards every install referrer broadcast to the Adjust and Google Analytics receivers, then
 * keeps its "referrer" extra in PlayerPrefs.
 */
public class CampaignTrackerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// call onReceive from any other campaign tracker receiver
		// here you'll have to call onReceive on each campaign tracker you use

		final Bundle queryData = intent.getExtras();

		
		// Each tracker receives the same intent, so all of them read the same extras.
		ReferrerReceiver adjust = new ReferrerReceiver();
		adjust.onReceive(context, intent);

		CampaignTrackingReceiver ga = new CampaignTrackingReceiver();
		ga.onReceive(context, intent);
		String referrerString = queryData.getString("referrer");
		if(referrerString != null) {
			PlayerPrefs.installReferrer=referrerString;
			PlayerPrefs.savePreferences();
			com.mobileapptracker.g.a().c(referrerString);
		}
		// Read the user_ref value from a URL-style referrer.
		if(referrerString != null) {
			String attribute = "referrerString="+referrerString;
			// The referrer is parsed as the query of a placeholder URL so that getQueryParameter
			// can pick out user_ref; Uri.parse opens no connection.
			Uri uri = Uri.parse("http://www.app.example?"+referrerString);
			String referrer = uri.getQueryParameter("user_ref");
			if(referrer != null)
			{
				attribute = "referrer="+referrer;
			}
		}

	}
}
