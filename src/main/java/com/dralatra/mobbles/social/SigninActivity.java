/*
 * Sign-in screen for an account with email and password, plus a signup button and a
 * forgot-password link. onCreate sets up a translucent full-screen form, applies the game fonts,
 * prepares a message dialog with the signing-in text and wires each control to its own listener
 * class. The fields emailField, passwordField, securePassword and progressDialog are
 * package-visible for those classes. onResume closes the screen once RestoreActivity.restoreState
 * is -1, and onActivityResult passes results to the active Facebook session.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.SecureString;
import com.dralatra.mobbles.util.ViewHelper;

public class SigninActivity extends MActivity {
    EditText emailField;
    EditText passwordField;
    SecureString securePassword;
    MessageDialog progressDialog;
    private Button signinButton;
    private FrameLayout rootLayout;

    /**
     * Static and given the activity as an argument, like the listener classes wired in onCreate;
     * it shows one fixed message resource.
     */
    static void showSigninMessage(SigninActivity activity, int i) {
        activity.showMessage(2131296572);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Remove title bar
         */
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setTheme(android.R.style.Theme_Translucent);
        getWindow().setBackgroundDrawableResource(R.drawable.mgui_main_bg_alapha);

        /**
         * Set view and find widgets
         */
        setContentView(R.layout.activity_sign_in);

        this.rootLayout = (FrameLayout) findViewById(R.id.screen_root_container);

        this.emailField = (EditText) findViewById(R.id.email_field);
        this.passwordField = (EditText) findViewById(R.id.password_field);

        this.signinButton = (Button) findViewById(R.id.submit_button);
        Typeface typeFace = getCoasterTypeface();
        this.signinButton.setTypeface(typeFace);


        ViewGroup root = (ViewGroup) this.findViewById(android.R.id.content);
        ViewHelper.applyFonts(root, this);

        // Created once here with an empty title and the signing-in text, ready for the submit flow
        // to show.
        this.progressDialog = new MessageDialog(this);
        this.progressDialog.setTitle("");
        this.progressDialog.setMessageText(getString(R.string.signing_in));


        // Signup button is hidden unless the player prefs allow it
        View signupMobblesButton = this.findViewById(R.id.button_signup_mobbles);
        signupMobblesButton.setOnClickListener(new FacebookLoginClickListener(this));
        if (!PlayerPrefs.signupEnabled) {
            signupMobblesButton.setVisibility(View.GONE);
        }

        /**
         * Click listener for login button
         */
        this.signinButton.setOnClickListener(new SigninSubmitListener(this));
        // The forgot-password link opens SigninDialog.
        findViewById(R.id.forgot_password).setOnClickListener(new SigninButtonClickListener(this));

        TextView title = (TextView) this.rootLayout.findViewById(2131100442);
        title.setTypeface(getCoasterTypeface());


        this.rootLayout.setOnClickListener(new RootLayoutClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // restoreState is a static field of RestoreActivity; -1 makes this screen close on return.
        // Unlike SignupActivity, this one leaves the value at -1.
        if (RestoreActivity.restoreState == -1) {
            this.finish();
        }
    }

    @Override
    public final String getActivityName() {
        return "Signin";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Lets a Facebook login started from this screen complete; without an active session the
        // result is not passed on.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);

        }
    }


}
