/*
 * Builds and refreshes the game's home screen. onCreate either forwards a saved restoration to
 * RestoreActivity and finishes, or inflates the layout, gives each navigation button its own
 * listener, requests the news reward and, when the A/B flag allows, preloads a Facebook
 * interstitial. onResume re-reads player state from PlayerPrefs and MobbleApplication into the
 * name, level, coins, avatar, badge and grid views, posts animation tasks to the shared handler,
 * stores the incremented OPENED_APP counter, and then starts either the menu tutorial or the popup
 * chain. onBackPressed may show the preloaded interstitial instead of leaving, at most once per
 * thirty minutes.
 */
package com.dralatra.mobbles;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.dralatra.mobbles.MobbleApplication.ApkConfig;
import com.dralatra.mobbles.ads.AdDialog;
import com.dralatra.mobbles.casual.EmailSignupDialog;
import com.dralatra.mobbles.catching.BaitActivity;
import com.dralatra.mobbles.catching.MapMobblesActivity;
import com.dralatra.mobbles.catching.MapOSMActivity;
import com.dralatra.mobbles.core.AbTestConfig;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.social.RatePopupDialog;
import com.dralatra.mobbles.social.RestoreActivity;
import com.dralatra.mobbles.social.SocialRequests;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.DailyRewardDialog;
import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.util.VibratorHelper;
import com.dralatra.mobbles.util.ViewHelper;
import com.sponsorpay.publisher.interstitial.SPInterstitialAdCloseReason;

import java.util.ArrayList;

/**
 * Home screen with the main navigation buttons.
 */
public class HomeActivity2 extends MActivity
{
	/**
	 * Shows the icon for the player's current level, set in onResume; a click opens the profile
	 * through the same listener as the name row and profile button.
	 */
	ImageView avatarImage;
	/**
	 * nameText is hidden when the username is null or empty; gridLabel's text depends on how many
	 * mobbles the player owns.
	 */
	private TextView nameText,levelText,gridLabel;
	/** Used for posting to the UI thread. */
	Handler handler = new Handler();

	/** Various views and dialogs used for displaying popups. */
	FrameLayout helperLayer;
	/**
	 * Shows PlayerPrefs.points, rewritten on every onResume.
	 */
	TextView coinsText;
	/**
	 * Holds the update notice from showNoticePopup; that method and the rate-popup check in
	 * onResume do nothing while it is showing.
	 */
	Dialog popupDialog;
	/**
	 * Created lazily in onCreate and reused, so a second sign-up dialog is never opened on top of
	 * one already showing.
	 */
	EmailSignupDialog emailSignupDialog;
	/**
	 * Only read in onResume, where a showing ad dialog blocks the rate popup.
	 */
	AdDialog adDialog;
	/**
	 * Replaced by a new instance each time the rate popup is shown.
	 */
	RatePopupDialog ratePopup;
	/**
	 * Only read in onResume, where a showing daily reward dialog blocks the rate popup.
	 */
	DailyRewardDialog dailyRewardDialog;
	
	/**
	 * Home screen buttons.
	 */
	View gridButton,launchButton,shopButton,friendsButton,profileButton;
	/**
	 * Displays the unread news count.
	 */
	private TextView unreadBadge;
	/**
	 * Wired to SettingsClickListener in onCreate.
	 */
	private ImageView adButton;
	ImageView mobblePediaButton;
	/**
	 * These three flags are copied from AbTestConfig in onCreate; exitAdEnabled decides whether an
	 * interstitial is built and whether onBackPressed looks at it.
	 */
	private boolean disabledByDefault=false;
	private boolean hiddenByDefault=false;
	private boolean exitAdEnabled=false;
	/**
	 * Stays null unless exitAdEnabled is true and MobbleApplication.openingCount is at least 3.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Value read from the "OPENED_APP" preference in onCreate and incremented and stored in
	 * onResume; openedCount%5==4 (4, 9, 14, ...) suppresses the email sign-up in onCreate.
	 */
	int openedCount;
	/**
	 * Opens the news through HomeNewsClickListener; disableButtons dims it and makes it
	 * unclickable.
	 */
	View newsView;
	private SharedPreferences prefs;
	/** The social panel that ShowDialogClickListener slides up, and the view it slides out. */
	Dialog socialDialog;
	View contentView;

