/*
 * Debug screen that offers dozens of developer actions through the options menu.
 * onCreateOptionsMenu registers the entries, and onOptionsItemSelected switches on the chosen item
 * id to run one action. Most actions change process-wide state directly, such as PlayerPrefs,
 * TimerPrefs, Wallet, MobbleApplication flags and Shopv3Activity toggles. Others start activities
 * or post notifications. spriteCache is taken from the application in onCreate and is then shared
 * by the cache-clearing actions and by the static download helpers. Those helpers receive the
 * activity as an argument and pass it to loader listeners, and showDownloadPopup is the entry
 * point of that download path.
 */
package com.dralatra.mobbles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;

import com.dralatra.mobbles.MobbleApplication.ApkConfig;
import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.casual.MobbleActivity;
import com.dralatra.mobbles.casual.ProgressDialogTask;
import com.dralatra.mobbles.catching.DetectionActivity;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.TimerPrefs;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.FightItem;
import com.dralatra.mobbles.fight.NewFightMobblesActivity;
import com.dralatra.mobbles.shop.PendingPaymentConfimation;
import com.dralatra.mobbles.shop.ShopNoticeDialog;
import com.dralatra.mobbles.shop.Shopv3Activity;
import com.dralatra.mobbles.social.DiscoverActivity;
import com.dralatra.mobbles.social.InviteActivity;
import com.dralatra.mobbles.social.RouletteActivity;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.FileCache;
import com.dralatra.mobbles.util.MobbleLoader;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.SecureString;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import mp.MpUtils;
import mp.PaymentRequest;
import mp.PaymentRequest.PaymentRequestBuilder;

public class TestActivity extends MActivity {

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper; case 334
     * queues its notification runnable on it.
     */
    private Handler uiHandler = new Handler();
    /**
     * Null until onCreate assigns it from the Application object, so every menu action and
     * download helper that touches it depends on onCreate having run first; clearing it affects
     * whatever else reads that same instance.
     */
    ImageCache spriteCache;

    AtomicInteger requestCounter = new AtomicInteger();

    private int pendingCount = 0;

    ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();

    static HashSet<String> uniqueStrings = new HashSet<String>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The third argument is the sort order and equals the id for nearly every entry, so items
        // appear sorted by id, for example 1 before 2 before 15; entries 210 and 211 reuse order
        // 203 and therefore sit next to entry 203.
        menu.add(0, 926, 926, "MAP");
        menu.add(0, 927, 927, "setImageAsync");
        menu.add(0, 925, 925, "toggle 13YO");
        menu.add(0, 921, 921, "TRANSACTION FAIL");
        menu.add(0, 922, 922, "TRANSACTION clear");
        menu.add(0, 923, 923, "SSL mobbles");
        menu.add(0, 919, 919, "detect apps");
        menu.add(0, 918, 918, "erase user account");
        menu.add(0, 917, 917, "erase achievements");
        menu.add(0, 915, 915, "fortumoIntent");
        menu.add(0, 916, 916, "try cheat mobdolls");
        menu.add(0, 908, 908, "Erase new Mobble");
        menu.add(0, 909, 909, "Delete random frames");
        menu.add(0, 910, 910, "notif fight ready");
        menu.add(0, 914, 914, "fortumo user id");
        menu.add(0, 300, 300, "List mobbls");
        menu.add(0, 1, 1, "ShareFB-Achievement");
        menu.add(0, 2, 2, "Dl any mobble");
        menu.add(0, 3, 3, "Dl several mobble");
        menu.add(0, 5, 5, "User reset");
        menu.add(0, 6, 6, "securestring");
        menu.add(0, 15, 15, "Roulette");
        menu.add(0, 100, 100, "regen ammo");
        menu.add(0, 101, 101, "unload ammo");
        menu.add(0, 300, 300, "SHARE ZERO");
        menu.add(0, 301, 301, "DL foods");
        menu.add(0, 199, 199, "FB achiv unlike");
        menu.add(0, 201, 201, "POST FB");
        menu.add(0, 200, 200, "Read Friends");
        menu.add(0, 202, 202, "Dolls");
        menu.add(0, 203, 203, "unlock beta ");
        menu.add(0, 210, 203, "Go on MOBBLES.COM server");
        menu.add(0, 211, 203, "Go on MOBBLES-DEV server");
        menu.add(0, 212, 212, "Use GoogleMAPS");
        menu.add(0, 213, 213, "Use OSMMAps");
        menu.add(0, 215, 215, "init tuto");
        menu.add(0, 216, 216, "eclose all eggs ");

