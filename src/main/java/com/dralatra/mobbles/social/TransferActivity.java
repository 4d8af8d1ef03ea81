/*
 * Shows the progress of receiving a friend's mobble after a trade. It reads the
 * TradeTransactionRequest passed as the "transaction" extra, shows both mobbles' posing images
 * pulsing and a spinning indicator, and starts a MobbleLoader for the friend's mobble kind that
 * reports through TransferProgressObserver. onTransferSucceeded logs event 5 with both sides' kind
 * id, level and name, recomputes the trade statuses and asks SocialManager to sync. A back press
 * must be confirmed before the screen is left.
 */
package com.dralatra.mobbles.social;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.LogDatabase;
import com.dralatra.mobbles.util.MobbleLoader;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferActivity extends MActivity {

    private int mMyMobbleKindId;

    private int mFriendMobbleKindId;

    ImageView mMyMobbleImage;

    ImageView mFriendMobbleImage;

    Button actionButton;

    ImageView spinner;

    TextView titleText;

    private ImageCache imageCache;

    SafeMediaPlayer loader;

    BaseDialog backDialog;

    TradeTransactionRequest mRequest;

    /**
     * Started at the end of onCreate with the friend's kind id and the optional initial JSON.
     */
    MobbleLoader transferTask;

    /**
     * Asks for confirmation instead of leaving at once. Only the positive button calls the
     * superclass to really go back, and the negative button leaves the transfer running. The
     * dialog is built once, kept in backDialog and shown on each press.
     */
    @Override
    public void onBackPressed() {
        if (backDialog == null) {
            backDialog = new BaseDialog(this, (byte) 0);
            backDialog.setPositiveButtonResource(R.string.retour, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TransferActivity.super.onBackPressed();
                }
            });

            backDialog.setNegativeButtonResource(R.string.continuer, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            backDialog.setTitleResource(R.string.merci_de_patienter);
        }
        backDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFinishOnTouchOutside exists only from API 13, so older devices skip it. It stops a
        // touch outside the window from finishing the activity.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            setFinishOnTouchOutside(false);
        }
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.transferring_activity);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        // Stretches the window to the full screen width.
        wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(wmlp);

        spinner = (ImageView) findViewById(R.id.spinner);
        // Keeps the screen on while the spinner view is shown.
        spinner.setKeepScreenOn(true);
        
        loader = SafeMediaPlayer.create(this, R.raw.loading);
        imageCache = ((MobbleApplication) getApplication()).getTaskRunner();

        mMyMobbleImage = (ImageView) findViewById(R.id.first_mobble_image);
        mFriendMobbleImage = (ImageView) findViewById(R.id.user_mobble_image);

        actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setVisibility(View.INVISIBLE);
        styleButton(actionButton);

        // The caller must put a TradeTransactionRequest under "transaction". Without it mRequest
        // is null and the next line throws.
        mRequest = (TradeTransactionRequest) this.getIntent().getSerializableExtra("transaction");

        mMyMobbleKindId = mRequest.mMyMobbleKindId;
        mFriendMobbleKindId = mRequest.friendMobbleKindId;

        titleText = (TextView) findViewById(R.id.transfer_title);
        Typeface coaster = getTitleTypeface();
        titleText.setTypeface(coaster);

        // Both images use the same posing key arguments and scale value, and differ only by kind
        // id.
        mMyMobbleImage.setImageBitmap(imageCache.getScaledBitmap(Mobble.buildPosingKey(
                mMyMobbleKindId, 9, 0, 0), -1337f));

        mFriendMobbleImage.setImageBitmap(imageCache.getScaledBitmap(Mobble.buildPosingKey(
                mFriendMobbleKindId, 9, 0, 0), -1337f));

        // Fades from full to 0.3 alpha over 300 ms, then reverses, forever, so one pulse cycle
        // takes 600 ms.
        Animation animationUserMobble = new AlphaAnimation(1, 0.3f);
        Animation animationFriendMobble = new AlphaAnimation(1, 0.3f);
        animationUserMobble.setFillAfter(true);
        animationFriendMobble.setFillAfter(true);
        animationUserMobble.setDuration(300);
        animationFriendMobble.setDuration(300);
        animationUserMobble.setRepeatCount(Animation.INFINITE);
        animationUserMobble.setRepeatMode(Animation.REVERSE);
        animationFriendMobble.setRepeatCount(Animation.INFINITE);
        animationFriendMobble.setRepeatMode(Animation.REVERSE);

        // Both images are given the same animation object, so they pulse in step.
        mFriendMobbleImage.setAnimation(animationUserMobble);
        mMyMobbleImage.setAnimation(animationUserMobble);

        // Rotates from 0 to -360 degrees around the view's centre, because type 1 is
        // Animation.RELATIVE_TO_SELF at 0.5 on each axis. With the linear interpolator and a 1000
        // ms duration, it makes one even turn per second.
        RotateAnimation rotation = new RotateAnimation(0, -360, 1, .5f, 1, .5f);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setDuration(1000);
        rotation.setInterpolator(new LinearInterpolator());

        spinner.startAnimation(rotation);

        final ProgressBar progress = (ProgressBar) this.findViewById(R.id.progress);

        JSONObject jsonInitMobble = null;
        // The "jsonMobble" extra is optional. When it is absent or not valid JSON, jsonInitMobble
        // stays null and the loader receives null.
        if (this.getIntent().hasExtra("jsonMobble")) {
            try {
                jsonInitMobble = new JSONObject(this.getIntent().getStringExtra("jsonMobble"));
                LogDatabase.addLog(this, "\nsonInitMobble not NULL\n");
            } catch (JSONException e) {
                LogDatabase.addLog(this, "\njsonInitMobble NULL\n");
                e.printStackTrace();
            }
        }

        transferTask = new MobbleLoader(this, MobbleApplication.getInstance().getTaskRunner(),
                mFriendMobbleKindId, new TransferProgressObserver(this, progress), jsonInitMobble);
        // The loader's public fields are all set before start: the friend's mobble uuid, catching,
        // and wallpaperMode given the friend mobble's level.
        transferTask.preMobbleUdid = mRequest.friendMobbleUdid;
        transferTask.catching = true;
        transferTask.wallpaperMode = mRequest.mLevelFriendMobble;
        transferTask.start();
    }

    void onTransferSucceeded() {
        // Records the transfer in LogDatabase before the analytics event.
        LogDatabase.addLog(this, "\nonTransferSucceeded()\n");
        Bundle bundle = new Bundle();
        bundle.putInt("mobbleReceivedId", mRequest.friendMobbleKindId);
        bundle.putInt("mobbleReceivedLevel", mRequest.mLevelFriendMobble);
        bundle.putString("mobbleReceivedName", mRequest.friendMobbleName);
        bundle.putInt("mobbleSentId", mRequest.mMyMobbleKindId);
        bundle.putInt("mobbleSentLevel", mRequest.mLevelMyMobble);
        bundle.putString("mobbleSentName", mRequest.mMyMobbleName);
        logEvent(5, bundle);
        MobbleApplication.socialNews.findFriend(mRequest.usernameFriend);
        // Recomputes the pending marks and the for-me list from the current lists before the sync
        // is requested.
        MobbleApplication.socialNews.updateTradeStatuses();
        SocialManager.getInstance().sync();
    }

    @Override
    public final String getActivityName() {
        return "Transfer";
    }
}
