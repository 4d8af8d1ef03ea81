/*
 * Runs the in-game shop screen. onCreate loads what the player already owns, shows a loading
 * dialog and requests the shop catalogue from the server. parseShopData turns the JSON response
 * into per-category item lists, sorts them and posts a refresh to the UI thread. Tab listeners
 * call showCategory, which copies one category list into displayedItems, the list behind
 * itemAdapter, adding group headers on the way. Purchases, item dialogs and messages are posted to
 * the UI thread, while onActivityResult handles returns from payment screens and from a barcode
 * scan carrying a voucher code. onResume and onPause undo each other's music, adapter refresh and
 * background-service flag.
 */
package com.dralatra.mobbles.shop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatra.mobbles.BackgroundService;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.MobbleApplication.ApkConfig;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.MobbleActivity;
import com.dralatra.mobbles.catching.RecentEgg;
import com.dralatra.mobbles.core.BaitItem;
import com.dralatra.mobbles.core.CristalPack;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.core.FoodPackage;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.PackMobbDolls;
import com.dralatra.mobbles.core.PlayerData;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.FightItem;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ImageProgressDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.ui.ToggleImageButton;
import com.dralatra.mobbles.util.DownloadQueue;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.VibratorHelper;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shopv3Activity extends MActivity {

	/**
	 * Static, so it outlives the activity; onCreate points it at this instance's dollPacks list,
	 * so it also sees packs added to that list by later parsing.
	 */
	public static ArrayList<ShopItem> currentItems; 
	/**
	 * Set by showCategory to the category number it was last given.
	 */
	int currentFilter;
	int placeholderIcon;
	int placeholderIconAlt;

	private ImageView tabIconFirst;

	private ImageView tabIconSecond;
	private ImageView tabIconThird;
	private ImageView tabIconFourth;
	private ImageView tabIconFifth;
	private ImageView tabIconSixth;
	ToggleImageButton firstTab;
	ToggleImageButton secondTab;
	ToggleImageButton thirdTab;
	ToggleImageButton fourthTab;
	ToggleImageButton fifthTab;
	ToggleImageButton sixthTab;

	/**
	 * Backed by displayedItems; showCategory rebuilds that list and then calls
	 * notifyDataSetChanged on this adapter.
	 */
	ShopAdapter itemAdapter; 

	/**
	 * Ids of eggs already bought, reloaded from ObjectStore on each onResume, so ids saved by
	 * markEggBought in the meantime are picked up.
	 */
	HashSet<Integer> eggsBoughtIds;

	ArrayList<ShopItem> displayedItems;

	private SafeMediaPlayer soundPlayer;
	TextView titleView;
	TextView subtitleView;

	ShopItem pendingItem;
	BaseDialog purchaseDialog;
	/**
	 * Static, set again by each onCreate; showCrystalPacks also uses it for its dialog title.
	 */
	static Typeface boldTypeface;

	TextView balanceView;
	/**
	 * Wallpaper id from the "comesFromEmptyRoom" extra; when nonzero buyItem copies it into any
	 * Egg being bought, and clearEmptyRoomFlag resets it to 0.
	 */
	int fromEmptyRoom = 0;
	/**
	 * True until the first onResume has run; that first resume skips the balance request, since
	 * the shop response parsed by parseShopData already carries the player's mobbdolls.
	 */
	private boolean firstResume = true;
	private JsonRequest loader;
	/**
	 * Item detail dialog currently open, if any; showCategory and showCrystalPacks dismiss it
	 * before changing the content.
	 */
	ItemDetailDialog currentTask;
	private boolean pendingRefresh = false;
	private Intent pendingIntent = null;

	VibratorHelper vibratorHelper;
	String scannedCode;

	/**
	 * Static test switch flipped from the options menu in test mode, shared by every instance.
	 */
	public static boolean failTransactionEnabled = false;
	
	public static boolean sandboxMode = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vibratorHelper = new VibratorHelper((Vibrator)this.getSystemService(VIBRATOR_SERVICE));

		serviceBound = true;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_v3);
		currentItems = dollPacks;
		getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		placeholderIcon = R.drawable.rounded_corner;
		placeholderIconAlt = R.drawable.rounded_corner_alt;

		// The default 0 means bought eggs get no wallpaper id from an empty room.
		fromEmptyRoom = getIntent().getIntExtra("comesFromEmptyRoom", 0);

		uiHandler = new Handler();
		// Shared progress dialog with an empty message; buyItem attaches a cancel listener to it
		// for each purchase.
		uiNotifier = new ImageProgressDialog(this, null, "");
		boldTypeface = getCoasterTypeface();
		emptyView = findViewById(R.id.empty);

		styleText((TextView)findViewById(R.id.line1_message_empty), this);
		styleText((TextView)findViewById(R.id.line2_message_empty), this);
		balanceView = (TextView)findViewById(R.id.shop_balance);
		balanceView.setTypeface(getCoasterTypeface());
		tabIconFirst = (ImageView)findViewById(R.id.icon1);
		tabIconSecond = (ImageView) findViewById(R.id.icon2);
		tabIconThird = (ImageView) findViewById(R.id.icon3);
		tabIconFourth = (ImageView) findViewById(R.id.icon4);
		tabIconFifth = (ImageView) findViewById(R.id.icon5);
		tabIconSixth = (ImageView) findViewById(R.id.icon6);

		titleView = (TextView) findViewById(R.id.shopText1);
		subtitleView = (TextView) findViewById(R.id.shopText2);
		titleView.setTypeface(boldTypeface);
		subtitleView.setTypeface(boldTypeface);
		itemList = (ListView) findViewById(R.id.items_list);

		emptyPanel = findViewById(R.id.notabshop);
		searchBox = (EditText) findViewById(R.id.shop_search);
		searchBox.setTypeface(getCoasterTypeface());

		displayedItems = new ArrayList<ShopItem>();

		new RefreshShopRunnable(this);

		// The adapter shows nothing until showCategory fills displayedItems.
		itemAdapter = new ShopAdapter(this, this, displayedItems, appComponent);

		/**
		 * Loading owned items
		 */

		unlockedWallpaperIds = Wallpaper.getUnlockedKindIds();
		// parseShopData looks these ids up with Arrays.binarySearch, which only answers correctly
		// on an array sorted ascending; null counts as nothing unlocked.
		unlockedSetIds = MobbleSet.loadUnlockedIds();

		// ownedKindIds covers only visible mobbles, while mobbleCounts counts all of them;
		// ownedKindIds is also sent with the shop request and decides which wallpapers category 2
		// shows.
		ownedKindIds = MobbleRepository.getKindIds(MobbleApplication.getInstance().getVisibleMobbles());
		mobbleCounts = MobbleRepository.countByKind(MobbleApplication.getInstance().getMobbles());
		// sets unlock when a mobble of their kind reaches level 3, wallpapers at level 4
		unlockedSetKinds = MobbleRepository.getKindIdsOlderThan(MobbleApplication.getInstance().getMobbles(), 2);
		unlockedWallpaperKinds = MobbleRepository.getKindIdsOlderThan(MobbleApplication.getInstance().getMobbles(), 3);

		// Each ToggleImageButton pairs an icon view with an active and a highlighted drawable;
		// thirdTab sits on icon4 with the packs images and fourthTab on icon3 with the crystals
		// images.
		secondTab = new ToggleImageButton(tabIconSecond, appComponent, uiHandler, 
				R.drawable.top_tab_active_eggs, R.drawable.top_tab_highlighted_eggs);
		thirdTab = new ToggleImageButton(tabIconFourth, appComponent, uiHandler, 
				R.drawable.top_tab_active_packs, R.drawable.top_tab_highlighted_packs);
		fourthTab = new ToggleImageButton(tabIconThird, appComponent, uiHandler, 
				R.drawable.top_tab_active_crystals, R.drawable.top_tab_highlighted_crystals);

		firstTab = new ToggleImageButton(tabIconFirst, appComponent, uiHandler, 
				R.drawable.top_tab_active_doll, R.drawable.top_tab_highlighted_doll);

		fifthTab = new ToggleImageButton(tabIconFifth, appComponent, uiHandler, 
				R.drawable.top_tab_active_collectibles, R.drawable.top_tab_highlighted_collectibles);
		sixthTab = new ToggleImageButton(tabIconSixth, appComponent, uiHandler, 
				R.drawable.top_tab_active_costumes, R.drawable.top_tab_highlighted_costumes);
		// selectTab walks this array to reset every tab except the chosen one, so a new tab must
		// be added here too.
		allTabs = new ToggleImageButton[] {fifthTab, thirdTab, firstTab, fourthTab, secondTab, sixthTab};


		firstTab.setOnSelectListener(new ShopTabOneClickListener(this));
		secondTab.setOnSelectListener(new ShopTabTwoClickListener(this));
		fourthTab.setOnSelectListener(new Category3ClickListener(this));
		thirdTab.setOnSelectListener(new Category4ClickListener(this));
		fifthTab.setOnSelectListener(new Category6ClickListener(this));
		sixthTab.setOnSelectListener(new Category7ClickListener(this));
		findViewById(R.id.skip_timer).setOnClickListener(new SkipTimerClickListener(this));
		findViewById(R.id.skip_use_immediately).setOnClickListener(new SkipTimerFinishClickListener(this));
		thirdTab.setPressedState(false, false);




		mobbleSets = MobbleSet.loadAll();
		

		// A 10 by 40 pixel empty footer leaves blank space below the last list row.
		FrameLayout emptyFrame = new FrameLayout(this);
		AbsListView.LayoutParams ps = new AbsListView.LayoutParams(10, 40);
		emptyFrame.setLayoutParams(ps);
		itemList.addFooterView(emptyFrame);

		/**
		 * Downloading the shop offers
		 * 
		 */

		this.filterType  = getIntent().getIntExtra("type", -1);


		final MessageDialog dialog = new MessageDialog(this);
		dialog.setMessageText(getString(R.string.shop_loading_items));
		dialog.show();
		dialog.setOnCancelListener(new FinishOnCancelListener(this));

		// initialKindId is later given to MobbleSetComparator when the set items are sorted.
		this.initialKindId = getIntent().getIntExtra("kindIdFirst", -1);
		// A missing "type" extra gives -1, which falls back to 4, the egg category in
		// showCategory.
		if (filterType == -1) {
			filterType = 4;
		}




		final long timeStart = System.currentTimeMillis();
		// ShopOpenCallback receives the response together with the start time and the loading
		// dialog; the request URL carries ownedKindIds.
		loader = new JsonRequest(new ShopOpenCallback(this, timeStart, dialog));
		loader.execute(ServerUrls.getShopUrl(ownedKindIds));

		TextView catchTeamDesc = (TextView)findViewById(R.id.catchteam_desc);
		findViewById(R.id.empty_catchteam).setOnClickListener(new SearchClickListener(this));
		styleText((TextView)findViewById(R.id.line1_catchteam), this);
		styleText((TextView)findViewById(R.id.line2_catchteam), this);
		styleText((TextView)findViewById(R.id.line3_catchteam), this);
		styleText(catchTeamDesc, this);
		// Looping shop music at 30 percent volume, started in onResume only when music is on,
		// paused in onPause and released in onDestroy.
		soundPlayer = SafeMediaPlayer.create(this, R.raw.shop);
		soundPlayer.setLooping(true);
		soundPlayer.setVolume(0.3f, 0.3f);
		refreshBalance();

		View buyCoinsButton = findViewById(R.id.coins_info);
		
		buyCoinsButton.setOnClickListener(new ShowDialogClickListener(this));
		// The buy-coins entry is hidden in the Amazon store build.
		if (MobbleApplication.apkConfig == ApkConfig.AMAZON_STORE) {
			buyCoinsButton.setVisibility(View.GONE);
		}
		findViewById(R.id.shop_friends_following).setOnClickListener(new OpenDialogClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Exceptions from the service flag, music, egg reload or balance steps are printed and
		// swallowed, so the balance request and adapter refresh below still run.
		try {
			if(BackgroundService.getInstance() != null) {
				BackgroundService.getInstance().active = false;
			}
			if (OptionsSettings.musicOn) {
				soundPlayer.start();
			}
			this.reloadEggsBought();
			this.refreshBalance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On every resume after the first the coin balance is fetched again, with the callback's
		// work run through uiHandler.
		if(!firstResume) {
			final JsonRequest balanceLoader = new JsonRequest(new RefundCallback(this));

			balanceLoader.handler = this.uiHandler;
			balanceLoader.execute(ServerUrls.getCoinsUrl());
		} else {
			firstResume = false;
		}
		itemAdapter.startRefresh();

	}
	/**
	 * Replaces eggsBoughtIds with the stored set, or with an empty set when nothing is stored.
	 */
	final void reloadEggsBought() {

		eggsBoughtIds = loadEggsBought(this);
	}

	@Override
	protected void onPause() {
		// Sets the background service active again while the shop is hidden, the reverse of
		// onResume.
		if(BackgroundService.getInstance() != null) {
			BackgroundService.getInstance().active = true;
		}
		if (OptionsSettings.musicOn) {
			soundPlayer.pause();
		}

		// Pauses every request in the shared static JsonRequest.activeDownloaders set, not only
		// this screen's.
		Iterator<JsonRequest> itr = JsonRequest.activeDownloaders.iterator();
		while(itr.hasNext()) {
			JsonRequest d = itr.next();
			d.setPaused(true);
		}
		// Matches the startRefresh call at the end of onResume.
		itemAdapter.stopRefresh();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ShopAdapter.cancelAll();
	}

	/**
	 * Resets fromEmptyRoom to 0 so eggs bought afterwards no longer receive the empty-room
	 * wallpaper id in buyItem.
	 */
	static void clearEmptyRoomFlag(Shopv3Activity activity, int value) {
		activity.fromEmptyRoom = 0;
	}

	// marks the given tab as selected and resets every other tab
	static void selectTab(Shopv3Activity activity, ToggleImageButton tab) {
		// Only the chosen tab's flag is set here and its drawable is left as is, while every other
		// non-null tab gets both its flag and its drawable reset.
		tab.selected = true;
		for (ToggleImageButton other : activity.allTabs) {
			if (other != tab && other != null) {
				other.selected = false;
				other.setSelectedState(other.selected);
			}
		}
	}

	/**
	 * Re-reads every stored set into mobbleSets, which onCreate otherwise fills once.
	 */
	static void reloadMobbleSets(Shopv3Activity activity) {
		activity.mobbleSets = MobbleSet.loadAll();
	}

	// turns a localized price text into a number, treating a separator followed by more than two digits as a thousands separator
	public static Double parsePrice(String priceText) {
		// Keeps only digits, dots and commas, so currency symbols and spaces disappear.
		String cleaned = priceText.replaceAll("[^\\d.,]", "");
		System.out.println("Cleaned=" + cleaned);
		// Each of the two blocks handles one comma: a comma followed by more than two characters
		// is taken as a thousands separator and removed, otherwise every comma becomes a dot as
		// the decimal mark.
		if (cleaned.contains(",")) {
			if (cleaned.substring(cleaned.indexOf(",")).length() > 3) {
				cleaned = cleaned.replaceFirst(",", "");
			} else {
				cleaned = cleaned.replace(",", ".");
			}
		}
		// Example: "1,234,567" loses its first comma in the block above ("1234,567") and its
		// second here, giving 1234567.
		if (cleaned.contains(",")) {
			if (cleaned.substring(cleaned.indexOf(",")).length() > 3) {
				cleaned = cleaned.replaceFirst(",", "");
			} else {
				cleaned = cleaned.replace(",", ".");
			}
		}
		// A dot followed by more than two characters is likewise dropped as a thousands separator.
		// For "1.234,56" the comma step gives "1.234.56" and this drops the first dot to
		// "1234.56"; "1,234.56" gives 1234.56 and "2,99" gives 2.99.
		String normalized = cleaned.contains(".") && cleaned.substring(cleaned.indexOf(".")).length() > 3
				? cleaned.replaceFirst("\\.", "") : cleaned;
		Double price;
		// Text that leaves no parsable number, for instance one without digits, prints the
		// exception and returns 0.0 instead of throwing.
		try {
			price = Double.parseDouble(normalized);
		} catch (Exception e) {
			e.printStackTrace();
			price = 0.0;
		}
		return price;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1892 with result 11 shows a dolls pack built from lastDollsPackId and the
		// "amount" extra; result 10 shows the payment error, and other results do nothing.
		if (requestCode == 1892) {
			if (resultCode == 11) {
				int amount = data.getExtras().getInt("amount");
				PackMobbDolls pack = new PackMobbDolls();
				pack.mId = lastDollsPackId;
				pack.mMobbDollsValue = amount;
				showItemMessage(pack, getString(R.string.shop_dolls_received));
			} else if (resultCode == 10) {
				new BaseDialog(this, (byte) 0).setMessageResource(R.string.shop_payment_error).show();
			}
		} else if (requestCode == 10092) {
			if (resultCode == 9) {
				uiHandler.postDelayed(new DelayedResultRunnable(this), 200L);
			} else {
				BaseDialog errorDialog = new BaseDialog(this, (byte) 0);
				errorDialog.setMessageResource(R.string.shop_result_error);
				errorDialog.setPositiveButtonResource(R.string.shop_result_error_button, new ResultDialogClickListener(this, errorDialog));
				errorDialog.show();
			}
		} else {
			// Any other request goes to the ZXing integration, which gives null when the result is
			// not a scan; a scan is used only if it starts with the expected voucher link prefix,
			// which is stripped before redeeming.
			IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			if (result != null && result.getContents() != null) {
				String contents = result.getContents();
				if (contents.startsWith("http://www.scan.example/v?k=")) {
					redeemCode(contents.replace("http://www.scan.example/v?k=", ""));
				} else {
					new BaseDialog(this, (byte) 0).setMessageResource(R.string.shop_invalid_code).setPositiveButtonResource(R.string.ok, null).show();
				}
			}
		}
	}

	static void runShopTask(Shopv3Activity activity) {
		activity.runOnUiThread(new ShopTutorialRunnable(activity));
	}

	public final void redeemCode(String code) {
		// The URL-encoded code is kept in scannedCode, shown in the checking message and sent to
		// the voucher URL with its second argument false.
		String encoded = scannedCode = URLEncoder.encode(code);
		MessageDialog dialog = new MessageDialog(this);
		dialog.setMessageText(getString(R.string.shop_checking_code, encoded));
		dialog.show();
		new JsonRequest(new RewardCallback(this, dialog)).execute(ServerUrls.getVoucherUrl(scannedCode, false));
	}

	/**
	 * Fills the category lists from the "data" object of the shop response; UI work goes through
	 * runOnUiThread, so this may run off the UI thread. getJSONArray throws when a required array
	 * is missing, which stops parsing at that point and posts an exit dialog, but the sorting,
	 * recent-egg save and refresh below still run on what was parsed. The lists are only appended
	 * to here.
	 */
	static void parseShopData(Shopv3Activity activity, JSONObject response) {
		activity.runOnUiThread(new ShopProgressDismissRunnable(activity));
		try {
			JSONObject data = response.getJSONObject("data");
			// optInt gives 0 when "mobbdolls" is absent, so the stored balance then becomes 0.
			int dolls = data.optInt("mobbdolls");
			PlayerData.getInstance().setMobbDolls(dolls);
			activity.refreshBalance();
			JSONArray wallpapers = data.getJSONArray("wallpapers");
			for (int i = 0; i < wallpapers.length(); i++) {
				// Arrays.binarySearch needs unlockedWallpaperIds sorted ascending; a null array
				// leaves every wallpaper locked.
				Wallpaper wallpaper = new Wallpaper(wallpapers.getJSONObject(i));
				// owned: the wallpaper (its id, kindId here) is unlocked in the local table
				wallpaper.unlocked = activity.unlockedWallpaperIds != null
						&& Arrays.binarySearch(activity.unlockedWallpaperIds, wallpaper.kindId) >= 0;
				if (wallpaper.unlocked) {
					activity.ownedWallpapers.add(wallpaper);
				}
				activity.allWallpapers.add(wallpaper);
			}
			JSONArray sets = data.getJSONArray("sets");
			ArrayList<ResourceItem> setImages = new ArrayList<ResourceItem>();
			for (int i = 0; i < sets.length(); i++) {
				MobbleSet set = new MobbleSet(sets.getJSONObject(i));
				// Every set from the server is saved with mIsDownloaded false and quantity 0, and
				// its icon is queued for the download started after the loop.
				set.mIsDownloaded = false;
				set.mQuantity = 0;
				MobbleSet.saveSet(activity, set);
				setImages.add(new ResourceItem(set.getIconPath(), set.getLabel()));
				int[] unlockedIds = activity.unlockedSetIds;
				int setId = set.mId;
				set.mIsUnlocked = unlockedIds != null && Arrays.binarySearch(unlockedIds, setId) >= 0;
				// Unlocked sets also go into ownedWallpapers, so categories 5 and 6, which both
				// read that list, show wallpapers and sets together.
				if (set.mIsUnlocked) {
					activity.ownedWallpapers.add(set);
				}
				activity.setItems.add(set);
			}
			new DownloadQueue(setImages, activity.appComponent, null).start();
			JSONArray foodPackages = data.getJSONArray("foodPackages");
			for (int i = 0; i < foodPackages.length(); i++) {
				FoodPackage food = new FoodPackage(foodPackages.getJSONObject(i));
				activity.foodAndBaitItems.add(food);
			}
			// Baits are optional: skipped when disabled in the player prefs or absent from the
			// response, and they share foodAndBaitItems with the food packages.
			if (!PlayerPrefs.baitsDisabled && data.has("baits")) {
				JSONArray baits = data.getJSONArray("baits");
				for (int i = 0; i < baits.length(); i++) {
					BaitItem bait = new BaitItem(baits.getJSONObject(i));
					activity.foodAndBaitItems.add(bait);
				}
			}
			JSONArray eggs = data.getJSONArray("eggs");
			for (int i = 0; i < eggs.length(); i++) {
				Egg egg = new Egg(eggs.getJSONObject(i), activity.ownedKindIds);
				activity.eggItems.add(egg);
			}
			JSONArray dollPackages = data.getJSONArray("mobdolPackages");
			for (int i = 0; i < dollPackages.length(); i++) {
				PackMobbDolls pack = new PackMobbDolls(dollPackages.getJSONObject(i), activity);
				activity.dollPacks.add(pack);
				// After the loop this holds the id of the last pack in the response, which
				// onActivityResult uses; with an empty array it keeps its previous value.
				lastDollsPackId = pack.mId;
			}
			// In test mode on the Google Play build a 10-doll pack named "TEST" with id 1 is
			// appended.
			if (MobbleApplication.testMode && MobbleApplication.apkConfig == ApkConfig.GOOGLE_PLAY_STORE) {
				PackMobbDolls testPack = new PackMobbDolls();
				testPack.mId = 1;
				testPack.mMobbDollsValue = 10;
				testPack.mName = "TEST";
				testPack.mIstest = true;
				activity.dollPacks.add(testPack);
			}
			JSONArray crystalPackages = data.getJSONArray("crystalsPackages");
			for (int i = 0; i < crystalPackages.length(); i++) {
				CristalPack crystals = new CristalPack(crystalPackages.getJSONObject(i), activity);
				activity.crystalPacks.add(crystals);
			}
			ArrayList<FightItem> loadedFightItems = new ArrayList<FightItem>();
			// Fight items are optional; loadedFightItems holds only this response's items and is
			// what FightItem.syncQuantities receives.
			if (data.has("fightItems")) {
				JSONArray fightItemsJson = data.getJSONArray("fightItems");
				for (int i = 0; i < fightItemsJson.length(); i++) {
					FightItem fightItem = new FightItem(fightItemsJson.getJSONObject(i));
					activity.fightItems.add(fightItem);
					loadedFightItems.add(fightItem);
				}
				FightItem.syncQuantities(activity, loadedFightItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new ShopExitDialogRunnable(activity));
		}
		// The sorting runs after the try block, so it also runs when parsing stopped early.
		EggComparator eggComparator = new EggComparator();
		Collections.sort(activity.foodAndBaitItems, new BaitItemComparator());
		Collections.sort(activity.allWallpapers, new WallpaperComparator(0));
		Collections.sort(activity.setItems, new MobbleSetComparator(activity.initialKindId));
		Collections.sort(activity.eggItems, eggComparator);
		FightItemComparator fightComparator = new FightItemComparator();
		Collections.sort(activity.fightItems, fightComparator);
		// Persists eggItems as RecentEgg entries before the UI refresh is posted.
		activity.saveRecentEggs();
		activity.runOnUiThread(new ShopRefreshRunnable(activity));
	}

	static void resumePendingPayment(Shopv3Activity activity) {
		// When a stored confirmation exists, PayActivity is asked to confirm it, with
		// PendingPaymentRunnable holding the same confirmation.
		if (PendingPaymentConfimation.load(activity) != null) {
			PendingPaymentConfimation confirmation = PendingPaymentConfimation.load(activity);
			PayActivity.confirmPayment(activity, activity.uiHandler, confirmation,
					new PendingPaymentRunnable(activity, confirmation), null);
		}
	}

	// opens the egg named by the "openItem" extra, e.g. "egg.12"
	static void openRequestedItem(Shopv3Activity activity) {
		Intent intent = activity.getIntent();
		if (intent.hasExtra("openItem")) {
			// Lower-cased first, so "Egg.12" works like "egg.12": eggId becomes 12 and the first
			// egg with mId 12 opens through confirmItemPurchase with evoucher true; no match does
			// nothing, and a key starting with "egg" whose rest is not a number makes
			// Integer.parseInt throw NumberFormatException.
			String itemKey = intent.getStringExtra("openItem").toLowerCase();
			if (itemKey.startsWith("egg")) {
				int eggId = Integer.parseInt(itemKey.replace("egg.", ""));
				for (ShopItem item : activity.eggItems) {
					if (item.mId == eggId) {
						activity.confirmItemPurchase(item, true);
						return;
					}
				}
			}
		}
	}

	// fills the list with the items of a category, inserting group headers
	static void showCategory(Shopv3Activity activity, int category) {
		if (activity.currentTask != null) {
			activity.currentTask.dismiss();
		}
		activity.currentFilter = category;
		activity.displayedItems.clear();
		ArrayList<ShopItem> source;
		// Categories 5 and 6 both read ownedWallpapers, and unknown numbers fall back to the food
		// and bait list like category 1.
		switch (category) {
		case 1:
			source = activity.foodAndBaitItems;
			break;
		case 2:
			source = activity.allWallpapers;
			break;
		case 3:
			source = activity.setItems;
			break;
		case 4:
			source = activity.eggItems;
			break;
		case 5:
			source = activity.ownedWallpapers;
			break;
		case 6:
			source = activity.ownedWallpapers;
			break;
		case 7:
			source = activity.fightItems;
			break;
		default:
			source = activity.foodAndBaitItems;
			break;
		}
		// One seen-set per grouping: a header goes before the first item of each new group value,
		// so items of one group share a single header only when the source is ordered by that
		// group.
		HashSet<Integer> setKinds = new HashSet<Integer>();
		HashSet<Integer> wallpaperKinds = new HashSet<Integer>();
		HashSet<String> families = new HashSet<String>();
		HashSet<Boolean> baitGroups = new HashSet<Boolean>();
		for (ShopItem item : source) {
			boolean addItem;
			if (category == 3) {
				MobbleSet set = (MobbleSet) item;
				// Set headers are built on the mobble that findByKindId returns for the set's
				// kind.
				if (!setKinds.contains(set.mMobbleKindId)) {
					Mobble mobble = MobbleRepository.findByKindId(MobbleApplication.getInstance().getMobbles(), set.mMobbleKindId);
					MobbleItem header = new MobbleItem(mobble);
					activity.displayedItems.add(header);
					setKinds.add(set.mMobbleKindId);
				}
				addItem = true;
			} else if (category == 7) {
				FightItem fightItem = (FightItem) item;
				if (!families.contains(fightItem.family)) {
					DividerItem header = new DividerItem(fightItem.family);
					activity.displayedItems.add(header);
					families.add(fightItem.family);
				}
				addItem = true;
			} else if (category == 1 && !PlayerPrefs.baitsDisabled && MobbleApplication.baitsEnabled) {
				boolean isBait = item instanceof BaitItem;
				if (!baitGroups.contains(isBait)) {
					FoodBaitDivider header = new FoodBaitDivider(isBait);
					activity.displayedItems.add(header);
					baitGroups.add(isBait);
				}
				addItem = true;
			} else if (category == 2) {
				Wallpaper wallpaper = (Wallpaper) item;
				if (!wallpaperKinds.contains(wallpaper.mBelongsToKindId)) {
					Mobble mobble;
					// Kind 0 wallpapers get a header built on a placeholder Mobble with kind -1.
					// No header is added when no mobble of the kind is found or the kind is 12 or
					// 24; the kind is then not recorded, so the lookup repeats for the next
					// wallpaper of that kind.
					if (wallpaper.mBelongsToKindId != 0) {
						mobble = MobbleRepository.findByKindId(MobbleApplication.getInstance().getMobbles(),
								wallpaper.mBelongsToKindId);
					} else {
						mobble = new Mobble();
						mobble.mKindId = -1;
					}
					if (mobble != null && mobble.mKindId != 12 && mobble.mKindId != 24) {
						MobbleItem header = new MobbleItem(mobble);
						activity.displayedItems.add(header);
						wallpaperKinds.add(wallpaper.mBelongsToKindId);
					}
				}
				// wallpapers of kinds the player does not own stay hidden
				addItem = wallpaper.mBelongsToKindId == 0 || activity.ownedKindIds.contains(wallpaper.mBelongsToKindId);
			} else {
				addItem = true;
			}
			if (addItem) {
				activity.displayedItems.add(item);
			}
		}
		// Category 6 shows emptyPanel in place of the list; the empty view appears only for
		// category 3 when nothing was added.
		if (category == 6) {
			activity.itemList.setVisibility(View.GONE);
			activity.emptyPanel.setVisibility(View.VISIBLE);
		} else {
			activity.itemList.setVisibility(View.VISIBLE);
			activity.emptyPanel.setVisibility(View.GONE);
		}
		if (category == 3 && activity.displayedItems.size() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
		}
		activity.itemAdapter.notifyDataSetChanged();
	}

	static void requestItemDialog(Shopv3Activity activity, ShopItem item) {
		activity.showItemDialog(item);
	}

	static void runItemTask(Shopv3Activity activity) {
		activity.runOnUiThread(new RefreshListRunnable(activity));
	}

	/**
	 * Shows the item dialog, then binds the item's view with a PurchaseCallback carrying the image
	 * cache, start time and item; when fromEmptyRoom is nonzero an Egg first takes it as its
	 * wallpaperId.
	 */
	static void buyItem(Shopv3Activity activity, ShopItem item, boolean immediate) {
		long timeStart = System.currentTimeMillis();
		activity.showItemDialog(item);
		if (item instanceof Egg && activity.fromEmptyRoom != 0) {
			((Egg) item).wallpaperId = activity.fromEmptyRoom;
		}
		ImageCache imageLoader = activity.appComponent;
		// immediate is passed on as the callback's charged flag
		item.bindView(activity, imageLoader, new PurchaseCallback(activity, imageLoader, immediate, item, timeStart));
		activity.uiNotifier.setOnCancelListener(new PurchaseCancelListener(activity, item));
	}

	static void requestItemMessage(Shopv3Activity activity, ShopItem item, String message) {
		activity.showItemMessage(item, message);
	}

	final void openPayActivity() {
		// The doll packs reach PayActivity through the "mobbdolls" extra.
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("mobbdolls", dollPacks);
		startActivity(intent);
	}

	static void requestItemPurchase(Shopv3Activity activity, ShopItem item, boolean evoucher) {
		activity.confirmItemPurchase(item, evoucher);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPlayer.stop();
		soundPlayer.release();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		filterType = intent.getIntExtra("type", -1);
		if (filterType == 2) {
			secondTab.press(false);
		}
	}

	/**
	 * With openPayScreen true PayActivity opens; otherwise crystalPacks is shown in a new dialog
	 * with its own ShopAdapter, kept in purchaseDialog, whose two buttons get backgrounds 2 and 3
	 * and are then hidden.
	 */
	static void showCrystalPacks(Shopv3Activity activity, boolean openPayScreen, String title) {
		if (openPayScreen) {
			activity.openPayActivity();
		} else {
			ArrayList<ShopItem> packs = activity.crystalPacks;
			if (activity.currentTask != null && activity.currentTask.isShowing()) {
				activity.currentTask.dismiss();
			}
			// the crystals header image is part of the crystal_packs_dialog layout
			activity.purchaseDialog = new BaseDialog(activity, (byte) 0);
			ShopAdapter packsAdapter = new ShopAdapter(activity, activity, packs, activity.appComponent);
			View content = LayoutInflater.from(activity).inflate(R.layout.crystal_packs_dialog, null);
			ListView packsList = (ListView) content.findViewById(R.id.crystal_packs_list);
			packsList.setScrollbarFadingEnabled(false);
			packsList.setAdapter(packsAdapter);
			TextView titleText = (TextView) content.findViewById(R.id.crystal_packs_title);
			titleText.setTypeface(boldTypeface);
			titleText.setText(title);
			activity.purchaseDialog.setContentView(content);
			activity.purchaseDialog.show();
			Button firstButton = (Button) content.findViewById(R.id.crystal_packs_button1);
			Button secondButton = (Button) content.findViewById(R.id.crystal_packs_button2);
			ViewHelper.setButtonBackground(activity, firstButton, 2);
			ViewHelper.setButtonBackground(activity, secondButton, 3);
			firstButton.setVisibility(View.GONE);
			secondButton.setVisibility(View.GONE);
		}
	}

	static void showShopMessage(Shopv3Activity activity, String message) {
		activity.runOnUiThread(new MessageDialogRunnable(activity, message));
	}

	static void updateItemView(Shopv3Activity activity, View view, ShopItem item) {
		activity.runOnUiThread(new CountdownRunnable(activity, view, item));
	}

	/**
	 * Static id of the last doll pack parsed by parseShopData.
	 */
	public static int lastDollsPackId;

	int[] unlockedSetIds;
	/** Ids of the wallpapers unlocked in the local table, ascending (null when none). */
	int[] unlockedWallpaperIds;
	/** Kinds with a mobble of level 3 or more (their sets unlock) and of level 4 or more (their wallpapers unlock). */
	HashSet<Integer> unlockedSetKinds;
	HashSet<Integer> unlockedWallpaperKinds;

	/**
	 * Kind ids of the visible mobbles; sent with the shop request and used by showCategory to hide
	 * wallpapers of kinds not owned.
	 */
	ArrayList<Integer> ownedKindIds;
	ArrayList<MobbleSet> mobbleSets;
	/**
	 * Stays -1 when "kindIdFirst" is absent; passed to MobbleSetComparator.
	 */
	int initialKindId = -1;
	EditText searchBox;
	HashMap<Integer, Integer> mobbleCounts = new HashMap<Integer, Integer>();
	ListView itemList;
	View emptyView;

	/**
	 * Ordered fifth, third, first, fourth, second, sixth tab, not by tab number.
	 */
	ToggleImageButton[] allTabs;

	View emptyPanel;
    @Override
	public final String getActivityName() {
		return "Shop";
	}

	/**
	 * Reads the set saved under "eggsbought"; when nothing is stored a new empty set is returned,
	 * so callers can always add to it.
	 */
	private static HashSet<Integer> loadEggsBought(Context context) {
		Object obj = ObjectStore.load(context, "eggsbought");
		HashSet<Integer> alreadyBought = 
				(HashSet<Integer>) obj;
		if(obj == null) {
			alreadyBought = new HashSet<Integer>();
		}

		return alreadyBought;
	}

	/**
	 * Load, add, save: an id already present leaves the set unchanged, but it is still written
	 * back.
	 */
	public static void markEggBought(Context context, Integer eggId) {
		HashSet<Integer> eggsbought = loadEggsBought(context);
		eggsbought.add(eggId);

		ObjectStore.save(context, eggsbought, "eggsbought");
	}

	/**
	 * Opens the room holding the egg just bought (the newest mobble still in the egg state 12 that
	 * came from egg eggId), where it hatches. Nothing opens when no such mobble is loaded.
	 */
	public static void startEggOpening(Context context, int eggId) {
		Mobble egg = null;
		for (Mobble mobble : MobbleApplication.getInstance().getMobbles()) {
			// Among loaded mobbles from this egg id in state 12, the one with the highest mId
			// wins.
			if (mobble.mEggId == eggId && mobble.mState == 12 && (egg == null || mobble.mId > egg.mId)) {
				egg = mobble;
			}
		}
		if (egg != null) {
			Intent intent = new Intent(context, MobbleActivity.class);
			intent.putExtra("wallId", egg.mCurrentWallId);
			// Starting an activity from a Context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}
	BaseDialog currentDialog;
	/**
	 * The initial 1 is replaced in onCreate by the "type" extra or by 4.
	 */
	int filterType = 1;
	/**
	 * Saves one RecentEgg per shop egg under "recent_eggs", replacing what was stored; each entry
	 * takes the egg's mId as its mKindId plus the kind ids of the egg's mobbleKindsIdsPool, and
	 * every item in eggItems is cast to Egg.
	 */
	final void saveRecentEggs() {
		ArrayList<RecentEgg> eggs = new ArrayList<RecentEgg>();
		for(ShopItem skip : eggItems) {
			Egg egg = (Egg)skip;
			RecentEgg remembered = new RecentEgg();
			remembered.mKindId = egg.mId;
			remembered.mName = egg.mName; 
			remembered.mKindIdsMobbles = new ArrayList<Integer>();
			for(Mobble mab : egg.mobbleKindsIdsPool) {
				remembered.mKindIdsMobbles.add(mab.mKindId);
			}
			eggs.add(remembered);
		}

		ObjectStore.save(this, eggs, "recent_eggs");

	}

	/**
	 * Posts the balance update to the UI thread, so parseShopData can call it from another thread
	 * as well as onCreate and onResume.
	 */
	final void refreshBalance() {
		this.runOnUiThread(new ShopCoinCountRunnable(this));
	}

	/**
	 * Category lists filled by parseShopData: showCategory maps 1 to foodAndBaitItems, 2 to
	 * allWallpapers, 3 to setItems, 4 to eggItems, 5 and 6 to ownedWallpapers and 7 to fightItems;
	 * dollPacks goes to PayActivity and crystalPacks to the crystal dialog.
	 */
	ArrayList<ShopItem> ownedWallpapers = new ArrayList<ShopItem>();
	ArrayList<ShopItem> allWallpapers = new ArrayList<ShopItem>();
	ArrayList<ShopItem> eggItems = new ArrayList<ShopItem>();
	ArrayList<ShopItem> foodAndBaitItems = new ArrayList<ShopItem>();
	ArrayList<ShopItem> fightItems = new ArrayList<ShopItem>();
	ArrayList<ShopItem> dollPacks = new ArrayList<ShopItem>();
	ArrayList<ShopItem> crystalPacks = new ArrayList<ShopItem>();
	ArrayList<ShopItem> setItems = new ArrayList<ShopItem>();

	/**
	 * ARGB values, both fully opaque.
	 */
	int highlightColorOne = 0xFFD5F3FF;
	int highlightColorTwo = 0xFFFFC659;

	/**
	 * Created in onCreate; the later balance requests and the delayed payment result run through
	 * it.
	 */
	Handler uiHandler;

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// In test mode one menu item with id 1 is added; onOptionsItemSelected flips
		// failTransactionEnabled for it and returns true for every item.
		if (MobbleApplication.testMode) {
			menu.add(0, 1, 1, "toggle failtransaction");
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) {
		case 1:
			failTransactionEnabled = !failTransactionEnabled;
			break;
		}

		return true;
	}

	private void showItemDialog(final ShopItem item) {
		// Posted to the UI thread so the dialog can be requested from any thread.
		this.runOnUiThread(new ShopProgressRunnable(this, item));
	}
	private void showItemMessage(final ShopItem item, final String infoMessageEnd) {

		this.runOnUiThread(new AdConsumeRunnable(this, item, infoMessageEnd));
	}

	/**
	 * Builds but does not show a dialog with the item image and message, hiding the message view
	 * when the message is null or empty. The coupon sound player is handed to the dialog's show
	 * and dismiss listeners, and a click listener holding the dialog is set on the whole content
	 * view.
	 */
	public static BaseDialog createItemDialog (Context context, 
			Bitmap itemImage, String message) {
		final BaseDialog dialog = new BaseDialog(context, (byte) 0);
		final SafeMediaPlayer player = SafeMediaPlayer.create(context, R.raw.coupon);
		View confirmationDialog =
				LayoutInflater.from(context).inflate(
						R.layout.capture_item_dialog, null);
		TextView tw = (TextView) confirmationDialog
				.findViewById(R.id.capture_message);
		MActivity.styleText(tw, context);
		if(message == null || message.equals("")) {
			tw.setVisibility(View.GONE);
		}

		dialog.setContentView(confirmationDialog);
		
		ImageView captureIcon = (ImageView) confirmationDialog
				.findViewById(R.id.capture_icon);
		captureIcon.setImageBitmap(itemImage);

		TextView name = (TextView) confirmationDialog
				.findViewById(R.id.capture_message);
		name.setText(message);

		OnShowListener showPlayer = new PlayerShowListener(player);

		OnDismissListener hidePlayer = new PlayerDismissListener(player);

		dialog.setOnShowListener(showPlayer);
		dialog.setOnDismissListener(hidePlayer);
		confirmationDialog.setOnClickListener(new DialogCancelClickListener(dialog));
		return dialog;
	}
	ImageProgressDialog uiNotifier;

	/**
	 * Remembers the item in pendingItem, builds the purchase and reward callbacks and posts
	 * ShowShopDialogRunnable, which receives all of them, to the UI thread.
	 */
	private void confirmItemPurchase(final ShopItem item, final boolean evoucher) {
		pendingItem = item;

		final PurchaseCallback2 purchaseCallback =
				new PurchaseCallback2(this, evoucher);
		final RewardCallback2 rewardCallback =
				new RewardCallback2(this);

		this.runOnUiThread(new ShowShopDialogRunnable(this, item, evoucher, purchaseCallback, rewardCallback));

	}
}
