/*
 * Signs up a fresh player against the game server, gives that player a mobble and has the fight
 * server open a challenge against it in the setup. Each test then opens FightRepondActivity the
 * way the challenge's push would, with only the fight id, and waits until it has loaded the
 * challenge. The tests cover accepting, declining and a fight id the server never opened. The
 * shared helpers `dialog`, `myMobble` and `waitFor` come from FightFlowTest.
 */
package com.dralatra.mobbles.fight;

import static com.dralatra.mobbles.fight.FightFlowTest.dialog;
import static com.dralatra.mobbles.fight.FightFlowTest.myMobble;
import static com.dralatra.mobbles.fight.FightFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.social.SocialRequests;
import com.dralatra.mobbles.util.JsonRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.FightServer;
import standin.GameServer;

/** The duel popup a fight challenge's push opens (FightRepondActivity): accept or decline. */
@RunWith(RobolectricTestRunner.class)
public class FightRespondTest {

    private Mobble mine;
    private int fightId;

    @Before
    public void challengedBySomeone() throws Exception {
        // Started first, so the sign-up request and the challenge below have a server to answer
        // them.
        GameServer.start();
        // this device plays Alice's account, which Bob has just challenged
        final AtomicReference<JSONObject> signedUp = new AtomicReference<JSONObject>();
        // The suffix is at most six digits and differs from run to run, so a second run against
        // the same server does not sign up a name it already holds.
        String name = "Alice" + System.nanoTime() % 1000000;
        JsonRequest signup = SocialRequests.signUp(name, "", "", "secret1", false, "");
        // The callback only stores the reply; `waitFor` polls for up to 5 until it arrives, and
        // `success` must be 1 before the account is used.
        signup.callback = signedUp::set;
        signup.execute();
        assertTrue(waitFor(5, () -> signedUp.get() != null));
        assertEquals(1, signedUp.get().getInt("success"));
        // The app now acts as the new player, who is the one named as defender in the challenge
        // below, together with this mobble's UUID.
        PlayerPrefs.username = name;
        mine = myMobble(8);
        // The opponent's mobble is "Sylvo" with 4 as its level, which the first test expects to
        // see as "SYLVO" and a level label ending in " 4".
        fightId = FightServer.get().challenge("Bob", 3, "Sylvo", 4, name, mine.mUuid);
    }

    /** The popup as the push's notification opens it (social.PushIntentReceiver, notifId 7). */
    private FightRepondActivity popup(int id) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), FightRepondActivity.class);
        // Built like the notification's intent: a new task, with the fight id as the only extra.
        push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        push.putExtra("fightId", id);
        // `setup()` runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(FightRepondActivity.class, push).setup().get();
    }

    @Test
    public void thePopupShowsBothSidesAndFightStartsTheFight() throws Exception {
        final FightRepondActivity popup = popup(fightId);
        // The result panel turns visible only once the challenge has been fetched, so reading the
        // labels any earlier would find them unfilled.
        assertTrue(waitFor(5, () -> popup.resultPanel.getVisibility() == View.VISIBLE));
        assertEquals("Bob", ((TextView) popup.findViewById(R.id.opponentName)).getText().toString());
        assertEquals("SYLVO", ((TextView) popup.findViewById(R.id.opponentMobbleName)).getText().toString());
        assertEquals("NUAGIN", ((TextView) popup.findViewById(R.id.playerMobbleName)).getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.opponentLevel)).getText().toString().endsWith(" 4"));

        popup.findViewById(R.id.fightButton).performClick();
        // Accepting hands over to NewFightMobblesActivity with the same fight id and the defending
        // mobble's UUID under "mobbleUdid", and finishes the popup.
        Intent fight = shadowOf(popup).getNextStartedActivity();
        assertEquals(NewFightMobblesActivity.class.getName(), fight.getComponent().getClassName());
        assertEquals(fightId, fight.getIntExtra("fightId", 0));
        assertEquals(mine.mUuid, fight.getStringExtra("mobbleUdid"));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void declineTellsTheFightServerAndCloses() throws Exception {
        // the fight server's port, as the last fight stored it
        MobbleApplication.preferences.edit().putInt("tcp_port", FightServer.get().port()).commit();
        final FightRepondActivity popup = popup(fightId);
        assertTrue(waitFor(5, () -> popup.resultPanel.getVisibility() == View.VISIBLE));
        // Declining works in the background, so both the finishing popup and the challenge closing
        // on the server are polled for.
        popup.findViewById(R.id.rejectButton).performClick();
        assertTrue(waitFor(5, popup::isFinishing));
        assertTrue("the challenge is gone", waitFor(5, () -> !FightFlowTest.fightServer().isOpen(fightId)));
    }

    @Test
    public void aChallengeNoLongerOpenSaysSo() throws Exception {
        // 1000 past the challenge just opened is an id the fight server has no open fight for, so
        // the popup shows a dialog with the no-fight title instead of the panel.
        final FightRepondActivity popup = popup(fightId + 1000);
        assertTrue(waitFor(5, () -> dialog() != null && popup.getString(R.string.no_fight_started)
                .equals(((TextView) dialog().findViewById(R.id.tv_title)).getText().toString())));
        dialog().findViewById(R.id.b_positive).performClick();
        // The dialog's positive button also closes the popup.
        assertTrue(popup.isFinishing());
    }
}
