/*
 * Handles the result of the native Facebook share dialog. Each completed call is logged to
 * analytics with the activity's share type. The returned bundle is then read for the completion
 * gesture, and only a "post" gesture reports success to ShareOnFBActivity with the value 1; the
 * web dialog path uses 2. Errors are only logged.
 */
package com.dralatra.mobbles.social;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.widget.FacebookDialog;
import com.dralatra.mobbles.AnalyticsEvents;

import java.util.HashMap;
import java.util.Map;

final class FacebookShareCallback implements FacebookDialog.Callback {

	final ShareOnFBActivity activity;

	FacebookShareCallback(ShareOnFBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		Log.e("Mfb", String.format("Error: %s", error.toString()));
	}

	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		final HashMap<String, String> params = new HashMap<String, String>();
		// Concatenating with an empty string turns shareType into its string form for the
		// analytics map.
		params.put("type", activity.shareType + "");
		AnalyticsEvents.trackEventWithParams("share_on_facebook", params);
		Log.i("Mfb", "Success!");
		for (String key : data.keySet()) {
			final String entry = key + ":" + data.get(key);
		}
		FacebookDialog.getNativeDialogDidComplete(data);
		final String gesture = FacebookDialog
				.getNativeDialogCompletionGesture(data);
		final String postId = FacebookDialog.getNativeDialogPostId(data);
		// The analytics event above is sent before this check, so it is logged even when no post
		// follows; a null, empty or other gesture reports no success.
		if (!TextUtils.isEmpty(gesture) && gesture.equals("post")) {
			ShareOnFBActivity.onShareSuccess(activity, 1);
		}
	}
}
