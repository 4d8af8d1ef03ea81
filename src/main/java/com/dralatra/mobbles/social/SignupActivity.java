/*
 * Account creation screen that takes a username, email and password and submits them through
 * SignupDialog, with a Facebook path through openFacebookSession. Each area of the layout is wired
 * to its own listener class, and a tutorial step is shown on create. As a FriendStateListener, it
 * marks the player as signed up when notified and stores the friend's name as the username. It
 * then saves the prefs and runs SignupCompleteRunnable on the UI thread. onResume closes the
 * screen and resets RestoreActivity.restoreState to 0 when it reads -1.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.PlayerPrefs;

public class SignupActivity extends MActivity implements FriendStateListener {
    private Typeface typeface;
    private FrameLayout emailLayout;
    private FrameLayout passwordLayout;
    private FrameLayout submitLayout;
    /**
     * Start empty; startSignup passes their current values to SignupDialog.
     */
    String username = "", email = "", password = "";
    Handler handler8 = new Handler();

    public static int signupRequestCode = 1337;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_sign_up);

        this.typeface = this.getCoasterTypeface();

        this.submitLayout = (FrameLayout) this
            .findViewById(R.id.submit_button_container);
        TextView title = (TextView) this.findViewById(2131100443);
        title.setTypeface(typeface);
        title.setText(R.string.createYourAccount);

        this.emailLayout = (FrameLayout) this.findViewById(R.id.screen_root_container);
        this.passwordLayout = (FrameLayout) this.findViewById(R.id.password_container);

        this.emailLayout.setOnClickListener(new ClearFieldsClickListener(this));
        ((TextView) this.submitLayout.findViewById(2131100448))
            .setTypeface(this.typeface);
        ((TextView) this.emailLayout.findViewById(2131100446))
            .setTypeface(this.typeface);
        ((TextView) this.passwordLayout.findViewById(2131100445))
            .setTypeface(this.typeface);

        this.passwordLayout.setOnClickListener(new OpenSigninClickListener(this));
        this.submitLayout.setOnClickListener(new SignupButtonClickListener(this));


        // Shows the tutorial step named showedTradeUnsuscribed, using handler8, when this screen
        // opens.
        Tuto.show(this, this.handler8, Tuto.showedTradeUnsuscribed, null);
    }

    static void startSignup(SignupActivity activity) {
        Handler handler = activity.handler8;
        String email = activity.email;
        String username = activity.username;
        String password = activity.password;
        new SignupDialog(activity, activity, email, username, password).show();
    }

    static void openFacebookSession(SignupActivity activity) {
        // true allows the Facebook login UI to appear; SignupSessionCallback receives the session
        // state changes.
        Session.openActiveSession(activity, true, new SignupSessionCallback(activity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RestoreActivity.restoreState == -1) {
            // Resetting to 0 consumes the -1 once, so a later onResume here or in SigninActivity
            // does not close again because of it.
            RestoreActivity.restoreState = 0;
            this.finish();
        }
	}

    @Override
    public final void onFriendStateChanged(Friend friend, boolean goodNews) {
        PlayerPrefs.signedUp = true;
        PlayerPrefs.username = friend.mName;
        PlayerPrefs.savePreferences();
        // runOnUiThread posts the completion work to the main thread, or runs it at once if
        // already there, so the listener can be called from any thread.
        this.runOnUiThread(new SignupCompleteRunnable(this, goodNews));
    }

    @Override
    public final String getActivityName() {
        return "Signup";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Facebook login started through openFacebookSession completes only when its result
        // reaches the active session here.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);

        }
    }
}
