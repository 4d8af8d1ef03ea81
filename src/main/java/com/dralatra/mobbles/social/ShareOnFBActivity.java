/*
 * Shows a Facebook share prompt for one of seven game events and grants a daily reward for
 * sharing. onCreate resets a persisted share counter when the stored day of year differs from
 * today. It then reads the share type and the "extra" bundle from the intent, sets the title,
 * image and reward amount, and decides whether a reward is still available today. The static
 * helpers openSession, publishStory and onShareSuccess take the activity as an argument and work
 * on its package-visible fields, such as shareType, mobbleKindId, rewardCount, canReward and
 * shareCounter. A successful share adds rewardCount to the counter, whose daily cap is 10;
 * reaching the cap opens RouletteActivity. uiLifecycleHelper receives each lifecycle callback
 * shown and the native dialog's pending call.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.VerifiedIntStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ShareOnFBActivity extends MActivity {
    private TextView titleText;
    private ProgressBar progressBar;
    private ImageView mobbleImage;
    View shareButton;
    UiLifecycleHelper uiLifecycleHelper;
    TextView remainingText;
    /**
     * How much reward the player gets for sharing; depends on the share type.
     */
    int rewardCount = 3;
    /**
     * Whether sharing from this screen still grants a reward today.
     */
    boolean canReward = false;
    /**
     * Set in onCreate only for a catch share (type 2) when the daily cap is already reached;
     * onShareSuccess then sets result code 133 before finishing.
     */
    boolean shouldSetResult = false;
    /**
     * Value of the intent's "type" extra; cases 1 to 7 are handled, and any other value keeps the
     * layout's title and image and the default rewardCount of 3.
     */
    int shareType;
    /**
     * Read from the "extra" bundle; publishStory uses it to look the mobble up in the
     * application's collection.
     */
    int mobbleKindId;
    /**
     * Reward points earned today, kept under "SHARECOUNT" in the application preferences and set
     * back to 0 by onCreate on a new day.
     */
    VerifiedIntStore shareCounter;

    /**
     * Boolean key read from the "extra" bundle in onCreate.
     */
    public static String EXTRA_NO_MUSIC = "NoMusic";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the bundle and its flag must be present; a missing "extra" bundle or a false flag
        // leaves serviceBound as it was.
        if (getIntent().getBundleExtra("extra") != null && getIntent().getBundleExtra("extra").getBoolean(EXTRA_NO_MUSIC, false)) {
            serviceBound = true;
        }
        shareCounter = new VerifiedIntStore(MobbleApplication.preferences, "SHARECOUNT");
        overridePendingTransition(R.anim.slide_in_reverse, R.anim.slide_out_reverse);
        // adjust lights so that all 'inside' view is dimmed
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getIntent().getExtras().getInt("mobbleKindId");
        // With a null callback the helper reports no session changes here; the share flow passes
        // its own callbacks in openSession and onActivityResult instead.
        uiLifecycleHelper = new UiLifecycleHelper(this, null);
        uiLifecycleHelper.onCreate(savedInstanceState);
        // setFinishOnTouchOutside exists only from API 13, so older devices skip the call; where
        // it runs, a touch outside the dimmed window no longer closes the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            setFinishOnTouchOutside(false);
        }
        // requestWindowFeature has to come before setContentView, otherwise Android throws when
        // the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_on_fb);
        this.titleText = (TextView) findViewById(2131099784);
        titleText.setTypeface(MActivity.getCoasterTypeface(this));
        this.remainingText = (TextView) findViewById(R.id.remaining_text);
        styleText(this.remainingText);

        for (String key : getIntent().getExtras().keySet()) {
            Object object = getIntent().getExtras().get(key);
        }
        TextView rewardText = (TextView) findViewById(R.id.reward_text);
        styleText(rewardText);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        mobbleImage = (ImageView) findViewById(R.id.mobble_image);
        shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(new ShareButtonClickListener(this));

        SharedPreferences mPrefs = MobbleApplication.preferences;
        // Compares the day of year only, e.g. stored 45 and today 46 resets the counter to 0. On a
        // first run the stored default 0 never equals a real day (1 to 366), so the counter also
        // starts at 0.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int lastRecordedDay = mPrefs.getInt("currentShareLastDayRecord", 0);
        if (currentDay != lastRecordedDay) {
            shareCounter.setVerifiedInt(0);
            mPrefs = MobbleApplication.preferences;
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // Today is stored so later opens on the same day keep the counter instead of resetting
            // it again.
            Editor editor = mPrefs.edit();
            editor.putInt("currentShareLastDayRecord", today);// Saving this day
            // commit writes synchronously, so the new day is saved before the screen goes on.
            editor.commit();
        }
        String logLine = "updateTodaysCurrentCounter currentDay=" + currentDay + "  lastRecordedDay=" + lastRecordedDay + "  mCounter=" + shareCounter;

        // Drawn after the possible reset, so a new day shows all ten slots unchecked.
        showShareCounter();
        Bundle extras = getIntent().getExtras();
        int type = extras.getInt("type");
        this.shareType = type;
        // onCreate expects the "extra" bundle at this point; every case below reads its ids from
        // it.
        Bundle extra = extras.getBundle("extra");
        mobbleKindId = extra.getInt("mobbleKindId");
        // Each share type sets its reward amount, title and image: 1 battle win with level gives
        // 2, 2 catch gives 3, 3 birthday gives 1, 4 evolution with a set gives 1, 5 trade with a
        // friend gives 1, 6 achievement gives 5, 7 victory background gives 2.
        switch (type) {
            case 1:
                rewardCount = 2;
                titleText.setText(R.string.FB_battle_win_title);
                int mobbleLevel = getIntent().getExtras().getBundle("extra").getInt("mobbleLevel");
                int mobbleKindIdLevel = extra.getInt("mobbleKindId");
                // The level suffix makes the key differ for each level of the same kind, e.g.
                // "_level_7" is appended for level 7.
                String posingKey = Mobble.buildPosingKey(mobbleKindIdLevel, 16, 0, 0) + "_level_" + mobbleLevel;
                String url = AssetUrls.facebookMobbleWithLevelUrl(mobbleKindIdLevel, mobbleLevel);
                ImageLoader.loadImage(mobbleImage, progressBar, url, posingKey, appComponent);
                break;
            case 2:
                // Remembered so that the capped branch below keeps the remaining text visible for
                // catch shares.
                isCatchShare = true;
                rewardCount = 3;
                titleText.setText(R.string.share_catch_title);
                int mobbleKindIdCatch = extra.getInt("mobbleKindId");
                String posingKeyCatch = Mobble.buildPosingKey(mobbleKindIdCatch, 16, 0, 0);
                String urlCatch = AssetUrls.thumbnailUrl(mobbleKindIdCatch);
                ImageLoader.loadImage(mobbleImage, progressBar, urlCatch, posingKeyCatch, appComponent);
                break;
            case 3:
                rewardCount = 1;
                titleText.setText(R.string.share_birthday_title);
                int mobbleKindIdBirthday = extra.getInt("mobbleKindId");
                String posingKeyBirthday = Mobble.buildPosingKey(mobbleKindIdBirthday, 16, 0, 0);
                String urlBirthday = AssetUrls.thumbnailUrl(mobbleKindIdBirthday);
                ImageLoader.loadImage(mobbleImage, progressBar, urlBirthday, posingKeyBirthday, appComponent);
                break;
            case 4:
                rewardCount = 1;
                titleText.setText(R.string.share_evolution_title);
                int mobbleKindIdEvolution = extra.getInt("mobbleKindId");

                int setId = extra.getInt("setId");
                // Unlike the other types, the set id goes into the posing key and the image URL,
                // so each outfit gets its own key.
                String posingKeyEvolution = Mobble.buildPosingKey(mobbleKindIdEvolution, 16, 0, setId);
                String urlEvolution = AssetUrls.facebookMobbleWithSetUrl(mobbleKindIdEvolution, setId);
                ImageLoader.loadImage(mobbleImage, progressBar, urlEvolution, posingKeyEvolution, appComponent);
                String kindIdSet = "kinid set = " + mobbleKindIdEvolution;// debug only
                break;
            case 5:
                rewardCount = 1;
                titleText.setText(R.string.share_with_friend_title);
                // Trade shares show the received mobble, identified by "mobbleReceivedId" rather
                // than mobbleKindId.
                int mobbleReceivedId = extra.getInt("mobbleReceivedId");
                String posingKeyWith = Mobble.buildPosingKey(mobbleReceivedId, 16, 0, 0);
                String urlWith = AssetUrls.thumbnailUrl(mobbleReceivedId);
                ImageLoader.loadImage(mobbleImage, progressBar, urlWith, posingKeyWith, appComponent);
                break;
            case 6:
                rewardCount = 5;
                titleText.setText(R.string.share_achievement_title);
                String achievementKey = extra.getString("achievementId");
                Achievement achievement = Achievement.findByKey(achievementKey);
                // An unknown achievement key leaves the image as laid out; the progress bar is
                // hidden either way because nothing is loaded over the network.
                if (achievement != null) {
                    int iconResId = achievement.iconResId;
                    mobbleImage.setImageResource(iconResId);
                }
                progressBar.setVisibility(View.GONE);
                break;
            case 7:
                rewardCount = 2;
                titleText.setText(R.string.share_background_title);
                int mobbleKindIdVictoryTree = extra.getInt("mobbleKindId");
                String urlVictoryTree = AssetUrls.facebookMobbleWithVictoryUrl(mobbleKindIdVictoryTree);
                // The "_victory" suffix keeps this key apart from the plain posing key of the same
                // kind.
                String posingKeyVictoryTree = Mobble.buildPosingKey(mobbleKindIdVictoryTree, 16, 0, 0) + "_victory";
                ImageLoader.loadImage(mobbleImage, progressBar, urlVictoryTree, posingKeyVictoryTree, appComponent);

                break;
            default:
                break;
        }
        // At 10 or more points no reward is given: the reward line loses its amount and both icons
        // are hidden. For a catch share the remaining text shows the showedUnderstood string and a
        // success will set result 133; other types hide that text.
        if (shareCounter.getVerifiedInt() >= 10) {
            canReward = false;
            rewardText.setText(getString(R.string.reward));
            findViewById(R.id.fb_icon).setVisibility(View.GONE);
            findViewById(R.id.reward_icon).setVisibility(View.GONE);
            if (!isCatchShare) {
                remainingText.setVisibility(View.GONE);
            } else {
                remainingText.setText(R.string.showedUnderstood);
                shouldSetResult = true;
            }
        } else {
            // Below 10 the reward can pass the cap, e.g. counter 8 with reward 3 reaches 11;
            // showShareCounter limits the display to ten checks and onShareSuccess treats 11 as
            // full.
            canReward = true;
            rewardText.setText(getString(R.string.reward) + " +" + rewardCount);
        }
    }

    /**
     * True only for share type 2; set in onCreate.
     */
    private boolean isCatchShare = false;

    /**
     * Collects the slot views for the given indices and drops any index of 10 or more, so an
     * overshooting reward stops at the last slot. It then posts an ImageFlashRunnable for those
     * views on the handler.
     */
    private void fillImageViews(ArrayList<Integer> list) {
        ArrayList<ImageView> ivs = new ArrayList<ImageView>();
        for (Integer integer : list) {
            if (integer < imageIds.length) {
                ImageView iv = (ImageView) findViewById(imageIds[integer]);
                ivs.add(iv);
            }
        }
        ImageFlashRunnable runnable = new ImageFlashRunnable(this, ivs);
        handler.post(runnable);
    }

    /**
     * Ten slots, matching the daily cap of 10 used in showShareCounter and onShareSuccess.
     */
    private int[] imageIds = {
        R.id.image_1, R.id.image_2, R.id.image_3,
        R.id.image_4, R.id.image_5, R.id.image_6, R.id.image_7,
        R.id.image_8, R.id.image_9, R.id.image_10
    };

    /**
     * Shows today's share counter (capped at 10) as checked and unchecked images.
     */
    final void showShareCounter() {
        // Values above 10 are limited to 10, e.g. 11 checks all ten slots; a counter of 0 leaves
        // them all unchecked.
        int hp = shareCounter.getVerifiedInt();
        hp = Math.min(hp, 10);
        for (int i = 0; i < imageIds.length; i++) {
            ImageView iv = (ImageView) findViewById(imageIds[i]);
            if (i < hp) {
                iv.setImageResource(R.drawable.mgui_web_check_on);
            } else {
                iv.setImageResource(R.drawable.mgui_web_check_off);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a session exists. The session handles them first, then
        // the helper reports the share dialog outcome to FacebookShareCallback.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(ShareOnFBActivity.this, requestCode, resultCode, data);
            uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, new FacebookShareCallback(this));
        }
    }

    static void openSession(ShareOnFBActivity activity) {
        // true allows the login UI to be shown; FacebookSessionCallback receives the session state
        // changes.
        Session.openActiveSession(activity, true, new FacebookSessionCallback(activity));
    }

    /**
     * Builds the Open Graph story for the current share type and shows the
     * native share dialog, or the web feed dialog when it is unavailable.
     */
    static void publishStory(ShareOnFBActivity activity) {
        // A kind id missing from the collection gives an empty name and kind id 0; the web feed
        // dialog then links to the site root instead of a mobble page.
        Mobble mobble = MobbleApplication.getMobbleCollection().findByKindId(activity.mobbleKindId);
        int kindId;
        String name;
        if (mobble != null) {
            String logLine = "mobb NOT null kindId=" + mobble.mKindId;
            kindId = mobble.mKindId;
            name = mobble.mName;
        } else {
            name = "";
            kindId = 0;
        }
        HashMap<String, String> properties = new HashMap<String, String>();
        String typeLine = "mCurrentType=" + activity.shareType;
        String objectProperty;
        String actionName;
        String description;
        String objectType;
        String imageUrl;
        String title;
        // Each case fills the Open Graph object type, the action name and the property the object
        // is attached under. Type 3 has no case of its own and falls to the default catch story
        // with an empty object property.
        switch (activity.shareType) {
            case 1: {
                // The level is read again from the same "extra" bundle that onCreate used for the
                // image.
                int level = activity.getIntent().getExtras().getBundle("extra").getInt("mobbleLevel");
                title = mobble.mName + " (Level " + level + ")";
                imageUrl = AssetUrls.facebookMobbleWithLevelUrl(kindId, level);
                String text = activity.getString(2131297117, mobble.mName, Integer.valueOf(level));
                description = text + ". ";
                properties.put("url", "http://www.game-site.example/website/mobble/" + mobble.mName);
                objectType = "mobbles:mobble";
                objectProperty = "mobbles";
                actionName = "level";
                break;
            }
            case 2: {
                title = mobble.mName;
                imageUrl = "http://www.game-site.example/factory/posing/facebookThumbnail/" + kindId + "?deviceScale=3";
                String text = activity.getString(2131296457, mobble.mName);
                description = text + ". ";
                properties.put("url", "http://www.game-site.example/website/mobble/" + mobble.mName);
                objectType = "mobbles:mobble";
                objectProperty = "mobbles";
                actionName = "catch";
                break;
            }
            case 4: {
                // The image uses the set's own kind id and id, while the text names both the set
                // and the mobble.
                MobbleSet set = MobbleSet.loadById(activity.getIntent().getExtras().getBundle("extra").getInt("setId"));
                imageUrl = AssetUrls.facebookMobbleWithSetUrl(set.mMobbleKindId, set.mId);
                String text = activity.getString(2131297115, set.mName, mobble.mName);
                description = text + ". ";
                properties.put("url", "http://www.game-site.example/website/mobble/" + name);
                objectProperty = "mobbles";
                actionName = "buy";
                objectType = "mobbles:outfit";
                title = name;
                break;
            }
            case 5: {
                // Trade stories take both mobbles' names and levels from the bundle rather than
                // from the collection, and build the link from ServerUrls.getBaseUrl(true).
                Bundle bundle = activity.getIntent().getExtras().getBundle("extra");
                int receivedId = bundle.getInt("mobbleReceivedId");
                int receivedLevel = bundle.getInt("mobbleReceivedLevel");
                title = bundle.getString("mobbleReceivedName");
                bundle.getInt("mobbleSentId");
                int sentLevel = bundle.getInt("mobbleSentLevel");
                String sentName = bundle.getString("mobbleSentName");
                properties.put("url", ServerUrls.getBaseUrl(true) + "website/mobble/" + title);
                imageUrl = "http://www.game-site.example/factory/posing/facebookThumbnail/" + receivedId + "?deviceScale=3";
                String text = activity.getString(2131297119, sentName, Integer.valueOf(sentLevel), title,
                        Integer.valueOf(receivedLevel));
                description = text + ". ";
                objectType = "mobbles:mobble";
                objectProperty = "mobbles";
                actionName = "trade";
                break;
            }
            case 6: {
                String achievementKey = activity.getIntent().getExtras().getBundle("extra").getString("achievementId");
                // The achievement title is wrapped in double quotes before it goes into the
                // description format.
                title = "\"" + activity.getString(Achievement.findByKey(achievementKey).titleResId) + "\"";
                imageUrl = AssetUrls.facebookAchievementUrl(achievementKey);
                String text = activity.getString(2131297116, title);
                description = text + ". ";
                properties.put("url", "http://www.game-site.example/");
                objectType = "mobbles:mobble_achievement";
                objectProperty = "mobble_achievement";
                actionName = "unlock";
                break;
            }
            case 7: {
                String opponent = activity.getIntent().getExtras().getBundle("extra").getString("battleOpponent");
                int myLevel = activity.getIntent().getExtras().getBundle("extra").getInt("battleMyLevel");
                String myName = activity.getIntent().getExtras().getBundle("extra").getString("battleMyName");
                // Title and description are formatted from the same string with the same opponent,
                // name and level.
                title = activity.getString(2131297118, opponent, myName, Integer.valueOf(myLevel));
                imageUrl = AssetUrls.facebookMobbleWithVictoryUrl(kindId);
                String text = activity.getString(2131297118, opponent, myName, Integer.valueOf(myLevel));
                description = text + ". ";
                properties.put("url", "http://www.game-site.example/website/mobble/" + myName);
                objectType = "mobbles:battle";
                objectProperty = "battle";
                actionName = "win";
                break;
            }
            default:
                // The fallback builds its image from the server base URL and the kind id, and adds
                // no "url" property.
                imageUrl = ServerUrls.getBaseUrl(true) + "factory/posing/facebookThumbnail/" + kindId;
                objectProperty = "";
                actionName = "catch";
                description = "I just caught this awesome mobble!";
                objectType = "mobbles:mobble";
                title = name;
                break;
        }
        // Builds the object for the chosen type and sets title, image and description. It then
        // copies the per-type properties, which in every case here hold only "url".
        OpenGraphObject graphObject = OpenGraphObject.Factory.createForPost(objectType);
        graphObject.setProperty("title", title);
        graphObject.setProperty("image", imageUrl);
        graphObject.setProperty("description", description);
        for (String key : properties.keySet()) {
            graphObject.setProperty(key, properties.get(key));
        }
        // The action type is the "mobbles:" namespace plus actionName, e.g. "mobbles:catch"; the
        // object is attached under objectProperty.
        OpenGraphAction action = OpenGraphAction.Factory.createForPost("mobbles:" + actionName);
        action.setProperty(objectProperty, graphObject);
        // Uses the native share dialog when the installed Facebook app supports it. The pending
        // call is tracked by uiLifecycleHelper, so its result comes back through onActivityResult
        // to FacebookShareCallback. Otherwise a web feed dialog opens with the active session and
        // reports to FacebookWebDialogCallback.
        if (FacebookDialog.canPresentShareDialog(activity.getApplicationContext(),
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            FacebookDialog dialog = new FacebookDialog.OpenGraphActionDialogBuilder(activity, action, objectProperty).build();
            activity.uiLifecycleHelper.trackPendingDialogCall(dialog.present());
        } else {
            Bundle params = new Bundle();
            params.putString("name", title);
            // An empty name, which happens when the mobble was not found, links to the site root.
            if ("".equals(name)) {
                params.putString("link", "http://www.game-site.example/");
            } else {
                params.putString("link", "http://www.game-site.example/website/mobble/" + name);
            }
            params.putString("picture", imageUrl);
            params.putString("caption", description);
            new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params)
                    .setOnCompleteListener(new FacebookWebDialogCallback(activity)).build().show();
        }
    }

    /**
     * Adds the reward to today's counter and either closes the screen, opens
     * the roulette once the counter is full, or shows what is left.
     */
    static void onShareSuccess(ShareOnFBActivity activity, int i) {
        // Marks slots start to start + reward - 1 for flashing, e.g. start 4 and reward 3 gives 4,
        // 5 and 6; fillImageViews drops indices of 10 or more.
        int reward = activity.rewardCount;
        ArrayList<Integer> list = new ArrayList<Integer>();
        int start = activity.shareCounter.getVerifiedInt();
        for (int index = start; index < start + reward; index++) {
            list.add(Integer.valueOf(index));
        }
        activity.fillImageViews(list);
        // The counter grows even when canReward is false, so it can go past 10.
        activity.shareCounter.setVerifiedInt(activity.shareCounter.getVerifiedInt() + activity.rewardCount);
        // No reward was available, so the screen closes, with result 133 only for a capped catch
        // share.
        if (!activity.canReward) {
            if (activity.shouldSetResult) {
                activity.setResult(133);
            }
            activity.finish();
        } else if (activity.shareCounter.getVerifiedInt() >= 10) {
            activity.finish();
            activity.startActivity(new Intent(activity, RouletteActivity.class));
        } else {
            activity.showShareCounter();
            // Here the counter is below 10, so remaining is at least 1. A value of exactly 1 uses
            // a separate string; larger values are formatted into the other string. The share
            // button is then hidden so the share can't be repeated from this screen.
            int remaining = 10 - activity.shareCounter.getVerifiedInt();
            String text = remaining < 2 ? activity.getString(2131297112) : activity.getString(2131297113, Integer.valueOf(remaining));
            activity.remainingText.setText(text);
            activity.shareButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final String getActivityName() {
        return "ShareOnFbActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper receives resume, pause and destroy so it can track the session and any
        // pending dialog call while the activity lives.
        uiLifecycleHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiLifecycleHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiLifecycleHelper.onDestroy();
    }
}
