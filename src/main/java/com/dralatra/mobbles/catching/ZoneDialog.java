/*
 * Base popup for a timed zone item, showing an icon, a title and a button. When the zone is active
 * the button closes the popup; when inactive it buys the zone. Subclasses set onExpire, give their
 * zone type for the purchase URL, and may start a countdown on the shared handler. After a
 * purchase or enough invites, showReward runs onExpire, closes the popup and briefly shows the
 * reward image.
 */
package com.dralatra.mobbles.catching;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.shop.Shopv3Activity;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.ViewHelper;

public abstract class ZoneDialog
extends BaseDialog {
    /**
     * Number of invite recipients needed for the reward, fixed when the class loads.
     */
    static final int inviteGoal;
    protected ImageView icon;
    /**
     * Run by InviteCompleteListener once the invite goal is reached, if set.
     */
    public Runnable onSuccess;
    protected TextView title;
    protected TextView costText;
    protected Button actionButton;
    /**
     * Zone-specific timer action set by each subclass; showReward runs it, and LoadResponseHandler
     * runs it after a successful purchase.
     */
    protected Runnable onExpire;
    /**
     * Seconds still to show; startCountdown writes it and CountdownRunnable decrements it on each
     * tick.
     */
    int secondsLeft;
    protected Context activityContext;
    Handler handler;
    /**
     * Purchase price, shown in the cost text and subtracted from the wallet after a successful
     * load.
     */
    protected int loadCost;

    static {
        // Fewer invites are required in test mode
        int goal = MobbleApplication.testMode ? 2 : 20;
        inviteGoal = goal;
    }

    public abstract String getZoneType();

    protected final void inviteFriends(Handler handler) {
        // activityContext must be an Activity, or this cast throws ClassCastException; the true
        // flag lets the session show its login UI.
        Session.openActiveSession((Activity)this.activityContext, true, new InviteSessionCallback(this, handler));
    }

    public ZoneDialog(Handler handler, Context context, boolean active, int iconRes, int inactiveIconRes, String activeTitle, String inactiveTitle) {
        this(handler, context, active, 0, iconRes, inactiveIconRes, activeTitle, inactiveTitle, false);
    }

    private ZoneDialog(Handler handler, Context context, boolean active, int cost, int iconRes, int inactiveIconRes, String activeTitle, String inactiveTitle, boolean unused) {
        this(handler, context, active, cost, iconRes, inactiveIconRes, activeTitle, inactiveTitle);
    }

    public ZoneDialog(Handler handler, Context context, boolean active, int cost, int iconRes, int inactiveIconRes, String activeTitle, String inactiveTitle) {
        super(context, (byte)0);
        this.activityContext = context;
        this.handler = handler;
        this.loadCost = cost;
        View view = View.inflate(context, 2130903171, null);
        this.icon = (ImageView)view.findViewById(2131099660);
        this.title = (TextView)view.findViewById(2131100329);
        FrameLayout frameLayout = (FrameLayout)view.findViewById(2131100330);
        this.costText = (TextView)view.findViewById(2131099697);
        MActivity.styleText(this.costText, context);
        this.actionButton = (Button)view.findViewById(2131100331);
        ViewHelper.setButtonBackground(context, this.actionButton, 3);
        this.actionButton.setVisibility(View.GONE);
        MActivity.styleText(this.title, context);
        if (active) {
            this.icon.setImageResource(iconRes);
            this.title.setText(activeTitle);
            this.costText.setText(2131296321);
            frameLayout.setBackgroundResource(R.drawable.bouton_vert);
            frameLayout.setOnClickListener(new ZoneCloseClickListener(this));
        } else {
            this.icon.setImageResource(inactiveIconRes);
            this.title.setText(inactiveTitle);
            // The active icon resource is passed on as the reward image shown after a successful
            // purchase.
            frameLayout.setOnClickListener(new ZoneLoadClickListener(this, context, handler, iconRes));
            frameLayout.setBackgroundResource(R.drawable.bouton_orange);
            // Default price text, for example "Load for 15 " followed by the icon; subclasses may
            // overwrite it.
            this.costText.setText("Load for " + this.loadCost + " ");
            ViewHelper.appendImage(this.costText, BitmapFactory.decodeResource(context.getResources(), R.drawable.shop_icone_mobdoll_27x27));
        }
        this.setContentView(view);
    }

    protected final void showReward(int imageRes, Handler handler) {
        if (this.onExpire != null) {
            this.onExpire.run();
        }
        this.dismiss();
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), imageRes);
        BaseDialog rewardDialog = Shopv3Activity.createItemDialog(this.context, bitmap, "");
        // The reward dialog closes itself 1200 ms after this post, unless the user has already
        // closed it.
        handler.postDelayed(new DialogDismissRunnable(this, rewardDialog), 1200);
        rewardDialog.show();
    }

    protected final void startCountdown(String format, int seconds) {
        // secondsLeft is set before posting because the first tick reads it. That tick runs when
        // the handler next processes messages, and the countdown stops at once if the dialog is
        // not showing by then.
        this.secondsLeft = seconds;
        this.handler.post(new CountdownRunnable(this, format));
    }
}
