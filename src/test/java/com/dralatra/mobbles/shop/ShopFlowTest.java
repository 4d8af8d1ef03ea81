/*
 * Opens the shop and the pay screen the way the app does, from Home's button, from a room or with
 * the shop's own extras, and checks purchases end to end against a GameServer. Each test runs
 * under a new random player uuid, so the server's balance and purchase list for it start at zero
 * coins and no purchases, while local state such as the Wallet and the Wallpaper rows is set up by
 * the test itself. Helpers advance simulated time, collect the text of showing dialogs, list and
 * tap adapter rows, and follow started intents. The tests then compare the wallet, the server
 * balance, the purchases and the messages after each step.
 */
package com.dralatra.mobbles.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.HomeFlowTest;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.MobbleApplication.ApkConfig;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.casual.MobbleActivity;
import com.dralatra.mobbles.casual.RoomTest;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.util.SecureInt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.GameServer;
import standin.Players;
import standin.ShopEndpoints;

/** The shop and the pay screen, opened as the app opens them, on the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopFlowTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test so the server is up before any screen asks it anything.
        GameServer.start();
        // a fresh install's id: the stand-in keeps each player's balance and purchases apart
        PlayerPrefs.uuid = UUID.randomUUID().toString();
    }

    static void run(int seconds) throws InterruptedException {
        // Same stepping as HomeFlowTest.run: two 500 ms looper steps per simulated second, each
        // followed by 30 ms of real sleep for worker threads.
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
    }

    /** Runs until the condition holds, for at most the given simulated seconds. */
    static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // The condition is checked before each simulated second, so the call may return at once or
        // after the full count; it returns silently on timeout, which is why each call is followed
        // by an assertion.
        for (int i = 0; i < seconds && !done.getAsBoolean(); i++) run(1);
    }

    /** The visible texts of the showing dialogs, one a line. */
    static String dialogTexts() {
        StringBuilder texts = new StringBuilder();
        // Dismissed dialogs stay in the shown list, so only those still showing contribute text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) texts(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    private static void texts(View view, StringBuilder texts) {
        // Visibility is tested on each TextView itself, not on its ancestors; texts are collected
        // parent first, in child order, one per line.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static Intent nextStarted() {
        // Removes the intent from Robolectric's queue, so each call returns the next start or
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Shopv3Activity openShop() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        run(1);
        // Clears whatever Home started during setup so the next queued start is the shop opened by
        // the button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.home_shop).performClick();
        // The intent Home built is replayed, so the shop receives the same extras as on a device.
        return openShop(nextStarted());
    }

    static Shopv3Activity openShop(Intent intent) throws Exception {
        Shopv3Activity shop = Robolectric.buildActivity(Shopv3Activity.class, intent).setup().get();
        // Three simulated seconds let the shop's catalogue request reach the server and its answer
        // fill the list.
        run(3);
        return shop;
    }

    /** The pay screen, as a caller asking the shop for more mobb dolls reaches it. */
    static PayActivity openPay() throws Exception {
        // moreMobDolls makes the shop start the pay screen; the assertion fails if any other
        // screen starts first.
        openShop(new Intent(RuntimeEnvironment.getApplication(), Shopv3Activity.class).putExtra("moreMobDolls", true));
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        run(1);
        // Empties the pay screen's queue of screens started for a result, so later checks see only
        // the starts their own taps cause.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the shop's own start of this screen
        }
        return activity;
    }

    /** A mobble of the given kind and level in the player's collection. */
    static void own(int kind, int level) {
        Mobble mobble = new Mobble();
        mobble.mUuid = UUID.randomUUID().toString();
        mobble.mName = "Kind" + kind;
        mobble.mKindId = kind;
        // State 1 is set before the insert through MobbleRepository, and refreshMobbles reloads
        // the app's list so the shop sees the mobble; own(1, 3) gives "Kind1" at level 3, which
        // the Hearth room test finds one level short.
        mobble.setState(1);
        mobble.setLevel(level);
        MobbleRepository.insert(RuntimeEnvironment.getApplication(), mobble);
        MobbleApplication.getInstance().refreshMobbles();
    }

    /** The names of the items the list shows (headers left out), each row drawn by its adapter. */
    static List<String> listed(Shopv3Activity shop) {
        List<String> names = new ArrayList<String>();
        ListView list = shop.itemList;
        // Footer positions at the end of the adapter hold no ShopItem, so the count stops before
        // them; rows of the three excluded classes are filtered out below.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Every row is drawn before its item is read, so a row that fails to bind fails the
            // test even when its name is not asserted.
            list.getAdapter().getView(i, null, list);
            ShopItem item = (ShopItem) list.getAdapter().getItem(i);
            if (!(item instanceof MobbleItem || item instanceof DividerItem || item instanceof FoodBaitDivider)) {
                names.add(item.mName);
            }
        }
        return names;
    }

    /** Clicks the row of the item with the given name. */
    static void tapRow(Shopv3Activity shop, String name) throws Exception {
        ListView list = shop.itemList;
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Matches mName exactly and taps a freshly drawn row, not the one on screen; a missing
            // name fails with "no row" and the name.
            if (name.equals(((ShopItem) list.getAdapter().getItem(i)).mName)) {
                list.getAdapter().getView(i, null, list).performClick();
                run(1);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The message of the shop's last item dialog (it closes itself after a second). */
    static String lastItemMessage(Shopv3Activity shop) {
        return ((TextView) shop.currentDialog.getDialog().findViewById(R.id.capture_message)).getText().toString();
    }

    /** Taps the action button of the open item dialog. */
    static void tapItemAction(Shopv3Activity shop) throws Exception {
        // The action button is tapped only when the item dialog is showing; one simulated second
        // follows for the purchase to start.
        assertTrue("the item dialog shows", shop.currentTask.isShowing());
        shop.currentTask.getDialog().findViewById(R.id.infodialog_button_action).performClick();
        run(1);
    }

    @Test
    public void theShopOpensOnTheCatalogueAndEachTabListsItsItems() throws Exception {
        own(1, 3);
        // Coins are set on the server and crystals in the local wallet; the balance line shows
        // crystals first, "70 / 30".
        Players.get(PlayerPrefs.uuid).coins = 30;
        Wallet.getInstance().addCristals(70);
        Shopv3Activity shop = openShop();
        assertTrue(GameServer.start().log.contains("GET factory/getShop/" + PlayerPrefs.uuid));
        assertEquals("70 / 30", shop.balanceView.getText().toString());
        assertEquals("the eggs open first", 4, shop.currentFilter);

        // tabs, titles and lists pair by index: icon1 with the lottery title and the food items,
        // and so on; icon5 is left for the voucher panel below.
        int[] tabs = { R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon6 };
        int[] titles = { R.string.shop_title_lottery, R.string.shop_title_wallpapers, R.string.shop_category_wallpapers,
                R.string.shop_category_health, R.string.shop_category_starting };
        View eggCard = null;
        List<List<String>> lists = Arrays.asList(Arrays.asList("Apple basket", "Party box", "Honey bait"),
                Arrays.asList("Meadow room", "Hearth room"), Arrays.asList("Pyrette scarf"),
                Arrays.asList("Surprise egg", "Pyrette egg", "Aquabel egg", "Voltik egg", "Nuagin egg", "Fan egg",
                        "Friendship egg"),
                Arrays.asList("Bandage", "Super bandage"));
        for (int i = 0; i < tabs.length; i++) {
            shop.findViewById(tabs[i]).performClick();
            run(1);
            assertEquals(shop.getString(titles[i]), shop.titleView.getText().toString());
            assertEquals(lists.get(i), listed(shop));
            // The fourth tab (index 3, icon4) lists the eggs; its first row is kept so it can be
            // handed back as a recycled view.
            if (i == 3) eggCard = shop.itemList.getAdapter().getView(0, null, shop.itemList);
        }
        // the fight tab's header, in the recycled row of a discounted egg, is only its family's name
        View header = shop.itemList.getAdapter().getView(0, eggCard, shop.itemList);
        // measure(0, 0) is UNSPECIFIED in both directions and gives the header's natural height;
        // it must equal the title's, so nothing else takes room.
        header.measure(0, 0);
        assertEquals("no promo patch over the name",
                header.findViewById(R.id.itemcategory_title).getMeasuredHeight(), header.getMeasuredHeight());
        header.performClick();
        assertNull("a tap on the header buys nothing", shop.pendingItem);
        // the fifth tab shows the voucher panel in place of a list
        shop.findViewById(R.id.icon5).performClick();
        run(1);
        assertEquals(View.GONE, shop.itemList.getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.notabshop).getVisibility());

        shop.findViewById(R.id.coins_info).performClick();
        run(1);
        assertTrue(dialogTexts().contains(shop.getString(R.string.shop_info_title)));
        // the notice offers the e-mail sign-up to a signed-up player who gave no address
        PlayerPrefs.username = "Alice";
        shop.findViewById(R.id.shop_friends_following).performClick();
        run(1);
        assertTrue(dialogTexts().contains(shop.getString(R.string.string_7f090111)));
    }

    @Test
    public void anUnreachableServerClosesTheShop() throws Exception {
        int closedPort;
        // Binding port 0 lets the system pick a free port; closing the socket leaves that port
        // with no listener, so connections to it are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        com.dralatra.mobbles.util.ServerUrls.localServer = "127.0.0.1:" + closedPort;
        Shopv3Activity shop = openShop(new Intent(RuntimeEnvironment.getApplication(), Shopv3Activity.class));
        // Waits up to five simulated seconds for the offline dialog; its positive button then
        // finishes the shop.
        runUntil(() -> dialogTexts().contains(shop.getString(R.string.dialog_shop_offline)), 5);
        assertTrue(dialogTexts().contains(shop.getString(R.string.dialog_shop_offline)));
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aRowOpensItsDetailAndALockedRowTellsItsRequirement() throws Exception {
        own(1, 3);
        Shopv3Activity shop = openShop();
        tapRow(shop, "Surprise egg");
        View detail = shop.currentTask.getDialog().getWindow().getDecorView();
        assertEquals("SURPRISE EGG", ((TextView) detail.findViewById(R.id.infodialog_title)).getText().toString());
        // The detail shows the title in capitals and the discounted price 15.
        assertEquals("the discount price", "15", ((TextView) detail.findViewById(R.id.infodialog_price)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.infodialog_mobble_pack).getVisibility());
        // the egg pool scrolls: the Buy button keeps its whole height on the 320x470 screen
        View buy = detail.findViewById(R.id.infodialog_button_action);
        // getHeight is the laid-out height and measuring with no constraints gives the height the
        // button asks for; equal values mean the dialog did not squeeze it.
        int shown = buy.getHeight();
        buy.measure(0, 0);
        assertEquals("the Buy button shows whole", buy.getMeasuredHeight(), shown);
        shop.currentTask.dismiss();

        // the Hearth room needs a Pyrette of level 4
        shop.findViewById(R.id.icon2).performClick();
        run(1);
        tapRow(shop, "Hearth room");
        // A locked row shows its requirement instead of the item dialog: own(1, 3) left Kind1 at
        // level 3, and the message names Kind1 and level 4.
        assertTrue(dialogTexts().contains(shop.getString(R.string.shop_nextlevel_unlock_desc1, "Kind1", "4")));
        assertFalse(shop.currentTask.isShowing());
    }

    @Test
    public void theFirstShopShowsItsTutorialOnce() throws Exception {
        // With the menu tutorial marked as seen, the Home that openShop creates first shows no
        // popup whose pages tutorialPages would also collect.
        Tuto.showedMenu.value = true;
        Shopv3Activity shop = openShop();
        // tutorialPages taps through the shop tutorial and closes it, so the empty list for the
        // second shop shows it did not appear again.
        assertEquals(Arrays.asList(shop.getString(R.string.tuto_shop_1), shop.getString(R.string.tuto_shop_2)),
                HomeFlowTest.tutorialPages());
        openShop();
        assertEquals(Arrays.asList(), HomeFlowTest.tutorialPages());
        // The flag reaches the preferences later, so the test waits up to five seconds for it.
        runUntil(() -> MobbleApplication.preferences.getBoolean("showedShopTuto", false), 5);
        assertTrue("Home saved it for the next start", MobbleApplication.preferences.getBoolean("showedShopTuto", false));
    }

    @Test
    public void buyingWithCristalsOrMobbDollsDebitsTheWalletAndTheServer() throws Exception {
        RoomTest.unpackFirstRun(); // a fresh device holds the foods the app ships
        Players.get(PlayerPrefs.uuid).coins = 50;
        Wallet.getInstance().addCristals(500);
        Shopv3Activity shop = openShop();
        shop.findViewById(R.id.icon1).performClick();
        run(1);
        // The apple basket is paid in crystals: 500 drop to 400, and the server records one
        // purchase, foodPackage/301.
        tapRow(shop, "Apple basket");
        tapItemAction(shop);
        runUntil(() -> Wallet.getCristals() != 500, 10);
        assertEquals(400, Wallet.getCristals());
        assertEquals(Arrays.asList("foodPackage/301"), ShopEndpoints.purchasesOf(PlayerPrefs.uuid));
        assertEquals(shop.getString(R.string.shop_dialog_created), lastItemMessage(shop));
        run(2); // the message closes and the list refreshes

        tapRow(shop, "Party box");
        tapItemAction(shop);
        // The party box is paid in mobb dolls on the server, 50 down to 40; the local wallet then
        // follows the server's figure while crystals stay at 400.
        runUntil(() -> Wallet.getCoins() != 50, 10);
        assertEquals(40, Players.get(PlayerPrefs.uuid).coins);
        assertEquals("the wallet follows the server's balance", 40, Wallet.getCoins());
        assertEquals(400, Wallet.getCristals());
        assertEquals("400 / 40", shop.balanceView.getText().toString());
        // the room's food panel lists the box's foods, each with the energies the shop gave it
        List<String> foods = new ArrayList<String>();
        for (FoodItem food : FoodItem.getAllFoods()) {
            // Each food prints as name, quantity, then satiety/excitement/sleep energies, e.g.
            // "Cake x3 250/60/-20", in the order FoodItem.getAllFoods returns.
            foods.add(food.name + " x" + food.quantity + " " + food.energySatiety + "/" + food.energyExcitement + "/" + food.energySleep);
        }
        assertEquals(Arrays.asList("Apple x10 150/20/0", "Cake x3 250/60/-20", "Milk x1 80/0/60", "Candy x4 5/30/0"), foods);
    }

    @Test
    public void shortOfFundsOpensTheCristalPacksOrThePayScreen() throws Exception {
        // No coins or crystals are added in this test, so each purchase below falls short.
        Shopv3Activity shop = openShop();
        shop.findViewById(R.id.icon1).performClick();
        run(1);
        tapRow(shop, "Apple basket");
        tapItemAction(shop);
        // Short of crystals, the shop offers the crystal packs: the positive button opens
        // purchaseDialog with two packs and nothing is bought.
        assertTrue(dialogTexts().contains(shop.getString(R.string.shop_card_message_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        run(1);
        assertTrue(shop.purchaseDialog.isShowing());
        ListView packs = shop.purchaseDialog.getDialog().findViewById(R.id.crystal_packs_list);
        assertEquals(2, packs.getAdapter().getCount());
        assertTrue(ShopEndpoints.purchasesOf(PlayerPrefs.uuid).isEmpty());
        shop.purchaseDialog.dismiss();

        tapRow(shop, "Party box");
        tapItemAction(shop);
        // Short of mobb dolls, the positive button starts PayActivity instead.
        assertTrue(dialogTexts().contains(shop.getString(R.string.shop_card_coins_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        run(1);
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aVoucherGivesItsItemFreeOnce() throws Exception {
        Shopv3Activity shop = openShop();
        shop.findViewById(R.id.icon5).performClick();
        run(1);
        // The code is typed into searchBox and sent with the empty_catchteam button; the shop
        // answers with the voucher item's dialog.
        shop.searchBox.setText("welcome");
        shop.findViewById(R.id.empty_catchteam).performClick();
        runUntil(() -> shop.currentTask != null, 5);
        assertEquals("MEADOW ROOM", ((TextView) shop.currentTask.getDialog().findViewById(R.id.infodialog_title))
                .getText().toString());
        tapItemAction(shop);
        runUntil(() -> !ShopEndpoints.purchasesOf(PlayerPrefs.uuid).isEmpty(), 10);
        run(1);
        // The voucher bought wallpaper/101 at no crystal cost, added one room and cleared the
        // search box.
        assertEquals(Arrays.asList("wallpaper/101"), ShopEndpoints.purchasesOf(PlayerPrefs.uuid));
        assertEquals("the room is the player's", 1, Wallpaper.getAll().size());
        assertEquals(0, Wallet.getCristals());
        assertEquals("", shop.searchBox.getText().toString());

        // The same code typed in capitals is refused with the reward code error.
        shop.searchBox.setText("WELCOME");
        shop.findViewById(R.id.empty_catchteam).performClick();
        run(3);
        assertTrue(dialogTexts().contains(shop.getString(R.string.alert_reward_code_error)));
    }

    @Test
    public void resumingTheShopCreditsTheOfferWall() throws Exception {
        Players.get(PlayerPrefs.uuid).coins = 20;
        ActivityController<Shopv3Activity> shop = Robolectric.buildActivity(Shopv3Activity.class).setup();
        run(3);
        // The offer wall credit lands on the server while the shop is open; the pause and resume
        // that follow are what bring it into the wallet.
        ShopEndpoints.creditOfferWall(PlayerPrefs.uuid, 100);
        shop.pause().resume();
        run(3);
        // 20 coins plus the 100 credited make 120, and the message names the 100.
        assertEquals(120, Wallet.getCoins());
        assertEquals("0 / 120", shop.get().balanceView.getText().toString());
        assertEquals(shop.get().getString(R.string.dialog_shop_payment_refund, 100), lastItemMessage(shop.get()));
    }

    @Test
    public void aPendingPaymentIsConfirmedWhenTheShopOpens() throws Exception {
        // A fortumo confirmation for 550 dolls is saved before the shop opens; the shop confirms
        // it with the server, which credits 550, and the saved confirmation is then gone.
        PendingPaymentConfimation pending = new PendingPaymentConfimation();
        pending.type = "fortumo";
        pending.token = "sms-" + PlayerPrefs.uuid;
        pending.mobbdolls = new SecureInt(550);
        pending.save(RuntimeEnvironment.getApplication());
        Shopv3Activity shop = openShop();
        runUntil(() -> Wallet.getCoins() != 0, 5);
        assertEquals(550, Players.get(PlayerPrefs.uuid).coins);
        assertEquals(550, Wallet.getCoins());
        assertNull("the confirmation is no longer pending", PendingPaymentConfimation.load(shop));
        run(1);
        assertEquals(shop.getString(R.string.shop_dialog_created), lastItemMessage(shop));
    }

    @Test
    public void anEggBoughtHatchesInTheRoom() throws Exception {
        Wallpaper room = new Wallpaper();
        room.kindId = 101;
        // Kind 101 is the room kind used for the room the egg must hatch in.
        Wallpaper.insert(room);
        Wallet.getInstance().addCristals(500);
        Shopv3Activity shop = openShop();
        tapRow(shop, "Pyrette egg");
        tapItemAction(shop);
        runUntil(shop::isFinishing, 60);
        assertEquals(Arrays.asList("egg/1"), ShopEndpoints.purchasesOf(PlayerPrefs.uuid));
        // The egg costs 300 crystals here: 500 drop to 200.
        assertEquals(200, Wallet.getCristals());
        // The shop finishes with RESULT_FIRST_USER, and the new mobble is placed in the inserted
        // room with state 12.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(shop).getResultCode());
        Mobble egg = MobbleApplication.getInstance().getMobbles().get(0);
        assertEquals(12, egg.mState);
        assertEquals(room.mId, egg.mCurrentWallId);
        // The room screen is started with the room's id in wallId.
        Intent hatch = nextStarted();
        assertEquals(MobbleActivity.class.getName(), hatch.getComponent().getClassName());
        assertEquals(room.mId, hatch.getIntExtra("wallId", 0));
    }

    @Test
    public void anEggBoughtFromAnEmptyRoomHatchesInThatRoom() throws Exception {
        Wallpaper other = new Wallpaper();
        other.kindId = 101;
        Wallpaper.insert(other);
        Wallpaper room = new Wallpaper();
        room.kindId = 101;
        Wallpaper.insert(room);
        Wallet.getInstance().addCristals(500);
        // The room opened is the second of two, so the egg landing there shows the shop follows
        // the room it was opened from rather than the first room.
        MobbleActivity emptyRoom = Robolectric.buildActivity(MobbleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobbleActivity.class).putExtra("wallId", room.mId)).setup().get();
        // The district label starts the shop, and its intent is passed on unchanged.
        emptyRoom.findViewById(R.id.popup_district_label).performClick();
        Shopv3Activity shop = openShop(nextStarted());
        tapRow(shop, "Pyrette egg");
        tapItemAction(shop);
        runUntil(shop::isFinishing, 60);
        Mobble egg = MobbleApplication.getInstance().getMobbles().get(0);
        assertEquals(12, egg.mState);
        assertEquals(room.mId, egg.mCurrentWallId);
        assertEquals(room.mId, nextStarted().getIntExtra("wallId", 0));
    }

    @Test
    public void googlePlayAndSmsPaymentsEndUnpaid() throws Exception {
        PayActivity pay = openPay();
        // The price map holds the coins_550 pack at "$0.99".
        assertEquals("the store's prices", "$0.99", pay.sponsorPayRewards.get("coins_550"));
        pay.findViewById(R.id.shop_pay_button_google_inapp).performClick();
        run(1);
        assertEquals(3, pay.googleInappList.getAdapter().getCount());
        pay.googleInappList.getAdapter().getView(1, null, pay.googleInappList).performClick();
        run(1);
        // Billing is unavailable, so tapping the second pack starts nothing for a result.
        assertNull("billing is unavailable: no purchase starts", shadowOf(pay).getNextStartedActivityForResult());

        pay.findViewById(R.id.shop_pay_button_sms).performClick();
        IntentForResult sms = shadowOf(pay).getNextStartedActivityForResult();
        // The SMS screen is started for a result with request 1892; with no test response set it
        // finishes at once with result 12.
        assertEquals(1892, sms.requestCode);
        PayWithSMSActivity smsScreen = Robolectric.buildActivity(PayWithSMSActivity.class, sms.intent).setup().get();
        assertTrue(smsScreen.isFinishing());
        assertEquals("cancelled", 12, shadowOf(smsScreen).getResultCode());
        // Feeding result 12 back to the pay screen leaves both the wallet and the server at zero.
        shadowOf(pay).receiveResult(sms.intent, 12, null);
        run(1);
        assertEquals(0, Wallet.getCoins());
        assertEquals(0, Players.get(PlayerPrefs.uuid).coins);
    }

    @Test
    public void molAndTheOfferWallEndUnpaid() throws Exception {
        // apkConfig is static, so the finally block puts the Play store back for later tests.
        MobbleApplication.apkConfig = ApkConfig.MOL_STORE;
        try {
            PayActivity pay = openPay();
            pay.findViewById(R.id.shop_pay_button_back).performClick();
            run(1);
            // Back on the MOL build shows two payment choices; the first opens the MOL list, whose
            // first entry is tapped and leaves no pending confirmation.
            assertEquals("wallet and PIN card", 2, pay.noPaymentsLayout.getChildCount());
            pay.noPaymentsLayout.getChildAt(0).performClick();
            run(1);
            ListView mol = pay.findViewById(R.id.shop_pay_list_mol);
            mol.getAdapter().getView(0, null, mol).performClick();
            run(1);
            assertNull("a cancelled MOL payment asks nothing", PendingPaymentConfimation.load(pay));
            assertEquals(0, Wallet.getCoins());

            pay.findViewById(R.id.shop_pay_button_more_payment).performClick();
            // The more-payments button starts the offer wall for a result under request 36789673.
            IntentForResult wall = shadowOf(pay).getNextStartedActivityForResult();
            assertEquals(36789673, wall.requestCode);
            assertEquals("com.sponsorpay.publisher.ofw.OfferWallActivity", wall.intent.getComponent().getClassName());
        } finally {
            MobbleApplication.apkConfig = ApkConfig.GOOGLE_PLAY_STORE;
        }
    }

    @Test
    public void amazonAndMobirooListTheirPacksAndEndUnpaid() throws Exception {
        try {
            MobbleApplication.apkConfig = ApkConfig.AMAZON_STORE;
            PayActivity pay = openPay();
            // A closed messageDialog means the Amazon prices arrived; each row shows its price,
            // "$0.99" on the first.
            assertFalse("the prices came", pay.messageDialog.isShowing());
            assertEquals(3, pay.googleInappList.getAdapter().getCount());
            View row = pay.googleInappList.getAdapter().getView(0, null, pay.googleInappList);
            assertEquals("$0.99", ((TextView) row.findViewById(R.id.price)).getText().toString());
            row.performClick();
            run(1);
            assertNull(PendingPaymentConfimation.load(pay));
            // Tapping a pack leaves the shop's static currentItems at three entries.
            assertEquals("the shop keeps its packs", 3, Shopv3Activity.currentItems.size());

            MobbleApplication.apkConfig = ApkConfig.MOBIROO;
            pay = openPay();
            assertEquals(3, pay.googleInappList.getAdapter().getCount());
            pay.googleInappList.getAdapter().getView(0, null, pay.googleInappList).performClick();
            run(1);
            assertNull(PendingPaymentConfimation.load(pay));
            assertEquals(0, Wallet.getCoins());
        } finally {
            MobbleApplication.apkConfig = ApkConfig.GOOGLE_PLAY_STORE;
        }
    }

    @Test
    public void aPaidSmsIsConfirmedWithTheServer() throws Exception {
        // The test response reports an SMS payment of 550 under this player's token; the finally
        // block clears it, since without one the SMS screen ends with 12 as in the test above.
        mp.PaymentActivity.setTestResponse(new mp.PaymentResponse(2, "sms-" + PlayerPrefs.uuid, "550", "4.99", "EUR"));
        try {
            PayActivity pay = openPay();
            pay.findViewById(R.id.shop_pay_button_sms).performClick();
            IntentForResult sms = shadowOf(pay).getNextStartedActivityForResult();
            PayWithSMSActivity smsScreen = Robolectric.buildActivity(PayWithSMSActivity.class, sms.intent).setup().get();
            runUntil(smsScreen::isFinishing, 10);
            // The server log holds the fortumo purchase POST for 550 under this uuid, and both
            // balances reach 550.
            assertTrue(GameServer.start().log.contains("POST factory/purchase/mobbdolls/fortumo/550/" + PlayerPrefs.uuid));
            assertEquals(550, Players.get(PlayerPrefs.uuid).coins);
            assertEquals(550, Wallet.getCoins());
            assertNull(PendingPaymentConfimation.load(pay));
            assertEquals(11, shadowOf(smsScreen).getResultCode());

            // Handing result 11 and its data back to the pay screen makes it show "550" followed
            // by the mobb-dolls label.
            shadowOf(pay).receiveResult(sms.intent, 11, shadowOf(smsScreen).getResultIntent());
            runUntil(() -> dialogTexts().contains("550"), 3);
            assertTrue("the pay screen tells the dolls came", dialogTexts().contains("550 " + pay.getString(R.string.gold_mobb_dolls_)));
        } finally {
            mp.PaymentActivity.setTestResponse(null);
        }
    }
}
