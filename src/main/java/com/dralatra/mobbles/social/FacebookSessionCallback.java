package com.dralatra.mobbles.social;

import com.facebook.Session;
import com.facebook.SessionState;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

final class FacebookSessionCallback implements Session.StatusCallback {

	private boolean opened;
	final ShareOnFBActivity activity;

	FacebookSessionCallback(ShareOnFBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		final String stateMessage = "session state=" + session.getState().name();
		// The opened flag limits publishStory to the first open state. Later callbacks for the
		// same open session are ignored.
		if (session.isOpened() && !opened) {
			this.opened = true;
			ShareOnFBActivity.publishStory(activity);
		} else if (session.getState() == SessionState.CLOSED_LOGIN_FAILED) {
			new BaseDialog(activity).setTitle("Error connecting to Facebook")
					.setPositiveButtonResource(R.string.ok, null).show();
		}
	}
}
