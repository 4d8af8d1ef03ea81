/*
 * Runs one fight of the player's mobble against a mobble on the map, a tutorial opponent or
 * another player, exchanging JSON messages with a fight server over a FightSocket. The socket
 * reports connection through onConnectionChanged and onReconnecting, which send askFight,
 * joinFight or resumeFight. It passes server text to onMessage, which hands it to
 * ServerMessageHandler on the UI thread; loadFightState, beginRound and handleRoundResult take the
 * server's data from there. The player's pick goes out through sendRound, and the result comes
 * back to handleRoundResult, which plays the versus animation. onRoundEnded then either schedules
 * the next round or pays the rewards and ends the fight. The fields state, roundPending, canRetry
 * and pendingRound are shared by these steps, and the music moves between ambientSound and
 * tensionSound as the fight advances.
 */
package com.dralatra.mobbles.fight;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.BaitItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.ScanCounterPrefs;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.social.SocialRequests;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ImageProgressDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.CatchMobbleLoader;
import com.dralatra.mobbles.util.DownloadQueue;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.LogDatabase;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.ResourceItem;
import com.dralatra.mobbles.util.SafeMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing FightSocketListener routes the socket's connection, reconnection and message
 * callbacks to this activity.
 */
public class NewFightMobblesActivity extends MActivity implements FightSocketListener
{
    /**
     * Result codes for setResult; onRoundEnded sets resultCodeLoss with the opponent's name and
     * kind id as extras.
     */
    public static int resultCodeWin = 1;
    public static int resultCodeLoss = 2;

    /**
     * Round phases: WAITING while the wheel is up (onWheelShown), PLAYING once sendRound has gone
     * out, RESULT once handleRoundResult has taken the outcome. handleRoundResult ignores a second
     * result while still in RESULT.
     */
    public static int STATE_WAITING = 0;
    public static int STATE_PLAYING = 1;
    public static int STATE_RESULT = 2;

    public ImageView itemImage;
    public FightSocket connection;
    /**
     * 0 means no map mobble, -1 a tutorial fight chosen by kind, and any other value a map mobble
     * id; every nonzero value makes isOnMap true in onCreate.
     */
    public int mobbleOnMapId;                   // VS Computer
    public String opponentUsername;
    public String opponentMobbleUdid;
    public FighterState myMobble;
    public FighterState opponentMobble;
    public boolean isOnMap;
    public String myUsername;
    public boolean isFinished;
    MessageDialog progressDialog;
    public int rewardMoney;
    public int rewardXp;
    FightView fightView;
    private String myMobbleUdid;
    CatchMobbleLoader catchLoader;
    /**
     * Holds 1 (player won), 2 (opponent won) or 3 (draw) from handleRoundResult; onRoundEnded
     * reads it to pick the tutorial step to show.
     */
    private int roundOutcome;                   // outcome of the last round
    boolean roundPending;               // the player has played his turn and waits for the outcome
    ArrayList<FightItem> fightItems;
    private FrameLayout fightContainer;
    private JSONObject pendingRound;
    private MessageDialog waitDialog;
    /**
     * Counts draws in a row up to 3; a draw while it is already 3 resets it to 0, as does any
     * round that is not a draw.
     */
    int consecutiveDraws;
    private long startTime;
    private TextView protipText;
    FrameLayout loadingLayout;
    ImageProgressDialog infoDialog;
    private int fightNotificationId;
    JsonRequest networkSession;
    public SafeMediaPlayer ambientSound;
    public SafeMediaPlayer tensionSound;
    public boolean tutorialMode;
    public Handler handler4;
    /**
     * Three choice slots, with -1 marking an empty slot.
     */
    public int[] choiceSlots = {-1, -1, -1};
    public int fightId = 0;                     // VS another player
    /**
     * Evaluated once, when the activity object is built; an empty username becomes "me".
     * handleRoundResult compares it without case against the winner and the result keys.
     */
    public String myName = PlayerPrefs.username.equals("") ? "me" : PlayerPrefs.username;
    public StatusEffects fightBonuses = new StatusEffects();
    boolean roundEnded = false;
    public int state = STATE_WAITING;
    boolean showAltIcon = false;
    boolean itemsShowing = false;
    /**
     * Keeps the previous round's isFatality so onRoundEnded plays the fatality animation only on
     * the round where it first turns on.
     */
    private boolean wasFatality = false;
    private boolean isFatality = false;
    int animationTick = 0;
    /**
     * Posted on handler4 by startCountdown and removed by resetRoundView, so a new round or a sent
     * choice stops the ticking.
     */
    private Runnable pendingUpdate = new CountdownTicker(this);
    private HashMap<String, Integer> soundIdMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> soundPathMap = new HashMap<String, Integer>();
    /**
     * Set only by endFight; until then onBackPressed shows the quit confirmation instead of
     * closing.
     */
    private boolean isFightOver = false;
    int roundCount = 0;
    int retryCount = 0;
    /**
     * Set by loadFightState; onReconnecting uses it to choose between resuming the fight and
     * repeating the opening request.
     */
    private boolean fightStarted = false;
    int pendingAnimations = 0;
    /**
     * Debug switches set from the test-mode menu; forceCombo and forceDeath override the server's
     * combo and fatality flags in handleRoundResult.
     */
    private boolean forceCombo = false;
    private boolean forceDeath = false;
    boolean forceSplit = false;
    public boolean forceIntro = false;
    public boolean forceArmWrestling = false;
    private boolean isFirstLoad = true;
    /**
     * False after onOpponentReady and true again on every round result; while false, sendRound
     * shows the round dialog right after sending.
     */
    private boolean canRetry = true;
    /**
     * Set by onRoundEnded; onBackPressed uses it to choose which confirmation message to show.
     */
    boolean hasPlayedRound = false;

    /**
     * Static access to the application-wide preferences that onCreate also reads for the protip
     * counter.
     */
    static SharedPreferences getPreferences() {
        return MobbleApplication.preferences;
    }

    static void resetItemsShowing(NewFightMobblesActivity activity, boolean showing) {
        activity.itemsShowing = false;
    }

