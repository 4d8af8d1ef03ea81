/*
 * Robolectric tests that drive the social screens against the in-process servers in the standin
 * package, where GameServer handles accounts and sync, SocialEndpoints seeds and reads accounts,
 * inboxes and profiles, and FightServer issues challenges. Before each test a fresh player is
 * signed up with one mobble and synced, and helpers add more mobbles, befriended accounts and
 * checks on device or server state. A test clicks a view, drains the main looper with run, takes
 * the started intent with nextStarted, and builds the next activity from that intent. It then
 * asserts on that screen's views and on the server's JSON. Static state such as PlayerPrefs, the
 * Tuto flags, MobbleApplication.socialNews and the shared preferences carries between tests, so
 * each test sets the values it relies on.
 */
package com.dralatra.mobbles.social;

import static com.dralatra.mobbles.social.AccountFlowTest.click;
import static com.dralatra.mobbles.social.AccountFlowTest.nextStarted;
import static com.dralatra.mobbles.social.AccountFlowTest.run;
import static com.dralatra.mobbles.social.AccountFlowTest.s;
import static com.dralatra.mobbles.social.AccountFlowTest.title;
import static com.dralatra.mobbles.social.AccountFlowTest.top;
import static com.dralatra.mobbles.social.AccountFlowTest.type;
import static com.dralatra.mobbles.social.AccountFlowTest.uniqueName;
import static com.dralatra.mobbles.social.AccountFlowTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatra.mobbles.BackgroundService;
import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.HomeFlowTest;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.achievements.PlayerProfileActivity;
import com.dralatra.mobbles.casual.RoomTest;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.PlayerData;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.NewFightMobblesActivity;
import com.dralatra.mobbles.shop.Shopv3Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

import standin.FightServer;
import standin.GameServer;
import standin.SocialEndpoints;

