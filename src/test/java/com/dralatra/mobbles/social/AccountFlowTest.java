/*
 * Drives the account screens against a GameServer started for each test: Home's friends button,
 * the sign-up choice, the sign-up form and its field checks, sign-in with a forgotten password,
 * and restoring an account from the server. Each test begins from the fresh install built in
 * freshInstall, seeds accounts through SocialEndpoints, then clicks views and dialogs. After each
 * click the main looper is advanced with run or until, so requests tracked by JsonRequest get
 * their answers before anything is asserted. The static helpers are shared with SocialFlowTest and
 * always act on the newest dialog that still shows, so every test must dismiss or answer dialogs
 * in the order they appear.
 */
package com.dralatra.mobbles.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.util.JsonRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.GameServer;
import standin.SocialEndpoints;

/** Accounts, from Home's friends button: sign-up choice, sign-up, sign-in and restoring the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    @Before
    public void freshInstall() throws Exception {
        // The server is started before any activity is built, because every flow below sends
        // requests to it.
        GameServer.start();
        // A new random uuid for every test makes the device look like a fresh install, so no
        // account made by an earlier test is tied to it.
        PlayerPrefs.uuid = UUID.randomUUID().toString();
        PlayerPrefs.signedUp = false;
        PlayerPrefs.username = "";
        PlayerPrefs.emailRequired = true;
        // 0 means no restore has finished; the tests treat -1 as a finished restore, both to close
        // the sign-up choice on resume and to stop waiting in the restore test.
        RestoreActivity.restoreState = 0;
        // Marks the unsubscribed-trade tutorial as already shown, so flows that check this flag
        // skip it.
        Tuto.showedTradeUnsuscribed.value = true;
    }

    // ---------------------------------------------------------------- helpers (also used by SocialFlowTest)

    /** Runs the main looper for the given simulated seconds, each step once the requests under way are answered. */
    static void run(int seconds) throws InterruptedException {
        // Each step covers 500 ms of looper time, so run(2) makes 4 steps and covers 2 simulated
        // seconds.
        for (int i = 0; i < seconds * 2; i++) {
            // Waits up to 500 × 10 ms = 5 s of real time for active downloads to end, so their
            // answers are posted before the looper runs; if they never end, the step goes on
            // anyway once the 5 s are up.
            for (int wait = 0; wait < 500 && !JsonRequest.activeDownloaders.isEmpty(); wait++) Thread.sleep(10);
            // idleFor moves the paused main looper's clock forward and runs every task that falls
            // due, delayed ones included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Leaves background threads a short slice of real time between steps.
            Thread.sleep(30);
        }
    }

    /** Runs the main looper until done holds (at most 30 s of real time). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // done is checked before every run(1), so the loop returns at once if it already holds; on
        // a timeout it returns without failing, which is why callers assert the condition again
        // afterwards.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
            run(1);
        }
    }

    /** The dialog shown last that still shows. */
    static Dialog top() {
        // The shown-dialogs list keeps every dialog ever shown, in order, dismissed ones included,
        // so the backward scan finds the newest one that is still up.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        // With no dialog showing, click, title and type all fail with a NullPointerException.
        return null;
    }

    /**
     * Clicks a view of the top dialog, then runs 2 simulated seconds so the request it starts and
     * the dialog that follows can settle.
     */
    static void click(int id) throws InterruptedException {
        top().findViewById(id).performClick();
        run(2);
    }

    /**
     * Error and message dialogs put their text in tv_title, so tests compare it with the expected
     * resource string.
     */
    static String title() {
        return ((TextView) top().findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    /**
     * Pops the next activity start recorded by the application; it returns null once the queue is
     * empty, which is why an empty while loop over it drains the queue.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The nanoTime remainder below 10^9, written in base 36, gives at most 6 characters; for
     * example 123456789 gives "21i3v9", so names made in different tests are unlikely to clash.
     */
    static String uniqueName(String prefix) {
        return prefix + Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void homeFriendsButtonOffersFacebookEmailOrSignIn() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        // Lets Home start whatever it starts on launch; the loop below drains those starts so the
        // next one popped belongs to the click.
        run(1);
        while (nextStarted() != null) { }
        home.findViewById(R.id.home_friends).performClick();
        // With signedUp false, the friends button leads to the sign-up choice rather than the
        // friends list.
        Intent choice = nextStarted();
        assertEquals(SignupActivity.class.getName(), choice.getComponent().getClassName());

        // Built from the recorded intent, so the screen gets the same extras Home sent.
        ActivityController<SignupActivity> controller = Robolectric.buildActivity(SignupActivity.class, choice).setup();
        SignupActivity signup = controller.get();
        // Facebook: the session never opens, so nothing follows
        signup.findViewById(R.id.submit_button_container).performClick();
        run(1);
        assertNull(nextStarted());
        // e-mail: the account form
        signup.findViewById(R.id.screen_root_container).performClick();
        run(1);
        assertNotNull(top().findViewById(R.id.edittext_username));
        // Dismissed so that top() no longer returns the form for the steps that follow.
        top().dismiss();
        // "I have an account": the sign-in screen, for a result
        signup.findViewById(R.id.password_container).performClick();
        // A start for a result is recorded on the starting activity's shadow, not in the
        // application's queue that nextStarted reads.
        ShadowActivity.IntentForResult signin = shadowOf(signup).getNextStartedActivityForResult();
        assertEquals(SigninActivity.class.getName(), signin.intent.getComponent().getClassName());
        // Checks signupRequestCode, the request code under which SignupActivity expects the
        // sign-in result.
        assertEquals(SignupActivity.signupRequestCode, signin.requestCode);
        // a finished restore closes the choice on its next resume
        RestoreActivity.restoreState = -1;
        // Pausing and resuming runs onResume, which sees restoreState -1 and finishes the choice.
        controller.pause().resume();
        assertTrue(signup.isFinishing());
    }

    @Test
    public void signupChecksTheFieldsThenCreatesTheAccountAndOpensTheFriends() throws Exception {
        String taken = uniqueName("Tak");
        // An account whose name is already taken, so the server refuses it at sign-up.
        SocialEndpoints.addAccount(taken, "", "secret1", new JSONArray());
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        signup.findViewById(R.id.screen_root_container).performClick();
        run(1);
        // Kept so the test can check that every error dialog returns to this same form.
        Dialog form = top();

        // Each row is wrong in exactly one field (a space in the name, a malformed address, a
        // 3-letter password), in the same order as the errors array.
        String[][] wrong = { { "a b", "ann@example.org", "secret1" }, { "Ann", "not-an-address", "secret1" },
                { "Ann", "ann@example.org", "abc" } };
        int[] errors = { R.string.err_signup_invalid, R.string.err_invalid_email, R.string.err_invalid_password };
        for (int i = 0; i < wrong.length; i++) {
            type(R.id.edittext_username, wrong[i][0]);
            type(R.id.edittext_email, wrong[i][1]);
            type(R.id.edittext_password, wrong[i][2]);
            click(R.id.btn_create_account);
            // Row i must show errors[i]; for example the row "not-an-address" must show
            // err_invalid_email.
            assertEquals(s(errors[i]), title());
            click(R.id.b_positive);
            assertTrue(top() == form);
        }

        // a name the server holds already
        type(R.id.edittext_username, taken);
        type(R.id.edittext_password, "secret1");
        click(R.id.btn_create_account);
        // A valid form first asks the referral question; only after that answer does the sign-up
        // request go out.
        click(R.id.b_positive); // the referral question
        assertEquals(s(R.string.err_signup_username_taken), title());
        click(R.id.b_positive);
        // After the server's refusal the form shows its signup_taken marker.
        assertEquals(View.VISIBLE, form.findViewById(R.id.signup_taken).getVisibility());

        String name = uniqueName("Ann");
        type(R.id.edittext_username, name);
        // Only the name changes; the e-mail and password typed earlier are reused.
        click(R.id.btn_create_account);
        click(R.id.b_positive);
        // Extra time for the account creation and the requests that follow it.
        run(2);
        assertTrue(PlayerPrefs.signedUp);
        assertEquals(name, PlayerPrefs.username);
        // The name is stored both in PlayerPrefs and under the "username" key of the application's
        // preferences.
        assertEquals(name, MobbleApplication.preferences.getString("username", ""));
        // myMobbles in the server profile shows that the local data was uploaded after sign-up.
        assertTrue("the new account got the profile", SocialEndpoints.profile(name).has("myMobbles"));
        Intent friends = nextStarted();
        assertEquals(FriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertTrue(friends.getBooleanExtra("scanFriends", false));
        assertTrue(signup.isFinishing());
    }

    @Test
    public void signInSendsAForgottenPasswordThenOpensTheRestore() throws Exception {
        String name = uniqueName("Bob");
        String email = name.toLowerCase() + "@example.org";
        SocialEndpoints.addAccount(name, email, "secret1", new JSONArray());
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();

        ((EditText) signin.findViewById(R.id.email_field)).setText(email);
        signin.findViewById(R.id.forgot_password).performClick();
        run(1);
        // The forgotten-password dialog comes filled in with the address typed in the sign-in
        // field.
        assertEquals(email, ((EditText) top().findViewById(R.id.forgot_password_email)).getText().toString());
        click(R.id.b_positive);
        assertEquals(s(R.string.password_sent), title());
        // SocialEndpoints records each sent mail as "address: new password"; the last entry is the
        // one just sent.
        List<String> mails = SocialEndpoints.mails();
        String mail = mails.get(mails.size() - 1);
        assertTrue(mail.startsWith(email + ": "));
        click(R.id.b_positive);

        ((EditText) signin.findViewById(R.id.password_field)).setText("secret1");
        signin.findViewById(R.id.submit_button).performClick();
        run(2);
        // The password sent by mail replaces the old one, so signing in with the old password now
        // fails with this title.
        assertEquals("the old password no longer works", s(R.string.err_fb_no_info), title());
        click(R.id.b_positive);

        ((EditText) signin.findViewById(R.id.password_field)).setText(mail.substring(email.length() + 2));
        signin.findViewById(R.id.submit_button).performClick();
        run(2);
        Intent restore = nextStarted();
        assertEquals(RestoreActivity.class.getName(), restore.getComponent().getClassName());
        // The restore screen receives the signed-in name in its "username" extra.
        assertEquals(name, restore.getStringExtra("username"));
        assertTrue(signin.isFinishing());
    }

    @Test
    public void restoreRebuildsTheAccountFromTheServer() throws Exception {
        String name = uniqueName("Cat");
        String mobbleUdid = UUID.randomUUID().toString();
        // One mobble of kind 2 with 40 hearts, identified by a fresh udid.
        JSONArray mobbles = new JSONArray().put(new JSONObject().put("mobbleUdid", mobbleUdid).put("kindId", 2)
                .put("nbHearts", 40));
        SocialEndpoints.addAccount(name, "", "secret1", mobbles);
        SocialEndpoints.profile(name).put("mobbdolls", 34).put("crystals", 12)
                .put("wallpapers", new JSONArray().put(101))
                .put("sets", new JSONArray().put(99999)); // a set the server no longer has is skipped

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestoreActivity.class)
                .putExtra("comesFromSignIn", true).putExtra("username", name);
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, intent).setup().get();
        // The positive button asks for confirmation first, and the b_positive click below confirms
        // it.
        restore.findViewById(R.id.button_positive).performClick();
        run(1);
        click(R.id.b_positive);
        // The restore takes several looper steps; until waits for restoreState -1, for at most 30
        // s of real time.
        until(() -> RestoreActivity.restoreState == -1);

        assertEquals(-1, RestoreActivity.restoreState);
        assertTrue(restore.isFinishing());
        assertEquals(name, PlayerPrefs.username);
        assertTrue(PlayerPrefs.signedUp);
        // The profile's mobbdolls fill Wallet.getCoins and its crystals fill Wallet.getCristals.
        assertEquals(34, Wallet.getCoins());
        assertEquals(12, Wallet.getCristals());
        boolean found = false;
        for (Mobble m : MobbleApplication.getInstance().getMobbles()) {
            // A match needs both the same udid and the kind sent by the server.
            found |= mobbleUdid.equals(m.mUuid) && m.mKindId == 2;
        }
        assertTrue("the account's mobble is back", found);
    }
}
