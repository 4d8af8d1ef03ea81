/*
 * A screen with no layout that exists only to open a Facebook session. The first session callback
 * sets the result and closes the screen. Login results coming back are passed on to the session,
 * so its open can complete.
 */
package com.dralatra.mobbles.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Checks through Facebook that the player likes the game's page (request 10092 of the achievements
 * and the shop). The check needs an open Facebook session: the screen opens one and answers result
 * 9 (a fan) once it is open, or RESULT_CANCELED when no session opens.
 */
public class CheckFBLikeActivity extends Activity implements Session.StatusCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// true allows the login screen to show when the player is not logged in yet.
		Session.openActiveSession(this, true, this);
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// Whatever state arrives first decides the result: open gives 9, anything else gives
		// RESULT_CANCELED.
		setResult(session.isOpened() ? 9 : RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forward, a session waiting on the login screen would not learn its outcome.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
