/*
 * A popup that answers a duel request. onCreate builds the fight_popup layout, styles its texts
 * and buttons, and hides the result panel and status text. It then shows a loading dialog while
 * SocialRequests.getSocialActivity runs with a FightRequestsCallback that holds this activity and
 * that dialog. showFight later fills the hidden panel with both player names, mobble names, levels
 * and sprites, and arms the fight button. startFight opens a FightSocket that joins a fight
 * through a JoinFightListener.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.catching.FoodDialog;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.social.SocialRequests;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.HexUtil;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * Most fields are package-private, so classes in this package, such as the listeners and callback
 * created here, can read and set them.
 */
public class FightRepondActivity extends MActivity {

    TextView playerNameView;

    TextView opponentNameView;

    TextView playerMobbleNameView;

    TextView opponentMobbleNameView;

    ImageView playerImageView;

    ImageView opponentImageView;

    private TextView statusView;

    Button rejectButton;

    Button fightButton;

    ProgressBar progressBar;

    View resultPanel;

    /**
     * Both must be set before showFight runs, because it reads their names, levels and kind ids
     * without null checks.
     */
    Mobble playerMobble, opponentMobble;

    String playerName;

    /**
     * The "fightId" intent extra, or 0 when the intent carries none.
     */
    int fightId;

    ImageCache imageCache;

    /**
     * Read by showFight and, like the two mobbles, must be set before it runs.
     */
    String opponentName;

    TextView playerLevelView;

    TextView opponentLevelView;

    /**
     * Not assigned in this class; onResume calls updateFoodChoice on it only when it is non-null.
     */
    FoodDialog refresher;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws when a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fight_popup);

        this.getWindow().setBackgroundDrawableResource(R.drawable.fond_popup);
        // The shared image cache from the application object, later passed to ImageLoader by
        // showFight.
        this.imageCache = MobbleApplication.getInstance().getTaskRunner();

        this.resultPanel = findViewById(R.id.resultPanel);
        this.playerName = PlayerPrefs.username;
        this.fightId = this.getIntent().getIntExtra("fightId", 0);
        this.fightButton = (Button) this.findViewById(R.id.fightButton);
        this.rejectButton = (Button) this.findViewById(R.id.rejectButton);
        this.playerNameView = (TextView) this.findViewById(R.id.playerName);
        this.opponentNameView = (TextView) this.findViewById(R.id.opponentName);
        this.playerMobbleNameView = (TextView) this.findViewById(R.id.playerMobbleName);
        this.opponentMobbleNameView = (TextView) this.findViewById(R.id.opponentMobbleName);
        this.playerLevelView = (TextView) this.findViewById(R.id.playerLevel);
        this.opponentLevelView = (TextView) this.findViewById(R.id.opponentLevel);
        this.playerImageView = (ImageView) this.findViewById(R.id.playerImage);
        this.opponentImageView = (ImageView) this.findViewById(R.id.opponentImage);
        this.statusView = (TextView) this.findViewById(R.id.resultText);
        this.progressBar = (ProgressBar) this.findViewById(R.id.loadingProgress);

        this.statusView.setTypeface(this.getCoasterTypeface());
        this.statusView.setVisibility(View.GONE);

        this.playerMobbleNameView.setTypeface(this.getCoasterTypeface());
        this.opponentMobbleNameView.setTypeface(this.getCoasterTypeface());
        this.playerNameView.setTypeface(this.getCoasterTypeface());
        this.opponentNameView.setTypeface(this.getCoasterTypeface());
        this.playerLevelView.setTypeface(this.getCoasterTypeface());
        this.opponentLevelView.setTypeface(this.getCoasterTypeface());

        final TextView mTextView = (TextView) findViewById(R.id.title);
        mTextView.setText(R.string.duel_request_title);
        this.styleText(mTextView);
        this.styleButton(this.rejectButton);
        this.styleButton(this.fightButton);
        // Only the reject button gets a listener here; fightButton receives its listener in
        // showFight, once both mobbles are filled in.
        this.rejectButton.setOnClickListener(new FightInviteClickListener(this));

        // Hidden until showFight makes it visible.
        this.resultPanel.setVisibility(View.GONE);

        // start loading
        final MessageDialog progressDialog = MessageDialog.showMessage(this, getString(R.string.loading));
        // This activity keeps no reference to progressDialog; only the callback receives it.
        SocialRequests.getSocialActivity(this, new FightRequestsCallback(this, progressDialog)).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.refresher != null) {
            this.refresher.updateFoodChoice();
        }
    }

    // shows both players and their mobbles and enables the fight button
    static void showFight(final FightRepondActivity activity) {
        activity.resultPanel.setVisibility(View.VISIBLE);
        activity.playerNameView.setText(HexUtil.truncate(activity.playerName, 10));
        activity.opponentNameView.setText(HexUtil.truncate(activity.opponentName, 10));
        // toUpperCase without a Locale argument uses the device's default locale.
        activity.playerMobbleNameView.setText(activity.playerMobble.mName.toUpperCase());
        activity.opponentMobbleNameView.setText(activity.opponentMobble.mName.toUpperCase());
        activity.playerLevelView.setText(String.format(activity.getString(2131296323) + " %d",
                Integer.valueOf(activity.playerMobble.getLevel())));
        activity.opponentLevelView.setText(String.format(activity.getString(2131296323) + " %d",
                Integer.valueOf(activity.opponentMobble.getLevel())));
        // The opponent image loads with progressBar as its loading indicator, while the player
        // image below loads without one.
        ImageLoader.loadImage(activity.opponentImageView, activity.progressBar,
                AssetUrls.spriteUrlNoSet(1, activity.opponentMobble.mKindId),
                Mobble.buildPosingKey(activity.opponentMobble.mKindId, 1, 0, 0), activity.imageCache);
        ImageLoader.loadImage(activity.playerImageView, AssetUrls.spriteUrlNoSet(1, activity.playerMobble.mKindId),
                Mobble.buildPosingKey(activity.playerMobble.mKindId, 1, 0, 0), activity.imageCache);
        activity.fightButton.setOnClickListener(new FightStartClickListener(activity));
    }

    /**
     * Static and free of views, so a caller needs only a Context and a Handler.Callback; neither
     * the socket nor the listener is stored here.
     */
    public static void startFight(final Context ctx, final String playerId, final int reqId, final Handler.Callback fightCallback) {

        final FightSocket f = new FightSocket(ctx);
        // The listener is assigned before start() is called.
        f.listener = new JoinFightListener(playerId, reqId, f, fightCallback);
        f.start();
    }

    @Override
    public final String getActivityName() {
        return "FightRespond";
    }

}