/** Friends, the inbox and its answers, trades, fights, and the social extras, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialFlowTest {

    /**
     * The Robolectric application, used as the Context for repository inserts, permissions and
     * system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The player's account name from setup, passed to server calls wherever the player is the
     * sender, receiver or friend.
     */
    private String me;
    /**
     * The kind-6 mobble made in setup: the one the player offers in trades and picks for fights,
     * and at index 0 of the picker lists.
     */
    private Mobble mine;

    /** This device's player, signed up on the stand-in, with one mobble its account knows (synced). */
    @Before
    public void signedUpPlayerWithAMobble() throws Exception {
        GameServer.start();
        // A new random device uuid for every test, so no identity carries over from an earlier
        // test through the static field.
        PlayerPrefs.uuid = UUID.randomUUID().toString();
        // Both trade tutorials count as seen, so a friends screen opens no tutorial pages on top
        // of itself; the tutorial test resets the subscribed one.
        Tuto.showedTradeUnsuscribed.value = true;
        Tuto.showedTradeSuscribed.value = true;
        // Made before the sign-up and sync, so the first sync already sends this mobble and
        // backgroundSyncSendsThePlayersMobbles can find it in the profile.
        mine = mobble(6);
        // a free room, for a mobble the player receives
        Wallpaper room = new Wallpaper();
        room.kindId = 101;
        room.unlocked = true;
        Wallpaper.insert(room);
        me = uniqueName("Me");
        // Sign-up takes the name, empty optional fields, the password "secret1" and false; run(1)
        // lets its answer be handled before the next step.
        SocialRequests.signUp(me, "", "", "secret1", false, "").execute();
        run(1);
        // The signed-in state is set by hand, so the sync below and the later social calls act as
        // this player.
        PlayerPrefs.signedUp = true;
        PlayerPrefs.username = me;
        SocialManager.getInstance().sync();
        run(1);
    }

    /**
     * Builds a living mobble of the given kind with stats of 800, stores it, keeps the returned
     * row id in mId, then refreshes the application's list so hasMobble and the next sync see it;
     * its random uuid is the udid that the checks match on.
     */
    private Mobble mobble(int kindId) {
        Mobble mobble = new Mobble();
        mobble.mUuid = UUID.randomUUID().toString();
        mobble.mName = "Mob" + kindId;
        mobble.mKindId = kindId;
        mobble.setState(1);
        mobble.setSatiety(800f);
        mobble.setSleep(800f);
        mobble.setExcitement(800f);
        mobble.mId = (int) MobbleRepository.insert(app, mobble);
        MobbleApplication.getInstance().refreshMobbles();
        return mobble;
    }

    /** A friend of the player, playing elsewhere, with one mobble of kind 2; returns its mobble's udid. */
    private String friend(String name) throws Exception {
        // The friend's account gets an e-mail made from its lower-cased name and one mobble of
        // kind 2 with 30 hearts, and makeFriends links it to the player so it shows in the friends
        // list.
        String udid = UUID.randomUUID().toString();
        SocialEndpoints.addAccount(name, name.toLowerCase() + "@example.org", "secret1", new JSONArray()
                .put(new JSONObject().put("mobbleUdid", udid).put("kindId", 2).put("nbHearts", 30)));
        SocialEndpoints.makeFriends(me, name);
        return udid;
    }

    /**
     * Scans only the application's in-memory list, so a change in the repository shows here only
     * once that list has been refreshed.
     */
    private boolean hasMobble(String udid) {
        for (Mobble m : MobbleApplication.getInstance().getMobbles()) {
            if (udid.equals(m.mUuid)) return true;
        }
        return false;
    }

    /**
     * A substring match on the whole profile JSON, so the udid counts wherever it appears; random
     * UUIDs keep accidental matches out.
     */
    private static boolean inProfile(JSONObject profile, String mobbleUdid) {
        return profile.toString().contains(mobbleUdid);
    }

    @Test
    public void theServicesTickSendsTheSignedUpPlayersChangedDataOncePerInterval() throws Exception {
        Robolectric.buildActivity(Shopv3Activity.class).setup();
        run(3); // the shop's balance marks the player's data as changed
        // Made after the change mark, so its udid in the profile shows whether the tick synced.
        Mobble hatched = mobble(3);
        // the service's tick, which its own thread runs every 30 s
        java.lang.reflect.Method tick = BackgroundService.class.getDeclaredMethod("tick");
        tick.setAccessible(true);
        // Moving the last tick back by one more than the interval leaves the interval strictly
        // passed even under a strict comparison.
        BackgroundService.lastTickTime -= BackgroundService.tickInterval + 1; // the interval since the last sync passes
        tick.invoke(BackgroundService.getInstance());
        run(1);
        assertTrue(inProfile(SocialEndpoints.profile(me), hatched.mUuid));

        Mobble second = mobble(4);
        // Setting the dolls to the current coin count marks the data as changed again without
        // altering the balance.
        PlayerData.getInstance().setMobbDolls(Wallet.getCoins());
        // This tick comes right after the last sync, inside the interval, so nothing is sent yet;
        // the next tick, with the time moved back, sends it.
        tick.invoke(BackgroundService.getInstance());
        run(1);
        assertFalse("a change waits for the interval", inProfile(SocialEndpoints.profile(me), second.mUuid));
        BackgroundService.lastTickTime -= BackgroundService.tickInterval + 1;
        tick.invoke(BackgroundService.getInstance());
        run(1);
        assertTrue(inProfile(SocialEndpoints.profile(me), second.mUuid));

        // Only a mobble is added here and no change is marked, so an interval passing alone does
        // not send it.
        Mobble third = mobble(5);
        BackgroundService.lastTickTime -= BackgroundService.tickInterval + 1;
        tick.invoke(BackgroundService.getInstance());
        run(1);
        assertFalse("sent data is not sent again until it changes", inProfile(SocialEndpoints.profile(me), third.mUuid));
    }

    /** Home's friends button leads to the friends list, whose requests button opens the inbox. */
    private PendingRequestsActivity openInbox() throws Exception {
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        run(1);
        friends.findViewById(R.id.friends_requests).performClick();
        return Robolectric.buildActivity(PendingRequestsActivity.class, nextStarted()).setup().get();
    }

    // ---------------------------------------------------------------- friends

    @Test
    public void homeOpensTheFriendsListAndAFriendsProfile() throws Exception {
        String ann = uniqueName("Ann");
        friend(ann);
        Activity home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        // Drains every intent home started during setup, so the next nextStarted is the one from
        // the friends button.
        while (nextStarted() != null) { }
        home.findViewById(R.id.home_friends).performClick();
        Intent list = nextStarted();
        assertEquals(FriendsActivity.class.getName(), list.getComponent().getClassName());

        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, list).setup().get();
        run(1);
        LinearLayout rows = friends.findViewById(R.id.friends_list);
        // The player's account is new, so Ann is the only friend and the list has exactly one row.
        assertEquals(1, rows.getChildCount());
        assertEquals(ann, ((TextView) rows.getChildAt(0).findViewById(R.id.friend_item_name)).getText().toString());
        // With no pending requests the requests button stays hidden.
        assertEquals(View.GONE, friends.findViewById(R.id.friends_requests).getVisibility());
        rows.getChildAt(0).performClick();
        // The profile is started for a result, so its removal result reaches the list.
        ShadowActivity.IntentForResult profile = shadowOf(friends).getNextStartedActivityForResult();
        assertEquals(FriendProfileActivity.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(ann, profile.intent.getStringExtra("friendName"));

        // a list closed before its answer comes is not told of later news
        ActivityController<FriendsActivity> closed = Robolectric.buildActivity(FriendsActivity.class).setup();
        closed.get().findViewById(R.id.friends_close).performClick();
        // The controller takes the closed list through pause, stop and destroy, and after a looper
        // pass the news object must no longer hold it as a listener.
        closed.pause().stop().destroy();
        run(1);
        assertFalse(MobbleApplication.socialNews.mListeners.contains(closed.get()));
    }

    @Test
    public void theFirstFriendsListShowsTheTradeTutorialOnce() throws Exception {
        // Unset only the subscribed tutorial, so the first list shows its two pages and the flag
        // it then sets keeps the second list's pages empty.
        Tuto.showedTradeSuscribed.value = false;
        Robolectric.buildActivity(FriendsActivity.class).setup();
        run(1);
        assertEquals(Arrays.asList(s(R.string.tuto_trade_suscribed_1), s(R.string.tuto_trade_suscribed_2)),
                HomeFlowTest.tutorialPages());
        Robolectric.buildActivity(FriendsActivity.class).setup();
        run(1);
        assertTrue(HomeFlowTest.tutorialPages().isEmpty());
    }

    @Test
    public void aFriendIsAddedByCode() throws Exception {
        String bob = uniqueName("Bob");
        // Bob's account has no mobbles; only his name is searched.
        SocialEndpoints.addAccount(bob, "", "secret1", new JSONArray());
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        run(1);
        friends.findViewById(R.id.friends_add).performClick();
        run(1);
        // A name no account has gets the not-found dialog, whose title is the
        // settings_role_backup_player string; b_positive closes it before the real search.
        type(R.id.input, "nobody-" + bob);
        click(R.id.social_add_mobble_button);
        assertEquals(s(R.string.settings_role_backup_player), title());
        click(R.id.b_positive);

        friends.findViewById(R.id.friends_add).performClick();
        run(1);
        type(R.id.input, bob);
        click(R.id.social_add_mobble_button);
        // Finding Bob both shows the found dialog and leaves the player's name in Bob's
        // friendsRequests on the server.
        assertEquals(s(R.string.settings_friend_search_found), title());
        assertTrue(SocialEndpoints.inbox(bob).getJSONArray("friendsRequests").toString().contains(me));
    }

    @Test
    public void discoverFindsContactsWhoPlayAndAsksThemToBeFriends() throws Exception {
        String cid = uniqueName("Cid");
        SocialEndpoints.addAccount(cid, cid.toLowerCase() + "@example.org", "secret1", new JSONArray());
        // The fake address book is registered under the contacts authority with Cid's account
        // e-mail, and READ_CONTACTS is granted so the screen reads it.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts(cid + "@example.org"));
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);

        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        run(1);
        LinearLayout rows = discover.findViewById(R.id.discover_list);
        assertEquals(1, rows.getChildCount());
        // A row shows the account name and, in parentheses, the contact's display name from the
        // fake provider.
        assertEquals(cid + " (Cid Contact)",
                ((TextView) rows.getChildAt(0).findViewById(R.id.discover_item_name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.discover_item_add).performClick();
        run(1);
        assertEquals(s(R.string.friend_request_sent), title());
        assertTrue(SocialEndpoints.inbox(cid).getJSONArray("friendsRequests").toString().contains(me));
    }

    /** The address book: one contact with the given e-mail address. */
    public static final class Contacts extends ContentProvider {
        /**
         * The single address that query returns, fixed when the provider is made.
         */
        private final String email;

        Contacts(String email) {
            this.email = email;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asks for; MatrixCursor.addRow throws
            // unless the row has exactly as many values as there are columns, so this provider
            // serves only a three-column query read as id, display name and address.
            MatrixCursor cursor = new MatrixCursor(columns);
            // Only the e-mail content URI gets the row; any other URI gets an empty cursor with
            // the asked columns.
            if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
                cursor.addRow(new Object[] { 7L, "Cid Contact", email });
            }
            return cursor;
        }

        /**
         * The provider only answers queries: creation always succeeds and inserts, deletes and
         * updates change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // ---------------------------------------------------------------- the inbox

    @Test
    public void theInboxAcceptsAFriendRequestAndATradeOfferAndTheTransferBringsTheMobble() throws Exception {
        String dan = uniqueName("Dan");
        SocialEndpoints.addAccount(dan, "", "secret1", new JSONArray());
        // Dan is not a friend yet and asks to be one, which fills the pending-requests section.
        SocialEndpoints.askFriend(dan, me);
        String eve = uniqueName("Eve");
        String evesMobble = friend(eve);
        // Eve, already a friend, offers her mobble for the player's own.
        SocialEndpoints.offerTrade(eve, me, evesMobble, mine.mUuid);

        PendingRequestsActivity inbox = openInbox();
        run(1);
        // The section is visible while Dan's request waits; accepting it puts Dan among the
        // server's friends and hides the section.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.pendingRequestsSection).getVisibility());
        inbox.findViewById(R.id.btn_accept_friend).performClick();
        run(1);
        assertTrue(SocialEndpoints.inbox(me).getJSONArray("friends").toString().contains(dan));
        assertEquals(View.GONE, inbox.findViewById(R.id.pendingRequestsSection).getVisibility());

        // Confirming the trade starts the transfer screen and removes the player's mobble from the
        // device at once, before the transfer screen runs.
        inbox.findViewById(R.id.btn_confirm).performClick();
        run(1);
        Intent transfer = nextStarted();
        assertEquals(TransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertFalse("the mobble given away left the device", hasMobble(mine.mUuid));

        TransferActivity screen = Robolectric.buildActivity(TransferActivity.class, transfer).setup().get();
        // back asks each time whether to leave
        screen.onBackPressed();
        // Choosing the negative button keeps the screen, and a second back press shows the same
        // dialog again.
        screen.backDialog.getDialog().findViewById(R.id.b_negative).performClick();
        screen.onBackPressed();
        assertTrue(screen.backDialog.isShowing());
        screen.backDialog.dismiss();
        // The transfer is done once the action button shows: Eve's mobble is then on the device,
        // and one more looper pass lets the sync reach the server.
        until(() -> screen.actionButton.getVisibility() == View.VISIBLE);
        assertTrue("the friend's mobble arrived", hasMobble(evesMobble));
        run(1);
        assertTrue("the sync told the server", inProfile(SocialEndpoints.profile(me), evesMobble));
        screen.actionButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theInboxReadsARefusalAndCollectsACompletedTrade() throws Exception {
        String fay = uniqueName("Fay");
        String faysMobble = friend(fay);
        // The player offers to Fay, who refuses, and to Gus, who accepts, so the inbox lists two
        // answered trades with the refusal first.
        SocialEndpoints.answerTrade(SocialEndpoints.offerTrade(me, fay, mine.mUuid, faysMobble), false);
        String gus = uniqueName("Gus");
        String gusMobble = friend(gus);
        SocialEndpoints.answerTrade(SocialEndpoints.offerTrade(me, gus, mine.mUuid, gusMobble), true);

        PendingRequestsActivity inbox = openInbox();
        run(1);
        LinearLayout trades = inbox.findViewById(R.id.tradeRequestsList);
        assertEquals(2, trades.getChildCount());
        // the refusal: OK marks it read
        trades.getChildAt(0).findViewById(R.id.btn_confirm).performClick();
        run(1);
        assertEquals(1, trades.getChildCount());
        // the completed trade: collect the friend's mobble
        trades.getChildAt(0).findViewById(R.id.gotoButton).performClick();
        run(1);
        Intent transfer = nextStarted();
        assertEquals(TransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertFalse(hasMobble(mine.mUuid));
        // After the refusal is read and the completed trade is collected, the server's
        // transactionsRequests for the player is empty.
        assertEquals(0, SocialEndpoints.inbox(me).getJSONArray("transactionsRequests").length());
    }

    @Test
    public void theInboxAcceptsOneFightChallengeAndRefusesAnother() throws Exception {
        FightServer fights = FightServer.get();
        // the player fought before: the fight server's port is known
        MobbleApplication.preferences.edit().putInt("tcp_port", fights.port()).commit();
        // The first challenge's fight id is kept to check the fight screen's intent; both
        // challenges target the player's own mobble.
        int first = fights.challenge("Bully", 4, "Voltik", 3, me, mine.mUuid);
        fights.challenge("Brute", 5, "Glacio", 2, me, mine.mUuid);
        String dan = uniqueName("Dan");
        SocialEndpoints.addAccount(dan, "", "secret1", new JSONArray());
        SocialEndpoints.askFriend(dan, me);

        PendingRequestsActivity inbox = openInbox();
        run(1);
        LinearLayout rows = inbox.findViewById(R.id.fightRequestsList);
        assertEquals(2, rows.getChildCount());
        // A friend request is accepted between the challenge steps to show that it leaves the
        // challenge list intact.
        inbox.findViewById(R.id.btn_accept_friend).performClick();
        run(1);
        assertEquals("accepting a friend keeps the challenges (the Friends screen counts them)", 2,
                MobbleApplication.socialNews.mFightRequests.size());
        rows.getChildAt(1).findViewById(R.id.btn_cancel).performClick();
        // run(3), not run(1), gives the refusal more looper passes before the row count is
        // checked.
        run(3);
        assertEquals("the refused challenge is gone", 1, rows.getChildCount());

        // Accepting the remaining challenge asks for confirmation, then starts the fight with that
        // challenge's id and the player's mobble.
        rows.getChildAt(0).findViewById(R.id.btn_confirm).performClick();
        run(1);
        click(R.id.b_positive);
        Intent fight = nextStarted();
        assertEquals(NewFightMobblesActivity.class.getName(), fight.getComponent().getClassName());
        assertEquals(first, fight.getIntExtra("fightId", 0));
        assertEquals(mine.mUuid, fight.getStringExtra("mobbleUdid"));
    }

    // ---------------------------------------------------------------- a friend's profile

    @Test
    public void aFriendsProfileOffersATradeChallengesAndRemovesTheFriend() throws Exception {
        String hal = uniqueName("Hal");
        String halsMobble = friend(hal);
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        run(1);
        FriendProfileActivity profile = Robolectric.buildActivity(FriendProfileActivity.class,
                new Intent(friends, FriendProfileActivity.class).putExtra("friendName", hal)).setup().get();
        run(1);
        LinearLayout mobbles = profile.findViewById(R.id.profile_mobbles);
        // One row, for Hal's single kind-2 mobble.
        assertEquals(1, mobbles.getChildCount());

        // trade: pick the own mobble, confirm
        mobbles.getChildAt(0).findViewById(R.id.friend_mobble_trade).performClick();
        run(1);
        ListView picker = top().findViewById(R.id.cupboardLv);
        // The player has one mobble, so row 0 of the picker is the mobble offered.
        picker.getAdapter().getView(0, null, picker).performClick();
        run(1);
        click(R.id.b_positive);
        assertEquals(s(R.string.mobble_traded_desc), title());
        JSONArray halsInbox = SocialEndpoints.inbox(hal).getJSONArray("transactionsRequests");
        assertEquals(1, halsInbox.length());
        // On Hal's side the offer has status 1, and the player's mobble is the friend's mobble.
        assertEquals(1, halsInbox.getJSONObject(0).getInt("status"));
        assertEquals(mine.mUuid, halsInbox.getJSONObject(0).getString("friendMobbleUdid"));
        // Closes the sent dialog so the fight button can be used next.
        click(R.id.b_positive);

        // fight: pick the own mobble, confirm
        mobbles.getChildAt(0).findViewById(R.id.friend_mobble_fight).performClick();
        run(1);
        picker = top().findViewById(R.id.cupboardLv);
        picker.getAdapter().getView(0, null, picker).performClick();
        run(1);
        click(R.id.b_positive);
        Intent fight = nextStarted();
        assertEquals(NewFightMobblesActivity.class.getName(), fight.getComponent().getClassName());
        // The fight intent names Hal and his mobble as the opponent.
        assertEquals(hal, fight.getStringExtra("opponentUserName"));
        assertEquals(halsMobble, fight.getStringExtra("opponentMobbleUdid"));

        // remove
        profile.findViewById(R.id.profile_remove).performClick();
        run(1);
        click(R.id.b_positive);
        assertEquals(s(R.string.friend_removed), title());
        click(R.id.b_positive);
        assertEquals(0, SocialEndpoints.inbox(me).getJSONArray("friends").length());
        // After removal the server lists no friends, and the profile finishes with result code 3
        // for its caller.
        assertEquals(3, shadowOf(profile).getResultCode());
        assertTrue(profile.isFinishing());
    }

    // ---------------------------------------------------------------- extras

    @Test
    public void backgroundSyncSendsThePlayersMobbles() throws Exception {
        // Made after setup's sync, so it is absent from the profile until the explicit sync below.
        Mobble more = mobble(3);
        assertFalse(inProfile(SocialEndpoints.profile(me), more.mUuid));
        SocialManager.getInstance().sync();
        run(1);
        assertTrue(inProfile(SocialEndpoints.profile(me), more.mUuid));
        // The earlier mobble stays in the profile too, so a sync sends the player's whole list,
        // not only what is new.
        assertTrue(inProfile(SocialEndpoints.profile(me), mine.mUuid));
    }

    @Test
    public void theInviteScreenSharesTheFriendCode() throws Exception {
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class,
                new Intent(app, InviteActivity.class).putExtra("mobble", mine)).setup().get();
        invite.findViewById(R.id.invite_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the body string with the player's name put in, replacing both
        // placeholder forms so either one matches.
        assertEquals(s(R.string.label_share_app_body).replace("%s", me).replace("%1$s", me),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theSlotMachineShowsThePrizeAfterTheSpins() throws Exception {
        RouletteActivity roulette = Robolectric.buildActivity(RouletteActivity.class).setup().get();
        until(() -> roulette.prize != null && top() == null); // the pictures are in
        roulette.spinnerImage.performClick();
        // Five seconds of frames after one tap; the speed factor past 2 shows the wheel still
        // turning.
        play(5, roulette.prizeImage, roulette.slidingView);
        assertTrue("the wheel keeps turning after one spin", roulette.speedFactor > 2f);
        assertFalse(roulette.actionButton.isClickable());
        // Up to ten more rounds of two seconds, 20 s at most, until the action button becomes
        // clickable; then the speed has reached at least 5 and the sliding view is hidden.
        for (int i = 0; i < 10 && !roulette.actionButton.isClickable(); i++) {
            play(2, roulette.prizeImage, roulette.slidingView);
        }
        assertTrue(roulette.actionButton.isClickable());
        assertTrue(roulette.speedFactor >= 5f);
        assertEquals(View.GONE, roulette.slidingView.getVisibility());
    }

    @Test
    public void anEggWonOnTheSlotMachineArrivesInARoom() throws Exception {
        RouletteActivity roulette = null;
        // the stand-in draws at random: the machine is opened until it draws an egg
        for (int i = 0; i < 40 && (roulette == null || !(roulette.prize instanceof Egg)); i++) {
            RouletteActivity opened = Robolectric.buildActivity(RouletteActivity.class).setup().get();
            until(() -> opened.prize != null);
            roulette = opened;
        }
        assertTrue(roulette.prize instanceof Egg);
        // Clears earlier started intents so the next one is the room opened for the egg.
        shadowOf(app).clearNextStartedActivities();
        roulette.actionButton.performClick();
        // Waits until the list holds more than setup's one mobble, then finds the new one by its
        // egg id matching the prize's id.
        until(() -> MobbleApplication.getInstance().getMobbles().size() > 1);
        Mobble egg = null;
        for (Mobble m : MobbleApplication.getInstance().getMobbles()) if (m.mEggId == roulette.prize.mId) egg = m;
        // The egg arrives in state 12, in a room that is set, and the room screen opens on that
        // same wall.
        assertEquals(12, egg.mState);
        Intent room = nextStarted();
        assertEquals(com.dralatra.mobbles.casual.MobbleActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(egg.mCurrentWallId, room.getIntExtra("wallId", 0));
        assertTrue(egg.mCurrentWallId != 0);
    }

    /**
     * Plays the views' animations frame by frame for the given seconds, as a device's renderer does
     * (here the software renderer stops redrawing a view that moves outside its parent's bounds).
     */
    private static void play(int seconds, View... views) {
        // One transformation object is reused: each frame computes every running animation at the
        // current animation time, then the main looper advances 16 ms; at 60 frames a second, 5
        // seconds make 300 frames, or 4800 ms of looper time.
        Transformation transformation = new Transformation();
        for (int frame = 0; frame < seconds * 60; frame++) {
            for (View view : views) {
                Animation animation = view.getAnimation();
                if (animation != null) animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRatePopupShowsOnHomeAndNeverComesBack() throws Exception {
        // The conclusion counts as seen, five openings are recorded and the popup was last shown
        // at time 0, so home shows the rate popup.
        Tuto.showedConclusion.value = true;
        MobbleApplication.openingCount = 5;
        MobbleApplication.preferences.edit().putLong("lastTimeRatePopupShown", 0).commit();
        Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        View never = null;
        // Takes the never button from the first dialog still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && never == null) never = dialog.findViewById(R.id.button_rate_never);
        }
        assertNotNull("the rate popup shows", never);
        RoomTest.assertReadsWhole(never.getRootView());
        never.performClick();
        // Choosing never stores -1 as the last shown time.
        assertEquals(-1L, MobbleApplication.preferences.getLong("lastTimeRatePopupShown", 0));
    }

    @Test
    public void theSocialPanelsButtonsLeadToTheirScreens() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        // Drains intents home started at setup, so each click's intent is read alone.
        while (nextStarted() != null) { }
        SocialPanel panel = new SocialPanel(home);
        int[] buttons = { R.id.home_social_panel_mobble_factory_layout, R.id.home_social_panel_discoveries_layout,
                R.id.home_social_panel_account_layout, R.id.home_social_panel_contactus_layout };
        // The contact-us button starts an intent with no component, checked as null; the other
        // three name their screens.
        String[] screens = { Shopv3Activity.class.getName(), DiscoverActivity.class.getName(),
                PlayerProfileActivity.class.getName(), null };
        for (int i = 0; i < buttons.length; i++) {
            panel.findViewById(buttons[i]).performClick();
            Intent started = nextStarted();
            assertEquals(screens[i], started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void aPushShowsItsNotificationThatOpensTheInboxAndARegistrationKeepsTheToken() throws Exception {
        PushIntentReceiver receiver = new PushIntentReceiver();
        // A registration intent's registration_id is kept both in PlayerPrefs and in the shared
        // preferences.
        receiver.onReceive(app, new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .putExtra("registration_id", "token-1"));
        assertEquals("token-1", PlayerPrefs.gcmid);
        assertEquals("token-1", MobbleApplication.preferences.getString("gcmid", ""));

        receiver.onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("notifId", "3").putExtra("msg", "Ivy wants to be your friend"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(3);
        assertNotNull(shown);
        assertEquals(s(R.string.push_friend_request), shadowOf(shown).getContentTitle().toString());
        // The notification's pending intent opens the inbox, marked as coming from a notification.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PendingRequestsActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("flag_comes_from_notif", false));
    }
}