    /**
     * Cancels by fightNotificationId, which loadFightState sets to the fight id when it posts a
     * reminder; until then it is 0.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(fightNotificationId);
    }

    public final void hideItemsView() {
        // Posts the slide-out to the UI thread so resetRoundView can call it from any thread.
        runOnUiThread(new SlideOutTask(this));
    }

    public final void refreshFightUi() {
        runOnUiThread(new DisableClickTask(this));
    }

    private void runAfterConnect(boolean isPlayerTurn, boolean onMap, Runnable runnable) {
        // Wraps the runnable with both flags in a RunAfterConnectTask and always runs it on the UI
        // thread, so callers on the socket thread can use it.
        runOnUiThread(new RunAfterConnectTask(this, runnable, isPlayerTurn, onMap));
    }

    @Override
    public void onBackPressed() {
        // Checked in order: an open item sheet is closed first, a finished fight with no info
        // dialog on screen closes the activity, and anything else asks for confirmation.
        if (itemsShowing) {
            hideItemsView();
        } else if (isFightOver && (infoDialog == null || !infoDialog.isShowing())) {
            super.onBackPressed();
        } else {
            // canSkip is false only when a round has already been played and the wait dialog is on
            // screen; it picks between the two message resources.
            boolean canSkip = !(hasPlayedRound && waitDialog != null && waitDialog.isShowing());
            new BaseDialog(this, (byte) 0)
                    .setMessageResource(canSkip ? 2131296803 : 2131296802)
                    .setPositiveButtonResource(2131296804, new ResultClickListener(this))
                    .setNegativeButtonResource(2131296319, new ActionButtonListener(this))
                    .show();
        }
    }

    //=========================================================================
    // Interface between activity & connection

    @Override
    public final void onConnectionChanged(boolean status) {
        String log = "onConnected=" + status;
        // A false status sends nothing; only a successful connection starts or joins a fight.
        if (status) {
            // A nonzero fightId means the activity was opened to answer another player's
            // challenge, so the reply joins that fight with accept set to true.
            if (this.fightId != 0) {
                // answer the challenge of another player
                int fightId = this.fightId;
                try {
                    JSONObject request = new JSONObject();
                    request.put("action", "joinFight");
                    JSONObject data = new JSONObject();
                    data.put("udid", PlayerPrefs.uuid);
                    data.put("fightId", fightId);
                    data.put("accept", true);
                    // Both the join and the ask requests carry the player's mobble happiness,
                    // rounded.
                    data.put("happiness", myMobble.mobble.getHappinessRounded());
                    data.put("refuseBecauseMobbleNotReady", false);
                    request.put("data", data);
                    connection.send(request.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // challenge a player or fight a mobble on the map
                int id = mobbleOnMapId;
                try {
                    JSONObject request = new JSONObject();
                    request.put("action", "askFight");
                    JSONObject data = new JSONObject();
                    data.put("udid", PlayerPrefs.uuid);
                    data.put("myMobbleUdid", myMobbleUdid);
                    data.put("happiness", myMobble.mobble.getHappinessRounded());
                    data.put("tuto", tutorialMode);
                    // Picks the opponent fields: for example mobbleOnMapId 42 sends mobbleOnMapId
                    // 42, -1 sends the kind from the intent (2 when absent), and 0 sends the
                    // opponent's username and mobble udid.
                    if (id != 0) {
                        if (id == -1) {
                            // tutorial fight: only the mobble kind is sent
                            data.put("mobbleKindId", getIntent().getIntExtra("mobbleKindId", 2));
                        } else {
                            data.put("mobbleOnMapId", this.mobbleOnMapId);
                        }
                    } else {
                        data.put("opponentUsername", this.opponentUsername);
                        data.put("opponentMobbleUdid", this.opponentMobbleUdid);
                    }
                    request.put("data", data);
                    connection.send(request.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onReconnecting() {
        // Any wait dialog is closed first, since the reconnection either restarts the request or
        // resends the pending round.
        if (this.waitDialog != null) {
            this.waitDialog.dismiss();
        }
        // Before loadFightState has run, there is no fight id to resume, so the opening request is
        // sent again through onConnectionChanged.
        if (!this.fightStarted) {
            onConnectionChanged(true);
        } else {
            try {
                JSONObject request = new JSONObject();
                request.put("action", "resumeFight");
                JSONObject data = new JSONObject();
                data.put("udid", PlayerPrefs.uuid);
                data.put("fightId", this.fightId);
                request.put("data", data);
                connection.send(request.toString());
                // A round that could not be sent while offline goes out after resumeFight and is
                // then cleared, so it is sent only once.
                if (pendingRound != null) {
                    connection.send(pendingRound.toString());
                    pendingRound = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //=========================================================================
    // ACTIVITY callbacks

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.startTime = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears all of the app's notifications, including a fight reminder left from an earlier
        // fight.
        notificationManager.cancelAll();
        serviceBound = true;

        tutorialMode = getIntent().getBooleanExtra("tutomode", false);

        notifyServicePaused();
        this.handler4 = new Handler();

        Window window = getWindow();
        // The screen stays on and fullscreen for the whole fight.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ambientSound = SafeMediaPlayer.create(this, 2131034192);
        ambientSound.setVolume(0.5f, 0.5f);
        ambientSound.setLooping(true);

        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(2130903085);
        this.loadingLayout = (FrameLayout) findViewById(2131099832);
        this.protipText = (TextView) findViewById(2131099833);
        if (!tutorialMode) {
            // protips are not shown in tutorial mode
            styleText(protipText);

            ArrayList<Integer> tips = new ArrayList<Integer>(12);
            tips.add(2131296983);
            tips.add(2131296984);
            tips.add(2131296985);
            tips.add(2131296986);
            tips.add(2131296987);
            tips.add(2131296988);
            tips.add(2131296989);
            tips.add(2131296990);
            // The stored counter drives the tip choice: a stored 6 becomes 7, is saved and shows
            // tips.get(7), the last of the eight base entries; from a stored 7 on, the pick is
            // random.
            int counter = MobbleApplication.preferences.getInt("fight_protip_index", 0);
            String log = "CounterIndexFromProtip=" + counter;
            String tip;
            // the first tips are shown in order, after that a random one
            if (counter >= 7) {
                // Once the counter has reached 7, extra tips join the random pool when
                // MobbleRepository.getKindIdsOlderThan returns a non-empty list for 6 or for 5.
                if (MobbleRepository.getKindIdsOlderThan(MobbleApplication.getInstance().getMobbles(), 6).size() > 0) {
                    tips.add(2131296991);
                }
                if (MobbleRepository.getKindIdsOlderThan(MobbleApplication.getInstance().getMobbles(), 5).size() > 0) {
                    tips.add(2131296993);
                    tips.add(2131296994);
                }
                // Math.random() is below 1, so the index runs from 0 to size - 1; with all three
                // extras the pool has 11 entries.
                tip = getString(tips.get((int) (Math.random() * tips.size())));
            } else {
                counter++;
                MobbleApplication.preferences.edit().putInt("fight_protip_index", counter).commit();
                tip = getString(tips.get(counter));
            }
            protipText.setText(getString(2131296982) + " " + tip);
        } else {
            protipText.setVisibility(View.GONE);
        }

        // A fightId of 0 means the player is starting the fight rather than answering one, which
        // onConnectionChanged relies on.
        fightId = getIntent().getIntExtra("fightId", 0);
        mobbleOnMapId = getIntent().getIntExtra("mobbleOnMapId", 0);
        isOnMap = mobbleOnMapId != 0;
        myMobbleUdid = getIntent().getStringExtra("mobbleUdid");

        myMobble = new FighterState();
        myMobble.mobble = MobbleRepository.findByUuid(myMobbleUdid, MobbleApplication.getInstance().getMobbles());
        // When no stored mobble has the given uuid, the error is logged and a dialog finishes the
        // activity; the rest of the setup is skipped, so fightView and the sounds stay unset and
        // onPause and onStop check for that.
        if (myMobble.mobble == null) {
            LogDatabase.addLog(this, "#NewFight null Mobble.  UDID we're retrieving=" + myMobbleUdid);

            new BaseDialog(this, (byte) 0)
                    .setMessageResource(2131297076)
                    .show()
                    .setPositiveButtonResource(2131296321, new FinishOnClickListener(this));
        } else {
            myMobble.mobble.updateHappiness();
            opponentUsername = getIntent().getStringExtra("opponentUserName");
            opponentMobbleUdid = getIntent().getStringExtra("opponentMobbleUdid");
            myUsername = PlayerPrefs.username;

            itemImage = (ImageView) findViewById(2131099721);
            itemImage.setVisibility(View.GONE);

            //=========================================================================
            // NETWORK CONNECTION
            networkSession = SocialRequests.createRequest();
            // The ServerResponseListener is wrapped by SocialRequests.wrapCallback before execute,
            // so the wrapper sees every response first.
            networkSession.callback = new ServerResponseListener(this);
            networkSession.callback = SocialRequests.wrapCallback(this, networkSession.callback);
            networkSession.execute();

            progressDialog = MessageDialog.showMessage(this, getString(2131296805));
            progressDialog.setCancelable(true);
            refreshFightUi();
            try {
                if (OptionsSettings.musicOn) {
                    ambientSound.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();

            // init the fight view and add it to its container
            fightContainer = (FrameLayout) findViewById(2131099718);
            // tensionSound is still null at this point; switchToTensionSound later hands the real
            // clip to bgmClip.
            fightView = new FightView(this, appComponent);
            fightView.bgmClip = tensionSound;
            fightView.activity = this;
            fightView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            fightContainer.addView(fightView, 0);

            refreshFightUi();

            // Sounds are loaded only after the view has been added to its container.
            fightView.loadSounds();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // These debug entries exist only in test mode; onMenuItemSelected reads the ids 51, 60, 7,
        // 8 and 9.
        if (MobbleApplication.testMode) {
            menu.add(1, 1, 1, "-50");
            menu.add(2, 2, 2, "+50");
            menu.add(5, 5, 5, "-10");
            menu.add(5, 6, 6, "+10");
            menu.add(4, 4, 4, "disconnect");
            menu.add(51, 51, 51, "show COMBO");
            menu.add(60, 60, 60, "activate DEATHMODE");
            menu.add(7, 7, 7, "show SPLIT");
            menu.add(8, 8, 8, "show INTRO");
            menu.add(9, 9, 9, "show BRAS DE FER");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // fightView is null when onCreate stopped early because the mobble was not found.
        if (fightView != null) {
            fightView.releaseSounds();
            fightView.stopView();
        }
        if (connection != null) {
            // Connection cleanup runs ClearRunnable on a new thread instead of the UI thread.
            new Thread(new ClearRunnable(this)).start();
        }
    }

    public final void showQuitPrompt() {
        // Closing this dialog, by button or otherwise, runs OpenRequestsOnDismissListener.
        new BaseDialog(this, (byte) 0)
                .setPositiveButton(getString(2131296817), null)
                .setMessageResource(2131296816)
                .show()
                .setOnDismissListener(new OpenRequestsOnDismissListener(this));
    }

    //=========================================================================
    // Server messages

    public final void setFightId(int id) {
        // The stored id is what later resumeFight requests send; the round text differs between
        // map fights and player fights.
        this.fightId = id;
        if (this.isOnMap) {
            fightView.setRoundText(getString(2131296806));
        } else {
            fightView.setRoundText(getString(2131296805));
        }
    }

    public final void showConnectionError() {
        new BaseDialog(this, (byte) 0)
                .setMessageResource(2131296808)
                .show()
                .setPositiveButtonResource(2131296321, new FinishOnClickListener(this));
    }

    public final void beginRound(boolean isPlayerTurn) {
        // The music is swapped before the round task is queued, so the new clip is already set up
        // when the round starts.
        switchToAmbientSound();
        runAfterConnect(isPlayerTurn, isOnMap, new BeginRoundTask(this, isPlayerTurn));
    }

    public final void loadFightState(JSONObject data) {
        try {
            // Set first, so a reconnection that happens while assets are still loading sends
            // resumeFight.
            fightStarted = true;
            fightId = data.getInt("fightId");
            opponentUsername = data.getString("opponentUsername");
            // The server's fighter states replace the local ones, including the own mobble built
            // in onCreate.
            myMobble = FighterState.fromJson(data.getJSONObject("myMobble"));
            opponentMobble = FighterState.fromJson(data.getJSONObject("opponentMobble"));

            long loadStart = System.currentTimeMillis();
            fightView.setRoundText(getString(2131296807));

            // Assets needed for the fight: three sprite poses (14, 13, 17) of the player's kind,
            // four (1, 3, 4, 17) of the opponent's kind and two of the opponent's sounds, each
            // with its storage key.
            ArrayList<ResourceItem> missingResources = new ArrayList<ResourceItem>();
            missingResources.add(new ResourceItem(AssetUrls.spriteUrlNoSet(14, myMobble.mobble.mKindId),
                    Mobble.buildPosingKey(myMobble.mobble.mKindId, 14, 0, 0)));
            missingResources.add(new ResourceItem(AssetUrls.spriteUrlNoSet(13, myMobble.mobble.mKindId),
                    Mobble.buildPosingKey(myMobble.mobble.mKindId, 13, 0, 0)));
            missingResources.add(new ResourceItem(AssetUrls.spriteUrlNoSet(17, myMobble.mobble.mKindId),
                    Mobble.buildPosingKey(myMobble.mobble.mKindId, 17, 0, 0)));
            missingResources.add(new ResourceItem(AssetUrls.spriteUrlNoSet(1, opponentMobble.mobble.mKindId),
                    Mobble.buildPosingKey(opponentMobble.mobble.mKindId, 1, 0, 0)));
            missingResources.add(new ResourceItem(AssetUrls.spriteUrlNoSet(3, opponentMobble.mobble.mKindId),
                    Mobble.buildPosingKey(opponentMobble.mobble.mKindId, 3, 0, 0)));
            missingResources.add(new ResourceItem(AssetUrls.spriteUrlNoSet(4, opponentMobble.mobble.mKindId),
                    Mobble.buildPosingKey(opponentMobble.mobble.mKindId, 4, 0, 0)));
            missingResources.add(new ResourceItem(AssetUrls.spriteUrlNoSet(17, opponentMobble.mobble.mKindId),
                    Mobble.buildPosingKey(opponentMobble.mobble.mKindId, 17, 0, 0)));
            missingResources.add(new ResourceItem(AssetUrls.mobbleSoundUrl(opponentMobble.mobble.mKindId, 3),
                    "sound_" + opponentMobble.mobble.mKindId + "_3", ResourceItem.TYPE_SOUND));
            missingResources.add(new ResourceItem(AssetUrls.mobbleSoundUrl(opponentMobble.mobble.mKindId, 2),
                    "sound_" + opponentMobble.mobble.mKindId + "_2", ResourceItem.TYPE_SOUND));

            long audioStart = System.currentTimeMillis();
            fightView.loadKindSounds();
            String log = "Loading sounds took" + (System.currentTimeMillis() - audioStart);

            // With checkExisting set, the queue is told to check for files already stored;
            // FightLoadListener receives loadStart so it can measure the loading time.
            DownloadQueue syncLoader = new DownloadQueue(missingResources, fightView.bitmapLoader, new FightLoadListener(this, loadStart));
            syncLoader.checkExisting = true;
            syncLoader.start();

            long currentTime = System.currentTimeMillis();
            // Both analytics calls measure the time from onCreate to this point, split by map
            // fight and player fight.
            if (isOnMap) {
                AnalyticsEvents.trackLevelRun(currentTime - startTime, opponentMobble.mobble.mKindId, opponentMobble.mobble.getLevel());
            } else {
                AnalyticsEvents.trackRestLength(currentTime - startTime);
            }

            // A reminder is posted only when the activity is not on screen, so a player who left
            // during matchmaking learns the fight has started.
            if (!this.isShowing) {
                String name = isOnMap ? opponentMobble.mobble.mName : opponentUsername;
                // Using the fight id as the notification id lets cancelNotification remove this
                // reminder later.
                int notificationId = fightId;
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                CharSequence tickerText = getString(2131296818);
                long time = System.currentTimeMillis();

                Notification notification = new Notification(R.drawable.friends_mobblelist_bouton_fight_68x68, tickerText, time);

                RemoteViews contentView = new RemoteViews(getPackageName(), 2130903070);
                contentView.setImageViewBitmap(2131099783, BitmapFactory.decodeResource(getResources(), R.drawable.friends_mobblelist_bouton_fight_68x68));
                contentView.setTextViewText(2131099784, getString(2131296819, name));
                contentView.setTextViewText(2131099785, "");
                notification.contentView = contentView;

                Intent notificationIntent = new Intent(this, NewFightMobblesActivity.class);
                notificationIntent.putExtra("comesFromNotifReminder", true);
                // unique data so that every notification gets its own pending intent
                notificationIntent.setData(Uri.parse("foobar://" + SystemClock.elapsedRealtime()));

                notification.contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
                notification.defaults |= Notification.DEFAULT_SOUND;
                // This flag ensures that the notification gets removed when it's clicked.
                notification.flags = Notification.FLAG_AUTO_CANCEL;

                fightNotificationId = notificationId;
                // Cancelling before notify replaces any earlier reminder for the same fight.
                notificationManager.cancel(fightNotificationId);
                notificationManager.notify(fightNotificationId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Combo, split and arm wrestling toggle on each selection, while fatality and intro can
        // only be switched on here.
        if (item.getItemId() == 51) {
            forceCombo = !forceCombo;
        } else if (item.getItemId() == 60) {
            forceDeath = true;
        } else if (item.getItemId() == 7) {
            forceSplit = !forceSplit;
        } else if (item.getItemId() == 8) {
            forceIntro = true;
        } else if (item.getItemId() == 9) {
            forceArmWrestling = !forceArmWrestling;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public final void onMessage(String json) {
        // The socket may call this off the UI thread, so all parsing and handling is posted to it.
        runOnUiThread(new ServerMessageHandler(this, json));
    }

    public final void onMobbleCaught() {
        // A catch resets the scan counter, marks the tutorial step as done and calls
        // BaitItem.startBaitTimer with null.
        ScanCounterPrefs.setScanCount(0);
        Tuto.hasCaughtAmobble.value = true;
        BaitItem.startBaitTimer((BaitItem) null);

        Mobble baitMob = (Mobble) ObjectStore.load(this, "baitCaughtMobble");
        // The stored bait mobble is matched against the opponent by mId.
        if (baitMob != null && opponentMobble.mobble.mId == baitMob.mId) {
            // the caught mobble was the bait one, drop the stored reference
            ObjectStore.save(this, null, "baitCaughtMobble");
        }
        // Runs the follow-up as a player turn on the map, whatever isOnMap holds.
        runAfterConnect(true, true, new FightStartRunnable(this));
    }

    public final void showFightError(String description) {
        cancelNotification();
        // A non-empty description is placed into the detailed message; null or "" falls back to
        // the general one.
        String message = description != null && !"".equals(description)
                ? getString(2131296813, description)
                : getString(2131296812);
        new BaseDialog(this, (byte) 0)
                .setPositiveButtonResource(2131296321, null)
                .setMessage(message)
                .show()
                .setOnDismissListener(new ActivityFinishOnDismiss(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public final void onOpponentReady() {
        // Whichever comes second, this call or sendRound, shows the round dialog: here when the
        // player has already sent (STATE_PLAYING), in sendRound when canRetry is already false.
        this.canRetry = false;
        if (this.state == STATE_PLAYING) {
            showRoundDialog();
        }
    }

    public final void showOpponentDisconnected() {
        cancelNotification();
        new BaseDialog(this, (byte) 0)
                .setPositiveButtonResource(2131296321, null)
                .setMessageResource(2131296811)
                .show()
                .setOnDismissListener(new ActivityFinishOnDismiss2(this));
    }

    public final void updateOpponentView() {
        runOnUiThread(new ShowDialogTask(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null mobble means onCreate stopped early and none of the round or sound objects exist.
        if (myMobble.mobble != null) {
            resetRoundView();
            cancelNotification();
            try {
                // Each player is stopped in its own try, so a failure with one still lets the
                // others stop.
                if (ambientSound != null && ambientSound.isPlaying()) {
                    ambientSound.stop();
                    ambientSound.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (tensionSound != null && tensionSound.isPlaying()) {
                    tensionSound.stop();
                    tensionSound.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fightView.bgmClip != null && fightView.bgmClip.isPlaying()) {
                    fightView.bgmClip.stop();
                    fightView.bgmClip.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void countAnimation() {
        // Only increments the counter.
        pendingAnimations++;
    }

    public final void removeLoadingView() {
        fightContainer.removeView(protipText);
        // The fight music must be playing before the scene is built, since setupRound starts the
        // view's clip.
        switchToTensionSound();
        fightView.showEndSequence();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = false;
    }

    //=========================================================================
    // Round result

    public final void handleRoundResult(JSONObject json) {
        // A result clears the waiting flags before anything else, so a later sendRound starts from
        // a clean state.
        roundPending = false;
        runOnUiThread(new HideButtonTask(this));
        // canRetry returns to true so the next round again waits for onOpponentReady before
        // showing the round dialog.
        this.canRetry = true;
        if (this.waitDialog != null && this.waitDialog.isShowing()) {
            this.waitDialog.dismiss();
        }
        fightView.playerPanel.setKind(opponentMobble.mobble.getMaxPv());
        // Only the first result per round is handled; a repeat while already in STATE_RESULT does
        // nothing.
        if (state != STATE_RESULT) {
            state = STATE_RESULT;
            if (waitDialog != null && waitDialog.isShowing()) {
                this.waitDialog.dismiss();
            }
            // The previous fatality flag is saved before isFatality is read from this result, so
            // onRoundEnded can spot a newly started fatality.
            wasFatality = isFatality;
            roundEnded = true;
            fightView.showHint(false);
            try {
                String winner = json.getString("winner");
                // Winner names are compared upper-cased, so "Bob" and "BOB" match.
                boolean isWinner = myName.toUpperCase().equals(winner.toUpperCase());

                isFinished = json.optBoolean("isFinished");
                isFatality = forceDeath ? true : json.optBoolean("isFatality");
                String ownName = myName;
                // The player's entry is found by a case-insensitive key search, while the
                // opponent's is read by the exact opponentUsername. If no key matches,
                // myRoundSubmit stays null, the first use throws, the catch prints it and no
                // animation plays.
                Iterator<String> keys = json.keys();
                FightChoice myRoundSubmit;
                while (true) {
                    if (!keys.hasNext()) {
                        myRoundSubmit = null;
                        break;
                    }
                    String key = keys.next();
                    if (key.toUpperCase().equals(ownName.toUpperCase())) {
                        myRoundSubmit = FightChoice.fromJson(json.getJSONObject(key));
                        break;
                    }
                }
                FightChoice foreignRoundSubmit = FightChoice.fromJson(json.getJSONObject(this.opponentUsername));
                FightChoice winnerRoundSubmit;
                if (isWinner) {
                    winnerRoundSubmit = myRoundSubmit;
                } else {
                    winnerRoundSubmit = foreignRoundSubmit;
                }
                if (isOnMap) {
                    foreignRoundSubmit.mobble.mobble.getCurrentPv();
                }
                // A change in PV is new minus old: PV going from 100 to 80 gives -20.
                // totalDamage() of the new state is then subtracted to get the hit's share alone.
                int opponentPvChange = foreignRoundSubmit.mobble.mobble.getCurrentPv() - opponentMobble.mobble.getCurrentPv();
                int myPvChange = myRoundSubmit.mobble.mobble.getCurrentPv() - myMobble.mobble.getCurrentPv();
                int itemDamages = myRoundSubmit.mobble.totalDamage();
                int foreignItemDamages = foreignRoundSubmit.mobble.totalDamage();
                int myDamages = myPvChange - itemDamages;
                int opponentDamages = opponentPvChange - foreignItemDamages;
                rewardMoney = myRoundSubmit.crystals;
                rewardXp = myRoundSubmit.experience;

                int myChoiceCode;
                // A precision below 10 makes a choice KO (-1) whatever the choice type was.
                if (isKO(myRoundSubmit.precision)) {
                    myChoiceCode = -1;
                } else {
                    myChoiceCode = choiceToCode(myRoundSubmit.choiceType);
                }
                int opponentChoiceCode;
                if (isKO(foreignRoundSubmit.precision)) {
                    opponentChoiceCode = -1;
                } else {
                    opponentChoiceCode = choiceToCode(foreignRoundSubmit.choiceType);
                }
                boolean isCombo = forceCombo ? true : winnerRoundSubmit.isCombo;

                // 1: I win the round, 2: the opponent wins, 3: draw
                int result;
                // Codes are rock 1, scissors 2, paper 3: rock beats scissors, scissors beats paper
                // and paper beats rock. For example my 3 against 1 gives 1, and my 1 against 3
                // gives 2.
                if (myChoiceCode == 1 && opponentChoiceCode == 2) {
                    result = 1;
                } else if (myChoiceCode == 2 && opponentChoiceCode == 3) {
                    result = 1;
                } else if (myChoiceCode == 3 && opponentChoiceCode == 1) {
                    result = 1;
                } else if (myChoiceCode == 2 && opponentChoiceCode == 1) {
                    result = 2;
                } else if (myChoiceCode == 3 && opponentChoiceCode == 2) {
                    result = 2;
                } else if (myChoiceCode == 1 && opponentChoiceCode == 3) {
                    result = 2;
                } else if (myChoiceCode == opponentChoiceCode) {
                    // Equal codes are a draw, including two arm wrestlings (4 and 4). A KO loses
                    // against any other code, and mixing 4 with 1 to 3, or an unknown type (0)
                    // with a different code, gives 0.
                    result = 3;
                } else if (myChoiceCode == -1 && opponentChoiceCode == -1) {
                    result = 3;
                } else if (myChoiceCode == -1) {
                    result = 2;
                } else if (opponentChoiceCode == -1) {
                    result = 1;
                } else {
                    result = 0;
                }
                roundOutcome = result;
                // Arm wrestling is recognised only when both sides sent it.
                boolean armWrestlingType = foreignRoundSubmit.choiceType.equals("armWrestling")
                        && myRoundSubmit.choiceType.equals("armWrestling");
                // Example: draws move 0 to 1, 2, 3, and a fourth draw in a row resets to 0.
                if (result == 3 && consecutiveDraws != 3) {
                    consecutiveDraws++;
                } else {
                    consecutiveDraws = 0;
                }

                myMobble = myRoundSubmit.mobble;
                opponentMobble = foreignRoundSubmit.mobble;

                // Bonuses are rebuilt for every result; each entry's position becomes the title
                // and its type the subtitle, and a bad entry stops the loop without dropping those
                // already added.
                fightBonuses = new StatusEffects();
                if (json.has("bonuses")) {
                    try {
                        JSONArray effects = json.getJSONArray("bonuses");
                        for (int i = 0; i < effects.length(); i++) {
                            FightTitle effect = new FightTitle();
                            effect.title = effects.getJSONObject(i).getString("position");
                            effect.subtitle = effects.getJSONObject(i).getString("type");
                            fightBonuses.effects.add(effect);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A winner's "heal" bonus shows as the item Bandage_free and "killerAttack" as
                // Poison_free; any other bonus leaves the item unchanged.
                if (winnerRoundSubmit.bonus != null && !winnerRoundSubmit.bonus.equals("")) {
                    String bonusItem = winnerRoundSubmit.bonus;
                    String binding;
                    if (bonusItem.equals("heal")) {
                        binding = "Bandage_free";
                    } else if (bonusItem.equals("killerAttack")) {
                        binding = "Poison_free";
                    } else {
                        binding = "";
                    }
                    if (binding != null && !binding.equals("")) {
                        winnerRoundSubmit.item = binding;
                    }
                }

                // an arm wrestling draw is decided by the winner
                if (result == 3 && armWrestlingType) {
                    // Both sides picked arm wrestling, so the server's winner turns the draw into
                    // 1 or 2.
                    if (isWinner) {
                        result = 1;
                    } else {
                        result = 2;
                    }
                }
                String winnerItem = winnerRoundSubmit.item;
                // The player's item is used up only when the player wins the round.
                if (result == 1 && myRoundSubmit.item != null) {
                    FightItem.incrementQuantity(this, myRoundSubmit.item, -1);
                }
                // The callback carries the item, outcome, both damages, the combo flag and the
                // winner's choice into the animation's end.
                fightView.playVersusAnimation(myChoiceCode, opponentChoiceCode, result,
                        new RoundStartCallback(this, winnerItem, result, myDamages, opponentDamages, isCombo, winnerRoundSubmit));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the fight view first, then to the default handling.
        fightView.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public final void sendArmWrestling(long pressForce) {
        FightInfo finfo = new FightInfo();
        finfo.title = "armWrestling";
        // The force is cast to int, keeping its low 32 bits.
        finfo.value = (int) pressForce;
        sendRound(finfo);
    }

    public final void sendRound(FightInfo boutChoice) {
        int savedState = state;
        // The state and roundPending are set before sending, so handleRoundResult and
        // onOpponentReady see the player's turn as already done.
        state = STATE_PLAYING;
        roundPending = true;
        // The item sheet, the highlighted choice and the countdown are all cleared before the
        // request goes out.
        resetRoundView();
        this.handler4.post(new RefreshTask(this));
        try {
            JSONObject round = new JSONObject();
            round.put("action", "playRound");
            JSONObject data = new JSONObject();
            data.put("choiceType", boutChoice.title);
            data.put("precision", boutChoice.value);
            // item and bonus are added only when non-empty, so a plain pick sends just choiceType
            // and precision.
            if (boutChoice.subtitle != null && !"".equals(boutChoice.subtitle)) {
                data.put("item", boutChoice.subtitle);
            }
            if (boutChoice.detail != null && !"".equals(boutChoice.detail)) {
                data.put("bonus", boutChoice.detail);
            }
            round.put("data", data);
            // kept until sent, so that it can be replayed after a reconnection
            pendingRound = round;
            // When offline, pendingRound is kept for onReconnecting and a fresh wait dialog
            // replaces any that is showing.
            if (connection.isConnected()) {
                connection.send(round.toString());
                pendingRound = null;
                // DelayedShowTask runs one second after a successful send.
                this.handler4.postDelayed(new DelayedShowTask(this), 1000L);
            } else {
                if (this.waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                showOpponentWaitDialog();
            }
            // canRetry is false when the opponent was already ready, so the round dialog shows at
            // once.
            if (!canRetry) {
                showRoundDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void animateItemOut() {
        // Shrinks the item image to nothing around its centre in 250 ms; ButtonPulseListener gets
        // the animation's events.
        ScaleAnimation pack = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        pack.setDuration(250L);
        pack.setAnimationListener(new ButtonPulseListener(this));
        itemImage.startAnimation(pack);
    }

    public final void sendQuitFight() {
        try {
            JSONObject object = new JSONObject();
            object.put("action", "quitFight");
            object.put("data", new JSONObject());
            // quitFight has an empty data object and closes the connection after sending.
            connection.sendAndClose(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void populateItemGrid(GridView grid, ArrayList<FightItem> items, boolean vertical) {
        ArrayList<FightItem> filtered = new ArrayList<FightItem>();
        // only items still in stock are listed
        for (FightItem m : items) {
            if (m.quantity > 0) {
                filtered.add(m);
            }
        }
        BaseAdapter adapter;
        // The list view (vertical) uses FightRoundAdapter with one column and the grid uses
        // FightItemAdapter with three; both get the player's mobble level. With no item in stock,
        // the grid shows the empty view set in showItemsView.
        if (vertical) {
            adapter = new FightRoundAdapter(this, filtered, myMobble.mobble.getLevel());
            grid.setNumColumns(1);
        } else {
            adapter = new FightItemAdapter(this, filtered, myMobble.mobble.getLevel());
            grid.setNumColumns(3);
        }
        grid.setAdapter(adapter);
        grid.invalidate();
    }

    /**
     * The stored copy gets 300 for satiety, excitement and sleep. It is saved both on its own and
     * through the application list.
     */
    static void restoreMobbleStats(NewFightMobblesActivity activity, Mobble mobble) {
        Mobble stored = MobbleApplication.getInstance().findMobble(mobble.mUuid);
        // When no stored mobble has that uuid, nothing is changed.
        if (stored != null) {
            String log = " m!=null, uuid=" + stored.mUuid;
            stored.setSatiety(300.0f);
            stored.setExcitement(300.0f);
            stored.setSleep(300.0f);
            stored.saveToDatabase();
            MobbleApplication.getInstance().saveMobbles();
        }
    }

