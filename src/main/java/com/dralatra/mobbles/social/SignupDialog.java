/*
 * Builds the account-creation form from the signup layout and wires it to SignupSubmitListener,
 * which validates the input and drives the rest of signup. A non-empty Facebook name switches the
 * form to Facebook mode: the password row is hidden and the name pre-fills the username. The
 * takenView, invalidView and progressDialog fields are shared with SignupTaskResponseHandler,
 * which toggles the hints and closes the loading dialog.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.NameGenerator;
import com.dralatra.mobbles.util.ViewHelper;

import java.util.regex.Pattern;

/**
 * Dialog for creating an account. The user enters a username, an e-mail
 * address (when required) and a password, and can tick the newsletter box.
 */
public final class SignupDialog extends BaseDialog {

    /**
     * Kept for SignupSubmitListener and the response handler, which build their dialogs and
     * strings from it.
     */
    Context context;

    /**
     * Hint shown by the response handler when the server reports the name as taken; it is hidden
     * again on every reply.
     */
    TextView takenView;
    /**
     * Hint shown for server codes 3 and 5; it is also hidden again on every reply.
     */
    TextView invalidView;
    /**
     * Created by SignupConfirmListener when the request is sent, and null until then.
     */
    MessageDialog progressDialog;

    public SignupDialog(Context context, final FriendStateListener callback,
            String facebookName, final String facebookId, String facebookEmail) {
        super(context, (byte) 0);

        setMessageResource(R.string.label_create_account);

        this.context = context;

        // Facebook mode depends on the name alone, so an empty or null name means a normal signup.
        boolean isUsingFacebook = !TextUtils.isEmpty(facebookName);

        // read views for reuse
        View view = LayoutInflater.from(context).inflate(R.layout.signup, null);
        ViewHelper.applyFonts((ViewGroup) view, context);
        setBackgroundRes(R.drawable.bg_panel_blue);
        setContentView(view);

        Button start = (Button) view.findViewById(R.id.btn_create_account);
        MActivity.styleButton(start, context);

        final View emailContainer = view.findViewById(R.id.row_email);

        final View passwordContainer = view.findViewById(R.id.row_password);
        if (isUsingFacebook) {
            passwordContainer.setVisibility(View.GONE);
        }

        final EditText usernameEditText = (EditText) view.findViewById(R.id.edittext_username);
        final EditText emailEditText = (EditText) view.findViewById(R.id.edittext_email);
        final EditText passwordEditText = (EditText) view.findViewById(R.id.edittext_password);
        final CheckBox newsletterCheckBox = (CheckBox) view.findViewById(R.id.checkbox_newsletter);
        takenView = (TextView) view.findViewById(R.id.signup_taken);
        invalidView = (TextView) view.findViewById(R.id.username_invalid);

        TextView termsText = (TextView) view.findViewById(R.id.accept_terms_text);
        String separator = "<br />";
        // First line of the terms text; the second line, in brackets, follows after a line break.
        String text = this.context.getString(2131296562);
        String labelCreateAccountSub = this.context.getString(R.string.label_create_account_sub);
        // The img tag is only a placeholder: HtmlImageGetter ignores its src and draws the menu
        // icon in its place.
        termsText.setText(Html.fromHtml(text + separator + "( " + labelCreateAccountSub
                + "  <img src=\"bla\"/> )",
                new HtmlImageGetter(this, context), null));

        // pre fill username if we have one generated
        if (!"".equals(facebookName)) {
            usernameEditText.setText(facebookName);
        }

        // pre fill email, depending on input
        String emailToPaste = TextUtils.isEmpty(facebookEmail) ? NameGenerator.getDefaultEmail(context)
                : facebookEmail;
        // The Facebook email takes priority; otherwise NameGenerator supplies a default, and
        // nothing is filled when both are empty.
        if (!TextUtils.isEmpty(emailToPaste)) {
            emailEditText.setText(emailToPaste);
        }

        // The listener reads the fields at click time, so the pre-filled values can still be
        // edited.
        start.setOnClickListener(new SignupSubmitListener(this, usernameEditText, emailEditText,
                passwordEditText, newsletterCheckBox, isUsingFacebook, facebookId, context,
                callback));

        // hide email (if email is not needed)
        if (!PlayerPrefs.emailRequired) {
            emailContainer.setVisibility(View.GONE);
            // Clearing the hidden field keeps any pre-filled address out of the request, so an
            // empty email is sent.
            emailEditText.setText("");
        }

    }

    /** Checks if a username is valid. */
    public static boolean isValidUsername(String username) {
        /*
         * valid specs: only use a-z, A-Z, 0-9, ., -, _ (non web safe
         * characters: $-_.+!*'()\,"{}|\^~[]`<>#%;/?:@&=), usernames with
         * 3 to 45 characters
         */
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_\\.-]{3,45}$");
        // The whole string must match. For example, ab fails on length, john.doe-1 matches, and a
        // name with a space or an @ fails.
        return pattern.matcher(username).matches();
    }

}