	/**
	 * Returns the id of the downloaded set for the given Mobble kind, or 0 if there is none.
	 */
	static int getDownloadedSetId(int kindId, ArrayList<MobbleSet> sets)
	{
		// A null list returns 0, the same as no match, and the first set matching both kind and
		// download flag wins; for example, kindId 3 over [{kind 3, not downloaded}, {kind 3,
		// downloaded, id 7}] returns 7.
		if(sets!=null){
			for(MobbleSet set : sets){
				if(set.mMobbleKindId==kindId&&set.mIsDownloaded)
					return set.mId;
			}
		}
		return 0;
	}

	/**
	 * Clears only the flag that startFlashing sets; flashImage's visibility and animation are not
	 * touched here.
	 */
	static void stopFlashing(HomeActivity2 activity, boolean ignored)
	{
		activity.flashing = false;
	}

	/**
	 * Slides the flashing image in and hides it again after five seconds.
	 */
	static void startFlashing(HomeActivity2 activity)
	{
		activity.flashing = true;
		activity.flashImage.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(false);
		// A 0-to-0 degree rotation with zero duration adds no turn, so all visible motion comes
		// from the translation.
		RotateAnimation rotation = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(0);
		rotation.setFillAfter(true);
		// Moves the image from one full height of itself below its place (Y delta 1, relative to
		// self) up to its place over 1000 ms; fillAfter keeps it at the end position.
		Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		slideIn.setDuration(1000);
		slideIn.setFillAfter(true);
		set.addAnimation(rotation);
		set.addAnimation(slideIn);
		activity.flashImage.startAnimation(set);
		activity.flashImage.setOnClickListener(new FlashClickListener(activity));
		// FlashTimeoutTask runs 5000 ms later on the shared handler, which onPause clears.
		activity.handler.postDelayed(new FlashTimeoutTask(activity), 5000);
	}