    public final void setSelectedItem(FightItem item) {
        // The icon comes from a map keyed by staticIdentifier; an item with no entry makes
        // intValue() throw.
        this.itemImage.setImageResource(FightItem.iconResources.get(item.staticIdentifier).intValue());
        this.itemImage.setOnClickListener(new ActionClickListener(this));
    }

    public final void showOpponentWaitDialog() {
        waitDialog = new MessageDialog(this);
        // The dialog cannot be cancelled, so its button is the only way out of it.
        waitDialog.setCancelable(false);
        waitDialog.setMessageResource(2131296814).setNegativeButtonResource(2131296804, new ExitClickListener(this));
        waitDialog.show();
    }

    /**
     * The wheel of a new round is up: the player is choosing again.
     */
    public final void onWheelShown() {
        state = STATE_WAITING;
    }

    /**
     * A slow pick gets a long buzz.
     */
    public final void onSlowChoice() {
        setPrecision(300L);
    }

    /**
     * The panels have left the screen, and the item button goes with them.
     */
    public final void onPanelsHidden() {
        runOnUiThread(new HideButtonTask(this));
    }

    /**
     * A mobble has slid out of its side of the screen: its panel is hidden too.
     */
    public final void setPanelVisible(boolean isBottom) {
        // true hides the opponent's panel and false the player's.
        if (isBottom) {
            fightView.opponentPanel.hidden = true;
        } else {
            fightView.playerPanel.hidden = true;
        }
    }

