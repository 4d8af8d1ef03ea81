/*
 * Gates the app behind a beta key. If the stored betaUnlocked flag is true, it opens
 * SplashActivity straight away. Otherwise it shows the lock screen, compares the typed text with
 * Preferences.BETA_KEY ignoring case, and on a match stores the flag, finishes itself and opens
 * the splash screen. A wrong key shows a toast and leaves the screen open for another try.
 */
package com.dralatra.mobbles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class BetaLockActivity extends MActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		final SharedPreferences prefs;
		super.onCreate(savedInstanceState);
		prefs = MobbleApplication.preferences;
		
		if (prefs.getBoolean("betaUnlocked", false)) {
			startActivity(new Intent(this, SplashActivity.class));
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The tracker is fetched only on the locked path.
			tracker = ((MobbleApplication) getApplication()).getTracker();
			setContentView(R.layout.lockscreen);
			final EditText text = (EditText) findViewById(R.id.lockscreen_edittext);
			final Button ok_button = (Button) findViewById(R.id.lockscreen_button);
			ok_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (text.getText().toString().equalsIgnoreCase(Preferences.BETA_KEY)) {
						// Disables the button and the field so that further taps cannot unlock a
						// second time while the activity finishes.
						ok_button.setClickable(false);
						text.setEnabled(false);
						
						final Editor editor = prefs.edit();
						editor.putBoolean("betaUnlocked", true);
						// commit writes the flag synchronously, so it is already stored the next
						// time onCreate checks it.
						editor.commit();
						
						finish();					
						startActivity(new Intent(BetaLockActivity.this, SplashActivity.class));
					} else {
						Toast.makeText(BetaLockActivity.this, "Sorry, wrong key. Please try again!",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}	

	@Override
	public final String getActivityName() {
		return "BetaLock";
	}
}