	/**
	 * Runs the popup task on the UI thread.
	 */
	public final void showNextPopup()
	{
		// Called at the end of onResume; there it runs on the UI thread, so runOnUiThread executes
		// AdPopupTask at once, before the rate-popup checks that follow.
		runOnUiThread(new AdPopupTask(this));
	}
	@Override
	public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		// With a saved restoration this instance finishes and hands the restoration to
		// RestoreActivity, and none of the home views below are bound.
		if(RestoreActivity.Restoration.hasSavedRestoration(this)){
			Intent intent = new Intent(HomeActivity2.this, RestoreActivity.class);
			intent.putExtra("restoration", RestoreActivity.Restoration.loadRestoration(HomeActivity2.this));
			finish();
			startActivity(intent);
		}else{
		prefs = MobbleApplication.preferences;
		// Incremented once per onCreate; the sign-up condition below requires a nonzero multiple
		// of 10.
		PlayerPrefs.nbTimesAppOpened++;
		// requestWindowFeature must run before setContentView or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Task runner later used by onResume to load scaled bitmaps for the grid image.
		appComponent = ((MobbleApplication)getApplication()).getTaskRunner();
		setContentView(R.layout.home_activity2);
		contentView = findViewById(android.R.id.content);
		avatarImage = (ImageView) findViewById(R.id.home_avatar);
			helperLayer = (FrameLayout) findViewById(R.id.home_helper);

		gridButton= findViewById(R.id.home_grid);
		launchButton= findViewById(R.id.home_launch);
		shopButton= findViewById(R.id.home_shop);
		friendsButton= findViewById(R.id.home_friends);
		profileButton= findViewById(R.id.home_profile);
		mobblePediaButton = (ImageView) findViewById(R.id.home_help);
		// One listener instance serves the name row, avatar and profile button, so all three open
		// the same screen.
		View.OnClickListener profileListener = new ProfileClickListener(this);
		final LinearLayout nameRow = (LinearLayout) findViewById(R.id.home_name_row);
		nameRow.setOnClickListener(profileListener);
		avatarImage.setOnClickListener(profileListener);
		
		profileButton.setOnClickListener(profileListener);
		gridButton.setOnClickListener(new GridClickListener(this));
		launchButton.setOnClickListener(new LaunchIntentClickListener(this));
		shopButton.setOnClickListener(new ShopClickListener(this));	
		friendsButton.setOnClickListener(new HomeFriendsClickListener(this));
		findViewById(R.id.home_social).setOnClickListener(new ShowDialogClickListener(this));
		
			mobblePediaButton.setVisibility(View.VISIBLE);
			mobblePediaButton.setOnClickListener(new HomeMobblePediaClickListener(HomeActivity2.this));
		
		gridLabel= (TextView)findViewById(R.id.home_grid_label);
		TextView shopLabel = (TextView)findViewById(R.id.home_shop_label);
		TextView friendsLabel = (TextView)findViewById(R.id.home_friends_label);
		TextView profileLabel = (TextView)findViewById(R.id.home_profile_label);

		nameText= (TextView)findViewById(R.id.home_name);
		levelText= (TextView)findViewById(R.id.home_level);
		coinsText= (TextView)findViewById(R.id.home_coins);
		RotateAnimation ra = new RotateAnimation(0,-30);
		ra.setDuration(0);
		ra.setFillAfter(true);

		styleText(nameText);
		styleText(levelText);
		styleText(coinsText);
		styleText(gridLabel);
		styleText(shopLabel);
		styleText(friendsLabel);
		styleText(profileLabel);

		
		shopLabel.setText(R.string.home_shopkeeper);
		friendsLabel.setText(R.string.home_friends);
		profileLabel.setText(R.string.home_trainer_card);
		

		ViewHelper.shrinkLongText(gridLabel,18,12);
		ViewHelper.shrinkLongText(shopLabel,18,12);
		ViewHelper.shrinkLongText(friendsLabel,18,12);
		ViewHelper.shrinkLongText(profileLabel,18,12);
		// Kept GONE until startFlashing makes it visible.
		flashImage = (ImageView)findViewById(R.id.flashingbg);
		flashImage.setVisibility(View.GONE);

		openedCount=prefs.getInt("OPENED_APP",0);
		// The news reward is requested only after the daily reward is unlocked or the menu has
		// been shown; the stored millisecond time is divided by 1000 into whole seconds, e.g.
		// 90,500 ms becomes 90.
		if(Tuto.unlockedDailyReward.value||Tuto.showedMenu.value){
			final long lastNewsOpened = (int) (MobbleApplication.preferences.getLong("last_time_news_opened", 0) / 1000);
			MobbleApplication.cacheStore=null;
			(SocialRequests.getNewsReward(new NewsResponseHandler(this,lastNewsOpened))).execute();
		}
		if(openedCount%5!=4&&Tuto.unlockedKrinker.value){

			new StringBuilder("User.mNbTimesAppOpened!=0  = ").append(PlayerPrefs.nbTimesAppOpened !=0).toString();

			new StringBuilder("User.mNbTimesAppOpened%3==0  =").append(PlayerPrefs.nbTimesAppOpened %3==0).toString();

			final String msg = "User.needsToRegisterNewsletter()  =" + PlayerPrefs.needsAccountSetup();

		}

		newsView = findViewById(R.id.home_news);

		unreadBadge = (TextView) findViewById(R.id.home_news_badge);

		ViewHelper.applyFonts((ViewGroup) newsView, this);

		final HomeNewsClickListener onNewsClicked = new HomeNewsClickListener(this);
		newsView.setOnClickListener(onNewsClicked);

		prefs = MobbleApplication.preferences;
		openedCount=prefs.getInt("OPENED_APP",0);
	
		adButton= (ImageView)findViewById(R.id.home_ad);
		adButton.setOnClickListener(new SettingsClickListener(this));
		
		
		// Example: nbTimesAppOpened 20 with openedCount 7 shows the sign-up if Krinker is unlocked
		// and account setup is needed; with openedCount 9 (9%5==4) it is skipped.
		if(openedCount%5!=4
				&&Tuto.unlockedKrinker.value&& PlayerPrefs.nbTimesAppOpened !=0 &&  PlayerPrefs.nbTimesAppOpened %10==0&&PlayerPrefs.needsAccountSetup())
		{
			if(emailSignupDialog==null) emailSignupDialog = new EmailSignupDialog(this,handler);

			if(!emailSignupDialog.isShowing()) emailSignupDialog.show();

		}
		disabledByDefault=AbTestConfig.isDisabledByDefault();
		hiddenByDefault=AbTestConfig.isHiddenByDefault();
		exitAdEnabled = AbTestConfig.isExitAdEnabled();
		if(exitAdEnabled){
			String msg = "initFBAudience nbOpening=" + MobbleApplication.openingCount;
			  // The interstitial is only built from the third opening on.
			  if(MobbleApplication.openingCount>=3)
			{
				// Create an ad.
				AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");
				AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");
				interstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID");
			  
			// Set a listener to get notified on changes or when the user interact with the ad.
				interstitialAd.setAdListener(new InterstitialAdCallback(HomeActivity2.this));

				// Loading is asynchronous; onBackPressed checks isAdLoaded before showing.
				interstitialAd.loadAd();
			}
		}
		if(MobbleApplication.openingCount==1)
			Analytics.logEvent("First time grid");
		}

	}
	/**
	 * Returns BaitActivity while the intro is unseen and ads are enabled. Otherwise it uses
	 * MapMobblesActivity when the maps library and the system library are present and the build is
	 * not for the Samsung or Amazon store, and MapOSMActivity in every other case, e.g. an Amazon
	 * build with maps gets MapOSMActivity.
	 */
	public static Intent getMapIntent(Context c){
		Intent intent;
		boolean goToMap = !PlayerPrefs.introSeen && MobbleApplication.adsEnabled;
		if(!goToMap){
			boolean mapsActAvailable = MobbleApplication.hasMapsLibrary()&&MobbleApplication.hasSystemLibrary(c, "com.google.android.maps");
			boolean isAlternateStore = MobbleApplication.apkConfig==ApkConfig.SAMSUNG_STORE || MobbleApplication.apkConfig ==ApkConfig.AMAZON_STORE;
			Class cls = mapsActAvailable && !isAlternateStore ?MapMobblesActivity.class: MapOSMActivity.class;
		
			intent = new Intent(c,cls);
		}else
			intent = new Intent(c,BaitActivity.class);
		return intent;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		// Result of the SponsorPay interstitial; whatever the close reason, the activity finishes.
		if (requestCode == 1343) {
			SPInterstitialAdCloseReason adCloseStatus = (SPInterstitialAdCloseReason) data.getSerializableExtra("AD_STATUS");
			String msg = "SPInterstitial closed with status - " + adCloseStatus;

			if(adCloseStatus.equals(SPInterstitialAdCloseReason.ReasonError)) {
				msg = "SPInterstitial closed and error - " + data.getStringExtra("ERROR_MESSAGE");
			}
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		// With a 30-minute gap of 1,800,000 ms, an ad shown 600,000 ms ago leaves 1,200,000 ms
		// (1200 s), so back behaves normally; with no stored time (0) the gap has passed and the
		// ad shows.
		if(exitAdEnabled&& interstitialAd!=null&& interstitialAd.isAdLoaded()){
			final long lastShown = MobbleApplication.preferences.getLong("ab-intersticiallastshown", 0);
			final long delay =  30*60*1000;
			final long timeSinceLast = System.currentTimeMillis()-lastShown;
			final long timeRemaining= delay-timeSinceLast;
			boolean showAd = timeRemaining<=0;
			if(!showAd) {
				final int second = (int)(timeRemaining/1000f);
				final String msg = "time remaining="+second + "s";
			}
			if(showAd)
			 {
				// Show the ad when it's done loading.
				interstitialAd.show();
				// Records the show time that the next back press measures against.
				MobbleApplication.preferences.edit().putLong("ab-intersticiallastshown", System.currentTimeMillis()).commit();
				Analytics.logEvent("Facebook show Ad");
				// Returning before super keeps the activity open while the ad is shown.
				return;
			}
			
		}
		super.onBackPressed();
	}

	/**
	 * Dims the home buttons and makes them unclickable.
	 */
	static void disableButtons(HomeActivity2 activity) {
		// Dims to 20% opacity; gridButton and the name row are left bright and clickable.
		ViewHelper.setAlphaCompat(activity.profileButton, 0.2f);
		ViewHelper.setAlphaCompat(activity.launchButton, 0.2f);
		ViewHelper.setAlphaCompat(activity.shopButton, 0.2f);
		ViewHelper.setAlphaCompat(activity.friendsButton, 0.2f);
		ViewHelper.setAlphaCompat(activity.avatarImage, 0.2f);
		ViewHelper.setAlphaCompat(activity.newsView, 0.2f);
		ViewHelper.setAlphaCompat(activity.mobblePediaButton, 0.2f);
		activity.profileButton.setClickable(false);
		activity.launchButton.setClickable(false);
		activity.shopButton.setClickable(false);
		activity.friendsButton.setClickable(false);
		activity.mobblePediaButton.setClickable(false);
		activity.avatarImage.setClickable(false);
		activity.newsView.setClickable(false);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// Item id 2 opens TestOSMMap; the call still falls through to super's result.
			case 2:
				final Intent intent = new Intent(this,TestOSMMap.class);
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Runnables posted with post or postDelayed carry what 0, so this also drops pending tasks
		// posted through handler, such as the flash timeout.
		handler.removeMessages(0);
		resumed = false;
		
	}
	@Override
	protected void onStart() {
	
		super.onStart();	
		
	}
	@Override
	protected void onStop() {

		super.onStop();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	/**
	 * True between onResume and onPause.
	 */
	boolean resumed;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		resumed = true;
		//update name
		nameText.setText(PlayerPrefs.username);
		if(PlayerPrefs.username==null||"".equals(PlayerPrefs.username)){
			nameText.setVisibility(View.GONE);
		}else nameText.setVisibility(View.VISIBLE);
		//set level
		levelText.setText(PlayerPrefs.getLevelName(this).toUpperCase());
		coinsText.setText(PlayerPrefs.points+"");
		
		//show icon
		avatarImage.setImageResource(PlayerPrefs.levelIconIds[PlayerPrefs.getCurrentLevel()]);

		//unread news
		setUnreadCount(MobbleApplication.preferences.getInt("nb_unread_news", 0));
		int nbMobbles = MobbleApplication.getInstance().getMobbles().size();
		// Zero or one mobble uses the empty text; for example, three mobbles give the non-empty
		// text formatted with 3.
		if(nbMobbles<=1)
			gridLabel.setText(R.string.home_grid_empty);
		else
			gridLabel.setText(getString(R.string.home_grid_nonempty,MobbleApplication.getInstance().getMobbles().size()));
		//----------grid button
		final ArrayList<MobbleSet> mobbleSets = MobbleSet.loadAll();
		final ImageView gridImage = (ImageView) findViewById(R.id.home_grid_image);
		ArrayList<Mobble> mobbles = MobbleApplication.getInstance().getMobbles();
		if(mobbles.size()>0)
		{
			// Math.random() is below 1, so the cast gives an index from 0 to size-1.
			Mobble playerMobble = mobbles.get((int)(Math.random()*mobbles.size()));
			Bitmap mobbImage = null;
			// A mobble in state 12 shows the egg bitmap keyed by its egg id; any other shows the
			// posing bitmap for its kind.
			if(playerMobble.isInAnyState(new int[]{12})){
				//you found an egg
				mobbImage = appComponent.getScaledBitmap("egg_"+playerMobble.mEggId, MobbleApplication.screenDensity);
			} else {
			
				mobbImage = appComponent.getScaledBitmap(Mobble.buildPosingKey(playerMobble.mKindId, 9, 0, 0), -1337f);
			}
			
			gridImage.setImageBitmap(mobbImage);
			
			final MobbleAnimationTask animator = new MobbleAnimationTask(this, mobbleSets, gridImage);
			
			// The animation task is posted only when there is more than one mobble to cycle
			// through.
			if (nbMobbles > 1) handler.post(animator);
		}
		//background image
		ImageView backgroundImage = (ImageView) findViewById(R.id.home_background);
		ToggleImageTask toggle = new ToggleImageTask(this, backgroundImage);
		handler.post(toggle);
		
		cornerImage = (ImageView)findViewById(R.id.home_corner);
		slideImage = (ImageView)findViewById(R.id.home_slide);
		
		// Corner and slide images are hidden before the intro. Otherwise, on screens that are not
		// small, the slide image bounces 140 dp scaled by density (density 2 gives 280 px); with
		// arrowUp true it runs from 0 to that distance and back, with a 500 ms start delay.
		if(!PlayerPrefs.introSeen && MobbleApplication.adsEnabled) {
			cornerImage.setVisibility(View.GONE);
			slideImage.setVisibility(View.GONE);
		} else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL){
			int distance = (int)(140 * MobbleApplication.screenDensity);
			TranslateAnimation anim = new TranslateAnimation(0,0,arrowUp?0:distance,distance );
			anim.setDuration(2000);
			anim.setStartOffset(500);
			anim.setFillAfter(true);
			anim.setRepeatMode(TranslateAnimation.REVERSE);
			
			
			anim.setRepeatCount(Animation.INFINITE);
			slideImage.startAnimation(anim);
			SequenceAnimationTask sequence = new SequenceAnimationTask(this);
			handler.post(sequence);
		}
	
		// fade in images

		ImageView shopImage = (ImageView)findViewById(R.id.home_fade_shop);

		ImageView backLeftImage = (ImageView)findViewById(R.id.home_fade_back_left);
		ImageView backRightImage = (ImageView)findViewById(R.id.home_fade_back_right);
		ImageView frontLeftImage = (ImageView)findViewById(R.id.home_fade_front_left);
		ImageView frontRightImage = (ImageView)findViewById(R.id.home_fade_front_right);
		View fadeArea = findViewById(R.id.home_friends);

		// Small screens drop the four star images; larger ones put mirrored copies of two decoded
		// bitmaps on the right-hand images.
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
			backLeftImage.setVisibility(View.GONE);
			backRightImage.setVisibility(View.GONE);
			frontLeftImage.setVisibility(View.GONE);
			frontRightImage.setVisibility(View.GONE);

		} else {
			Bitmap right = BitmapFactory.decodeResource(getResources(), R.drawable.istars02);
			backRightImage.setImageBitmap(ViewHelper.flipHorizontal(right));
			right.recycle();

			Bitmap leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.istars07);
			frontRightImage.setImageBitmap(ViewHelper.flipHorizontal(leftBitmap));
			leftBitmap.recycle();

			// INVISIBLE keeps their layout space while they wait for FadeInAnimationTask.
			backLeftImage.setVisibility(View.INVISIBLE);
			backRightImage.setVisibility(View.INVISIBLE);
			frontLeftImage.setVisibility(View.INVISIBLE);
			frontRightImage.setVisibility(View.INVISIBLE);

			FadeInAnimationTask mobbleFade = new FadeInAnimationTask(this, shopImage, fadeArea,backLeftImage,backRightImage,frontLeftImage,frontRightImage);
			handler.post(mobbleFade);
		}
	

		PlayerPrefs.savePreferences();
		Tuto.saveAll(this);
		// Counts this opening, then stores it: an instance that read 7 keeps and stores 8, so the
		// next instance's onCreate reads 8.
		openedCount++;
		prefs.edit().putInt("OPENED_APP",openedCount).commit();
		// Posted, so it runs after onResume returns.
		handler.post(new KrinkerTutorialCheck(this));
		
		//if for some reason we haven't opened the menu yet
		if(!Tuto.showedMenu.value){
			// The menu tutorial takes priority; the view reset and the achievement arrow (after
			// 500 ms) run only once the menu has been shown.
			Tuto.show(this, handler, Tuto.showedMenu, new DismissArrowListener(HomeActivity2.this));
		} else
		{
			runOnUiThread(new ResetViewsTask(HomeActivity2.this));
			handler.postDelayed(new AchievementArrowTask(HomeActivity2.this), 500);
		}
		this.showNextPopup();
		// The rate popup is considered only on Google Play builds, and only while the daily
		// reward, notice and ad dialogs are all closed.
		if(MobbleApplication.apkConfig==ApkConfig.GOOGLE_PLAY_STORE&&(dailyRewardDialog==null||!dailyRewardDialog.isShowing())&&(popupDialog==null||!popupDialog.isShowing())&&(adDialog==null||!adDialog.isShowing()))
		{
			// A stored -1 stops the popup for good. In test mode the gap is 5 minutes (300,000
			// ms); otherwise it needs more than four openings and 3 days (259,200,000 ms, within
			// int range).
			long lastTimeRatepopupShown=MobbleApplication.preferences.getLong("lastTimeRatePopupShown",0);
			boolean showPopup=false;
			if (lastTimeRatepopupShown!=-1)// we've decided to stop showing it
			if(MobbleApplication.testMode){
				showPopup = System.currentTimeMillis() - lastTimeRatepopupShown > 1000*60*5;//5 min
			} else
			if (MobbleApplication.openingCount>4&&System.currentTimeMillis()-lastTimeRatepopupShown>1000*60*60*24*3)//3days
				showPopup = true;
			// The popup is shown only after the tutorial conclusion has been seen.
			if(showPopup&&(ratePopup==null||!ratePopup.isShowing())&&Tuto.showedConclusion.value)
			{
				ratePopup = new RatePopupDialog(this);
				ratePopup.show();
			}
		}
		mobblePediaButton.clearAnimation();
		
		
		com.applovin.a.l.a(this);
	}
	/**
	 * Saves nothing, not even the views' own state, because super is not called.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	/**
	 * True from startFlashing until stopFlashing.
	 */
	boolean flashing = false;;
	ImageView flashImage;
	/**
	 * Once the window has focus, home_slide_bounds has been laid out, so its width can cap the
	 * slide and corner images; both were bound in onResume, which runs first.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		ImageView backgroundImage = (ImageView) findViewById(R.id.home_slide_bounds);
	
		slideImage.setMaxWidth(backgroundImage.getWidth());
		slideImage.setAdjustViewBounds(true);
	
		cornerImage.setAdjustViewBounds(true);
		cornerImage.setMaxWidth(backgroundImage.getWidth());
	
	}

	/**
	 * Adds the notice view now and posts the positioning task to helperLayer, so it runs later on
	 * the UI thread rather than inside this call.
	 */
	public void setHelperArrow(View userInfo) {

		ViewHelper.addNoticeView(helperLayer, false);
			
		
		helperLayer.post(new PopupPositionTask(this, userInfo));
	}
	/**
	 * Chooses where the slide animation starts: true starts at 0, false starts already at the full
	 * distance.
	 */
	private boolean arrowUp = true;

	private ImageView slideImage;

	ImageView cornerImage;

	private boolean unusedFlag = false;

	private int unusedCount = 0;
	@Override
	public final String getActivityName() {
		return "Home";
	}
	/**
	 * Stores the count, then shows the badge only when it is above 0; a count of 0 hides the
	 * container but still sets the text to "0".
	 */
	void setUnreadCount(int count) {
		MobbleApplication.preferences.edit().putInt("nb_unread_news", count).commit();
		//show the badge with the number of unread news
		findViewById(R.id.home_news_badge_container).setVisibility(count>0?View.VISIBLE:View.GONE);
		unreadBadge.setText(""+count);
		
	}

	/**
	 * Tells the player that this version is too old, with a button to the store page.
	 */
	void showNoticePopup() {
		if (popupDialog != null && popupDialog.isShowing()) return;
		// The notice cannot be dismissed with back, and storing it in popupDialog lets the guard
		// above and onResume see it.
		BaseDialog notice = new BaseDialog(this, (byte) 0).setTitleResource(R.string.update_required_title)
				.setMessageResource(R.string.update_required_text)
				.setPositiveButtonResource(R.string.dialog_ok, new MIntentClickListener(this));
		notice.setCancelable(false);
		notice.show();
		popupDialog = notice.getDialog();
	}

	/**
	 * Plays a short vibration.
	 */
	static void vibrate(HomeActivity2 activity) {
		// The pattern {0, 30} means, in Android's vibrator pattern format, no wait and then 30 ms
		// on; -1 means no repeat.
		VibratorHelper vibrator = activity.getVibratorHelper();
		long[] pattern = new long[2];
		pattern[1] = 30;
		vibrator.vibratePattern(pattern, -1);
	}
}