        menu.add(0, 217, 217, "delete all mobbles");

        menu.add(0, 310, 310, "Crop image");
        menu.add(0, 333, 333, "Delete ImgCache");
        menu.add(0, 334, 334, "test notif");
        menu.add(0, 635, 635, "broadcast FB");
        menu.add(0, 636, 636, "level max");
        menu.add(0, 637, 637, "reset tuto");
        menu.add(0, 638, 638, "Finish tuto");
        menu.add(0, 639, 639, "achivements reset");
        menu.add(0, 1020, 1020, "delete items");
        menu.add(0, 1021, 1021, "list achievements");
        menu.add(0, 212897, 212897, "empty charger");
        menu.add(0, 212898, 212898, "Toogle fortumo");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {

            // Passes an empty list, so the sync runs with no items; what that does to stored
            // quantities is decided inside FightItem.syncQuantities.
            case 1020: {
                ArrayList<FightItem> items = new ArrayList<FightItem>();
                FightItem.syncQuantities(this, items);
                break;
            }

            case 1021: {
                for (Achievement achievement : Achievement.allAchievements) {
                    new StringBuilder(String.valueOf(achievement.key)).append(":")
                            .append(achievement.getProgress(MobbleApplication.achievementStore).first)
                            .toString();
                }
                break;
            }
            // Static flag: it stays flipped for every Shopv3Activity until the process ends, and
            // pressing the entry twice restores the original value.
            case 212898: {
                Shopv3Activity.sandboxMode = !Shopv3Activity.sandboxMode;
                break;
            }

            // Three calls on the TimerPrefs singleton in this order: the flag is disabled and the
            // timer reset before a new cooldown starts.
            case 212897: {
                TimerPrefs.getInstance().disableFlag();
                TimerPrefs.getInstance().resetTimer();
                TimerPrefs.getInstance().startCooldown();
                break;
            }

            case 926: {
                startActivity(new Intent(this, TestOSMMap.class));
                break;
            }

            case 927: {

                // Creates 300 detached ImageViews that are never shown, each loading the thumbnail
                // for kind 10 through spriteCache; the key is Math.random() concatenated with the
                // digit string, e.g. 0.25 gives "0.25999999999", so almost every request carries a
                // different key.
                for (int i = 0; i < 300; i++) {
                    ImageView image = new ImageView(this);

                    ImageLoader.loadImage(image, AssetUrls.thumbnailUrl(10),
                            Math.random() + "999999999", spriteCache);
                }
                break;
            }

            case 203: {
                // Writes false to betaActivated with commit, which persists synchronously before
                // the menu handler returns.
                SharedPreferences preferences = getSharedPreferences("mobblePrefs",
                        Context.MODE_PRIVATE);
                preferences.edit().putBoolean("betaActivated", false).commit();
                break;
            }

            case 202: {

                Wallet.getInstance().addCristals(10000);
                Wallet.getInstance().addCoins(10000);
                break;
            }

            case 210: {
                // debugMode is a static switch; case 211 sets it back to true, and case 915 reads
                // it to choose between its two key pairs.
                MobbleApplication.debugMode = false;
                break;
            }
            case 212: {
                // Overwrites the static apkConfig for the rest of the process; nothing here
                // persists the choice, and case 213 sets the other constant.
                MobbleApplication.apkConfig = ApkConfig.GOOGLE_PLAY_STORE;
                break;
            }
            case 213: {
                MobbleApplication.apkConfig = ApkConfig.SAMSUNG_STORE;
                break;
            }
            case 211: {
                MobbleApplication.debugMode = true;
                break;
            }
            case 217: {
                // Wipes local content in sequence: repository and set records, every row of the
                // sprites table (a null where clause deletes all rows), the sprite and file
                // caches, then wallpapers.
                MobbleRepository.deleteAll();
                MobbleSet.deleteAll();
                MobbleApplication.dbHelper.getDatabase().delete("sprites", null, null);
                spriteCache.clearAll();
                FileCache.clearAll();
                Wallpaper.deleteAll();
                break;
            }
            case 300: {
                // Resets the stored share counter to zero with a synchronous commit.
                MobbleApplication.preferences.edit().putInt("currentShareCounter", 0).commit();
                break;
            }
            case 635: {
                Intent inviteImpossible = new Intent(this, InviteActivity.class);
                // The cast selects the Serializable overload of putExtra; the first mobble in the
                // application's list is the one passed to InviteActivity.
                inviteImpossible.putExtra("mobble", (Serializable) MobbleApplication.getInstance()
                        .getMobbles().get(0));
                startActivity(inviteImpossible);
                break;
            }
            case 641: {
                startActivity(new Intent(this, DiscoverActivity.class));
                break;
            }

            case 642: {
                ProgressDialogTask dialogTask = new ProgressDialogTask(this, "Thanks for shargin",
                        200);
                dialogTask.scheduleDismiss(uiHandler);
                break;
            }

            case 643: {
                new ShopNoticeDialog(this).show();
                break;
            }
            case 644: {
                Intent detectionIntent = new Intent(this, DetectionActivity.class);
                detectionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                detectionIntent.putExtra("kindId", 2);
                startActivity(detectionIntent);
                break;
            }
            case 6: {
                SecureString s1 = new SecureString("Test2014!!!!éé");
                String t1 = "string=" + s1.getString();
                ObjectStore.save(this, s1, "testsss");
                SecureString s2 = (SecureString) ObjectStore.load(this, "testsss");
                String t2 = "string read after storage=" + s2.getString();
                s1.mString = "Cheater2014";
                String t3 = "string after alteration=" + s1.getString();
                String t4 = "Android ID=" + PlayerPrefs.getDeviceId();
                break;
            }
            case 5: {
                // Marks the player as not signed up with an empty username, then writes both
                // through savePreferences.
                PlayerPrefs.signedUp = false;
                PlayerPrefs.username = "";
                PlayerPrefs.savePreferences();
            }
                break;
            case 333: {
                // Clears only the sprite cache; database rows, files and wallpapers stay, unlike
                // case 217.
                spriteCache.clearAll();
            }
                break;
            case 311: {
                showDownloadPopup();
            }
                break;
            case 15: {
                startActivity(new Intent(this, RouletteActivity.class));
            }
                break;
            case 199: {
                // Clears the like achievement both in memory and in the achievement store, so the
                // two stay in agreement.
                Achievement.facebookLike.unlocked = false;
                MobbleApplication.achievementStore.setFbFan(0);
            }
                break;
            case 216: {
                // Only mobbles whose mState is 12 are moved to state 1 and saved one by one;
                // refreshMobbles runs once after the loop, so the application reloads its list
                // after all saves.
                for (Mobble mobble : MobbleApplication.getInstance().getMobbles()) {
                    if (mobble.mState == 12) {
                        mobble.mState = 1;
                        mobble.saveToDatabase();
                    }
                }
                MobbleApplication.getInstance().refreshMobbles();
            }
                break;
            case 100: {
                // Unlike case 212897, this only clears the cooldown and leaves the flag and timer
                // alone.
                TimerPrefs.getInstance().resetCooldown();
                break;
            }
            case 101: {
                // Starts the main cooldown first, then resets the second one.
                TimerPrefs.getInstance().startCooldown();
                TimerPrefs.getInstance().resetSecondCooldown();
                break;
            }
            case 910: {
                // Builds a custom-layout notification with the old Notification constructor, and
                // uses RemoteViews to fill in its image, title and subtitle.
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                CharSequence tickerText = getString(R.string.app_name);

                Notification notification = new Notification(R.drawable.icon_notification,
                        tickerText, System.currentTimeMillis());
                RemoteViews contentView = new RemoteViews(getPackageName(),
                        R.layout.custom_notification);
                contentView.setImageViewBitmap(R.id.imgAttackCharacter,
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_notification));
                contentView.setTextViewText(R.id.notificationTitle,
                        getString(R.string.attacked_by_random, "JeanJean"));
                contentView.setTextViewText(R.id.notificationSubtitle, "subtitle");
                notification.contentView = contentView;
                // Tapping opens NewFightMobblesActivity with the comesFromNotifReminder extra set
                // to true.
                Intent notificationIntent = new Intent(this, NewFightMobblesActivity.class);
                notificationIntent.putExtra("comesFromNotifReminder", true);
                // A unique data URI keeps each PendingIntent distinct
                notificationIntent.setData(Uri.parse("foobar://" + SystemClock.elapsedRealtime()));
                // The PendingIntent to launch our activity if the user selects
                // this notification
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                        0);