    /**
     * Counts the fight in the statistics and achievements, then shows the result popup.
     */
    final void markFightOver(boolean won) {
        // FightOutcomeTask is run directly on the calling thread, not on a new one.
        new FightOutcomeTask(this, new ResultViewTask(this, won), won, isOnMap).run();
    }

    final void endFight(boolean won) {
        // Set before the UI task so a back press from then on can close the activity.
        isFightOver = true;
        runOnUiThread(new ApplyFlagRunnable(this, won));
    }

    public final void loadFightItems() {
        // Owned items are loaded, and the help button is then shown on the UI thread.
        fightItems = FightItem.getOwnedItems(this);
        runOnUiThread(new ShowHelpButtonTask(this));
    }

    public final void showItemsView() {
        // Set so the back button closes the sheet, and the fight view is marked not ready while
        // the sheet covers it.
        itemsShowing = true;
        fightView.isReady = false;
        View itemsLayout = View.inflate(this, 2130903083, null);
        FrameLayout sheet = (FrameLayout) findViewById(2131099831);
        styleText((TextView) itemsLayout.findViewById(2131099730));
        sheet.setVisibility(View.VISIBLE);

        ImageView switchView = (ImageView) itemsLayout.findViewById(2131099827);
        TextView emptyText = (TextView) itemsLayout.findViewById(2131099828);
        styleText(emptyText);
        GridView gridView = (GridView) itemsLayout.findViewById(2131099731);
        gridView.setEmptyView(emptyText);
        ImageView closeView = (ImageView) itemsLayout.findViewById(2131099826);

        // showAltIcon decides both the toggle icon and, below, whether the items are shown as a
        // list or a grid.
        switchView.setImageResource(showAltIcon ? R.drawable.fight_popupitem_toggle_grille_60x63 : R.drawable.fight_popupitem_toggle_liste_60x63);
        switchView.setOnClickListener(new ToggleViewListener(this, switchView, gridView));
        closeView.setOnClickListener(new BackClickListener(this));

        populateItemGrid(gridView, fightItems, showAltIcon);

        sheet.addView(itemsLayout);
        // The sheet slides up 300 pixels into place over 200 ms.
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 300.0f, 0.0f);
        anim.setDuration(200L);
        sheet.setAnimation(anim);
        gridView.setOnItemClickListener(new FightItemClickListener(this));
    }

    private void showRoundDialog() {
        // A new dialog is built only when none is showing, so repeated calls never stack dialogs.
        if (this.waitDialog == null || !this.waitDialog.isShowing()) {
            waitDialog = new MessageDialog(this);
            waitDialog.setCancelable(false);
            waitDialog.setMessageResource(2131296810).setPositiveButtonResource(2131296804, new BackPressListener(this));
            waitDialog.show();
        }
    }

    public final void onRoundEnded() {
        int delay = 0;
        // Marks a played round, which changes the back-press message, and clears the round flags
        // before the next round or the end.
        hasPlayedRound = true;
        fightView.resetRound();
        roundEnded = false;
        fightView.overlayActive = false;
        // Tutorial steps 2 and 3 follow step 1, step 2 after a won round and step 3 after a lost
        // one, each shown once.
        if (tutorialMode && Tuto.showedFight1.value) {
            if (!Tuto.showedFight2.value && roundOutcome == 1) {
                Tuto.show(this, handler4, Tuto.showedFight2, null);
            } else if (!Tuto.showedFight3.value && roundOutcome == 2) {
                Tuto.show(this, handler4, Tuto.showedFight3, null);
            }
        }
        String myPvLog = "my  PV = " + myMobble.mobble.getCurrentPv();
        String opponentPvLog = "opp PV = " + opponentMobble.mobble.getCurrentPv();
        // While both mobbles have PV left, the next round is set up, 2000 ms later when a fatality
        // has just started so its animation can play first.
        if (myMobble.mobble.getCurrentPv() > 0 && opponentMobble.mobble.getCurrentPv() > 0) {
            // a new fatality gets its animation before the next round
            if (!wasFatality && isFatality) {
                fightView.showFatality();
                delay = 2000;
            }
            handler4.postDelayed(new RoundSetupTask(this), delay);
        } else {
            // If both mobbles reach 0 PV together, the opponent counts as dead and the victory
            // branch runs.
            boolean opponentDead = opponentMobble.mobble.getCurrentPv() <= 0;
            Mobble mobble = MobbleApplication.getInstance().findMobble(myMobble.mobble.mUuid);
            if (mobble != null) {
                // The round's XP goes to the stored copy of the player's mobble and the crystals
                // to the wallet, on a win or a loss.
                mobble.mPoints.addValue(rewardXp);
                mobble.saveToDatabase();
            }
            Wallet.getInstance().addCristals(rewardMoney);
            // The tension music is muted rather than stopped.
            tensionSound.setVolume(0.0f, 0.0f);
            if (opponentDead) {
                if (isOnMap) {
                    fightView.showCapture();
                } else {
                    fightView.playVictory(!opponentDead || delay != 0);
                }
            } else {
                // A loss returns resultCodeLoss with the opponent's name and kind id before the
                // defeat animation runs.
                Intent intent = new Intent();
                intent.putExtra("mobbleName", opponentMobble.mobble.mName);
                intent.putExtra("kindId", opponentMobble.mobble.mKindId);
                setResult(resultCodeLoss, intent);
                fightView.playDefeat(2000, new DefeatTask(this));
            }
            // Fight length from onCreate is sent to analytics, split by map fight and player
            // fight.
            if (isOnMap) {
                AnalyticsEvents.trackMapFightEnd(System.currentTimeMillis() - startTime);
            } else {
                AnalyticsEvents.trackPlayerFightEnd(System.currentTimeMillis() - startTime);
            }
        }
    }

    //=========================================================================
    // SOUNDS

    public final void switchToTensionSound() {
        try {
            // The ambient player is released and set to null; a later stop on it throws and is
            // only printed.
            ambientSound.stop();
            ambientSound.release();
            ambientSound = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tension clip loops at half volume and starts only when music is on.
        tensionSound = SafeMediaPlayer.create(this, 2131034193);
        tensionSound.setVolume(0.5f, 0.5f);
        tensionSound.setLooping(true);
        if (OptionsSettings.musicOn) {
            tensionSound.start();
        }
        // The fight view gets the new clip so its restartMusic and onPause use the same player.
        fightView.bgmClip = tensionSound;
        fightView.restartMusic();
    }

    public final void startCountdown() {
        // The tick count restarts at 0 for each countdown.
        animationTick = 0;
        handler4.post(pendingUpdate);
    }

    public final void resetRoundView() {
        // The item sheet, the choice highlight and the countdown ticker are all cleared together.
        hideItemsView();
        fightView.highlightChoice(-1);
        handler4.removeCallbacks(pendingUpdate);
    }

    public final void switchToAmbientSound() {
        try {
            // The previous clip is stopped and released first; a failure is printed and the new
            // clip is created anyway.
            tensionSound.stop();
            tensionSound.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new clip is kept in tensionSound, so onPause and the next switch stop it through
        // that field.
        tensionSound = SafeMediaPlayer.create(this, 2131034194);
        tensionSound.setLooping(true);
        if (OptionsSettings.musicOn) {
            tensionSound.start();
        }
    }

    public final void setPrecision(long precision) {
        // The value is passed as the vibration length, so 300 gives a 300 ms buzz.
        getVibratorHelper().vibrate(precision);
    }

    private static int choiceToCode(String choiceType) {
        // Choice types map to rock 1, scissors 2 and paper 3, "fail" to -1 and "armWrestling" to
        // 4; any other type gives 0.
        if (choiceType.equals("rock")) {
            return 1;
        } else if (choiceType.equals("paper")) {
            return 3;
        } else if (choiceType.equals("cisors")) {
            return 2;
        } else if (choiceType.equals("fail")) {
            return -1;
        } else if (choiceType.equals("armWrestling")) {
            return 4;
        }
        return 0;
    }

    public static boolean isHappy(int happ) {
        // Happiness of 70 or more counts as happy.
        return happ >= 70;
    }

    public static boolean isKO(int precision) {
        // Below 10 is KO, so 9 is KO and 10 is not.
        return precision < 10;
    }

    /**
     * The precision of a stopped wheel sorts into missed (below 10), slow (10 to 49), good (50 to
     * 89) and perfect (90 and more). finishRound asks good, then slow, then perfect.
     */
    public static boolean isMissed(int precision) {
        return isKO(precision);
    }

    public static boolean isGood(int precision) {
        // Good means at least 50 and not perfect, so 89 is good and 90 is not.
        return precision >= 50 && !isPerfect(precision);
    }

    public static boolean isSlow(int precision) {
        return precision < 50;
    }

    public static boolean isPerfect(int precision) {
        return canUseSpecial(precision);
    }

    public static boolean canUseSpecial(int param) {
        // While MobbleApplication.loggingEnabled is set, every precision passes, so isPerfect is
        // always true and isGood always false.
        return MobbleApplication.loggingEnabled || param >= 90;
    }

    public static boolean isCritical(int suffer) {
        // Values below 20 count as critical, so 19 is critical and 20 is not.
        return suffer < 20;
    }

    @Override
    public final String getActivityName() {
        // Returns the fixed name "Fight".
        return "Fight";
    }
}