                notification.contentIntent = contentIntent;

                notification.defaults |= Notification.DEFAULT_SOUND;
                // Plain assignment replaces any existing flags, so auto-cancel is the only flag
                // and the notification disappears once tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                final int ATTACK_NOTICATION_ID = 178;
                // Posting again with the same id replaces the earlier notification instead of
                // stacking a second one.
                notificationManager.notify(ATTACK_NOTICATION_ID, notification);
            }
                break;
            case 908: {
                // Shows an empty message dialog and hands it to the listener while kind 2 is
                // loaded again with forceDownload set.
                MessageDialog pDialog = MessageDialog.showMessage(this, "");
                MobbleLoader mobbleLoaderJob = new MobbleLoader(this, spriteCache, 2,
                        new MobbleUpdateListener(this, pDialog));
                mobbleLoaderJob.forceDownload = true;
                mobbleLoaderJob.start();
            }
                break;

            case 334: {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Reads a bitmap from spriteCache under the posing key that Mobble builds from
                // these four values.
                Bitmap b1 = spriteCache.getBitmap(Mobble.buildPosingKey(2, 16, 0, 0));
                // Set the icon, scrolling text and timestamp
                CharSequence tickerText = "testest";
                // The notification id is assigned in NotificationRunnable.
                long when = System.currentTimeMillis();
                Notification notification = new Notification(R.drawable.leesoom_icon, tickerText,
                        when);

                // The PendingIntent to launch our activity if the user selects
                // this notification
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                        MobbleActivity.class), 0);
                notification.contentIntent = contentIntent;

                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                RemoteViews contentView = new RemoteViews(getPackageName(),
                        R.layout.custom_notification);
                contentView.setImageViewBitmap(R.id.imgAttackCharacter, b1);
                contentView.setTextViewText(R.id.notificationTitle, "TITLE TEST");
                contentView.setTextViewText(R.id.notificationSubtitle, "deeeescr");

                notification.contentView = contentView;
                // Android vibration pattern: waits 0 ms, then alternates 100 ms on and 100 ms off,
                // giving three buzzes.
                long[] vibrate = new long[]{0, 100, 100, 100, 100, 100};
                notification.vibrate = vibrate;
                // The notification is not posted here; NotificationRunnable receives the manager
                // and notification and is queued on uiHandler, so posting happens on a later pass
                // of the main loop.
                NotificationRunnable nr = new NotificationRunnable(this, notificationManager,
                        notification);
                uiHandler.post(nr);
            }
            break;
            case 909: {
                // For each stored mobble, four posing keys of the form posing_<kind>_<pose>_0_0
                // are discarded, e.g. kind 5 gives posing_5_9_0_0 and posing_5_1_0_0. The fixed
                // wall, exercise, sound and food keys are also discarded inside the loop, so with
                // no stored mobbles nothing at all is discarded.
                for (Mobble mobble : MobbleRepository.loadAll()) {
                    spriteCache.discardResource("posing_" + mobble.mKindId + "_9_0_0");
                    spriteCache.discardResource("posing_" + mobble.mKindId + "_1_0_0");
                    spriteCache.discardResource("posing_" + mobble.mKindId + "_2_0_0");
                    spriteCache.discardResource("posing_" + mobble.mKindId + "_3_0_0");
                    spriteCache.discardResource("wall_17_icon");
                    spriteCache.discardResource("wall_17");

                    spriteCache.discardResource("exerciseItem_" + 67);

                    spriteCache.discardResource("sound_2_2");
                    spriteCache.discardResource("sound_2_3");
                    spriteCache.discardResource("sound_2_4");
                    spriteCache.discardResource("sound_exercise_67");

                    for (FoodItem food : FoodItem.getAllFoods()) {
                        spriteCache.discardResource("food_" + food.kindId);
                    }

                    // Kind 3 has two extra posing keys with a fifth segment, and these are removed
                    // only for that kind.
                    if (mobble.mKindId == 3) {
                        spriteCache.discardResource("posing_3_8_0_0_100");
                        spriteCache.discardResource("posing_3_8_1_0_100");
                    }
                }
            }
            break;
            case 3: {
                showDownloadPopup();
            }
            break;
            case 2: {
                // Small dialog with a text field; TestInputClickListener gets both the field and
                // the dialog, so the OK handler has the input and the dialog it belongs to.
                Dialog d = new Dialog(this);
                View content = LayoutInflater.from(this).inflate(R.layout.popup_new_mobble_id, null);
                final EditText editPushId = (EditText) content.findViewById(R.id.editPushId);
                Button okButton = (Button) content.findViewById(R.id.popupOK);
                okButton.setOnClickListener(new TestInputClickListener(this, editPushId, d));

                d.setContentView(content);
                d.show();
            }
            break;
            case 1: {
                // The achievement key travels in a Bundle under achievementId and is handed to
                // shareOnFacebook together with 6.
                Bundle parameters = new Bundle();
                parameters.putString("achievementId", Achievement.catchMorning.key);
                shareOnFacebook(6, parameters);
            }
            break;
            case 925: {
                // Flips the age flag and persists it immediately, so a second press restores it.
                PlayerPrefs.isOver13 = !PlayerPrefs.isOver13;
                PlayerPrefs.savePreferences();
            }
            break;
            case 922: {
                PendingPaymentConfimation.clear(this);
                break;
            }
            case 919: {
                PackageManager pm = getPackageManager();
                List<ApplicationInfo> packs = pm.getInstalledApplications(0);
                for (int i1 = 0; i1 < packs.size(); i1++) {
                    ApplicationInfo p = packs.get(i1);
                    String packageName = p.packageName;
                }
                break;
            }
            case 916: {
                MobbleApplication.preferences.edit().putInt("dolls", 666).commit();

                break;
            }
            case 921: {
                // Static toggle read by Shopv3Activity; like sandboxMode, it lasts until the
                // process ends.
                Shopv3Activity.failTransactionEnabled = !Shopv3Activity.failTransactionEnabled;
                break;
            }
            case 918: {
                PlayerPrefs.resetPreferences();
                break;
            }
            case 915: {
                String[] secretkey = {"YOUR_SERVICE_ID",
                        "YOUR_APP_SECRET"};
                String[] testkey = {"YOUR_TEST_SERVICE_ID",
                        "YOUR_TEST_APP_SECRET"};
                // Registers the payment broadcast with this permission string before any request
                // is built.
                MpUtils.enablePaymentBroadcast(this, "com.dralatra.mobbles.PAYMENT_BROADCAST_PERMISSION ");
                // random string of correct length
                String productName = UUID.randomUUID().toString().substring(0, 31);

                PaymentRequest paymentRequest = null;
                PaymentRequestBuilder builder = new PaymentRequest.PaymentRequestBuilder();
                // debugMode picks the service pair: false uses secretkey and true uses testkey;
                // the product name is set the same way in both branches.
                if (!MobbleApplication.debugMode) {
                    builder.setService(secretkey[0], secretkey[1]);
                    builder.setProductName(productName);
                } else {
                    builder.setService(testkey[0], testkey[1]);
                    builder.setProductName(productName);
                }

                builder.setDisplayString("MobbDollars");
                paymentRequest = builder.build();
                // toIntent turns the built request into an Intent whose extras are then walked key
                // by key; the intent is not started here.
                Intent intent = paymentRequest.toIntent(this);
                builder.build().toString();
                for (String key : intent.getExtras().keySet()) {
                    new StringBuilder(String.valueOf(key)).append(":")
                            .append(intent.getExtras().get(key)).toString();
                }
                break;
            }
        }
        // Every case falls through to the superclass after running, so the return value comes from
        // MActivity even for handled ids.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any menu action, because most of them and the static download helpers
        // read spriteCache.
        spriteCache = ((MobbleApplication) getApplication()).getTaskRunner();
        setTitle("For testing purposes");
        Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Currency.getInstance throws IllegalArgumentException when the default locale has no
        // country, e.g. a language-only locale, so onCreate would fail on such devices.
        Currency currency = Currency.getInstance(Locale.getDefault());
        String localCurrency = currency.getCurrencyCode();
    }

    /**
     * Static so listeners can call it with the activity; it logs the kind, then starts a forced
     * download whose completion goes to MobbleDownloadCompleteListener.
     */
    static void downloadMobble(TestActivity activity, int kindId) {
        Log.i("M", "Start DLing mobble " + kindId);
        MobbleLoader mobbleLoaderJob = new MobbleLoader(activity, activity.spriteCache, kindId,
                new MobbleDownloadCompleteListener(activity));
        mobbleLoaderJob.forceDownload = true;
        mobbleLoaderJob.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Downloads the wallpaper first if none is set, otherwise the mobble at the given index
    static void downloadMobbleAt(TestActivity activity, ArrayList kindIds, int index) {
        // A new cache is created for each call, separate from spriteCache, and is passed on to the
        // purchase callback.
        ImageCache wallpaperCache = new ImageCache();
        if (Wallpaper.getFirstWithoutMobble() == null) {
            Wallpaper wallpaper = new Wallpaper();
            // The wallpaper kind is fixed at 17; bindView receives the activity, the new cache and
            // a callback that carries kindIds and index.
            wallpaper.kindId = 17;
            wallpaper.bindView(activity, wallpaperCache, new ShopPurchaseCallback(activity,
                    wallpaperCache, kindIds, index));
        } else {
            // kindIds is a raw list, so each element is cast to Integer; a non-Integer element
            // throws ClassCastException, and an index outside the list throws from get.
            // NextMobbleDownloadListener gets the same index and list.
            MobbleLoader mobbleLoaderJob = new MobbleLoader(activity, activity.spriteCache,
                    ((Integer) kindIds.get(index)).intValue(),
                    new NextMobbleDownloadListener(activity, index, kindIds));
            mobbleLoaderJob.forceDownload = true;
            mobbleLoaderJob.start();
        }
    }

    private void showDownloadPopup() {
        // values starts empty and is shared with the positive-button listener, which receives it
        // together with the checkboxes.
        final ArrayList<Integer> values = new ArrayList<Integer>();
        final ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final LinearLayout modalcontainer = new LinearLayout(this);
        modalcontainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        modalcontainer.setOrientation(LinearLayout.VERTICAL);

        // One checkbox per kind id from 2 to 159, i.e. 158 rows, each labelled with its number;
        // checkBoxes keeps them in the same order as the layout.
        for (int i = 2; i < 160; i++) {
            CheckBox mcheck = new CheckBox(this);
            mcheck.setText("" + i);
            checkBoxes.add(mcheck);
            modalcontainer.addView(mcheck);
        }

        // A null listener still lets Cancel dismiss the dialog.
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("DL", new TestDialogClickListener(this, checkBoxes, values));

        // 158 rows do not fit on one screen, so the column sits inside a ScrollView.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(modalcontainer);
        builder.setView(scrollView);

        builder.show();
    }

    @Override
    public final String getActivityName() {
        return "Test";
    }

}
