/*
 * Feeds trade requests to a list using the same mobble_request row layout as fight rows. getView
 * fills the levels, names and sprites of both mobbles, then picks the row form from mStatus.
 * Status 3 is a received item with a single OK button that marks it read, and status 1 is an offer
 * with accept and decline buttons. A kind id of -1 on either side means that side has no mobble,
 * and the row hides that side's views and swaps in another message. Accepting may be blocked by a
 * warning listener when the player needs verification or the trade is flagged suspicious.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

final class TradeRequestAdapter extends ImageLoader {

    final PendingRequestsActivity activity;

    private ImageCache imageLoader;
    /**
     * Held as given, not copied; getCount and getView read it directly.
     */
    private ArrayList<TradeTransactionRequest> requests;
    private LayoutInflater inflater;

    public TradeRequestAdapter(PendingRequestsActivity pendingrequestsactivity1, Context context, ArrayList arraylist, ImageCache imagecache) {
        super();
        activity = pendingrequestsactivity1;
        imageLoader = imagecache;
        requests = arraylist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return requests.size();
    }

    @Override
    public Object getItem(int i) {
        return requests.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        TradeTransactionRequest tradetransactionrequest = requests.get(i);
        // A recycled row keeps what the last request set, and only the branch for the current
        // status sets views again.
        if (view == null) {
            view = inflater.inflate(R.layout.mobble_request, null);
        }
        Button accept = (Button)view.findViewById(R.id.btn_confirm);
        Button decline = (Button)view.findViewById(R.id.btn_cancel);
        TextView lblMobbleName12 = (TextView)view.findViewById(R.id.lbl_mobble_name_1);
        TextView tvRequestName = (TextView)view.findViewById(R.id.tv_request_name);
        TextView lblMobbleName2 = (TextView)view.findViewById(R.id.lbl_mobble_name_2);
        TextView givesMobbleTxt = (TextView)view.findViewById(R.id.tv_mobble_status);
        ProgressBar healthBar1 = (ProgressBar)view.findViewById(R.id.mobble_health_level_1);
        ProgressBar healthBar2 = (ProgressBar)view.findViewById(R.id.mobble_health_level_2);
        TextView myMobbleLevel = (TextView)view.findViewById(R.id.tv_mobble_level_1);
        TextView friendMobbleLevel = (TextView)view.findViewById(R.id.tv_mobble_level_2);
        myMobbleLevel.setTypeface(MActivity.getCoasterTypeface(activity));
        friendMobbleLevel.setTypeface(MActivity.getCoasterTypeface(activity));

        // With a level word of "Level" and mLevelMyMobble 12, this reads "Level 12"; the next
        // label uses the friend's mobble level.
        myMobbleLevel.setText(String.format((new StringBuilder(String.valueOf(activity.getString(R.string.level)))).append(" %d").toString(), new Object[] {
            Integer.valueOf(requests.get(i).mLevelMyMobble)
        }));
        friendMobbleLevel.setText(String.format((new StringBuilder(String.valueOf(activity.getString(R.string.level)))).append(" %d").toString(), new Object[] {
            Integer.valueOf(requests.get(i).mLevelFriendMobble)
        }));
        // Both progress bars are hidden before any sprite load starts below.
        healthBar1.setVisibility(View.GONE);
        healthBar2.setVisibility(View.GONE);
        accept.setTypeface(activity.typeface);
        decline.setTypeface(activity.typeface);
        tvRequestName.setTypeface(activity.typeface);
        lblMobbleName12.setTypeface(activity.typeface);
        lblMobbleName2.setTypeface(activity.typeface);
        lblMobbleName12.setText(activity.getString(R.string.request_mobble_title, new Object[] {
            tradetransactionrequest.mMyMobbleName
        }));
        // The player's name goes through request_mobble_title, while the friend's mobble name is
        // shown bare.
        lblMobbleName2.setText(tradetransactionrequest.friendMobbleName);
        givesMobbleTxt.setTypeface(activity.typeface);
        ImageView tradeArrows = (ImageView)view.findViewById(R.id.img_trade_arrows);
        TextView gravatarCpTxt = (TextView)view.findViewById(R.id.tv_gravatar_copyright);
        gravatarCpTxt.setTypeface(activity.typeface);
        ImageView myMobble = (ImageView)view.findViewById(R.id.img_friend_avatar1);
        ImageView friendMobble = (ImageView)view.findViewById(R.id.img_friend_avatar2);
        // A kind id of -1 means this side has no mobble, so no sprite is requested for it.
        if (tradetransactionrequest.mMyMobbleKindId != -1) {
            loadImage(myMobble, healthBar1, AssetUrls.spriteUrlNoSet(9, tradetransactionrequest.mMyMobbleKindId), Mobble.buildPosingKey(tradetransactionrequest.mMyMobbleKindId, 9, 0, 0), imageLoader);
        }
        if (tradetransactionrequest.friendMobbleKindId != -1) {
            loadImage(friendMobble, healthBar2, AssetUrls.spriteUrlNoSet(9, tradetransactionrequest.friendMobbleKindId), Mobble.buildPosingKey(tradetransactionrequest.friendMobbleKindId, 9, 0, 0), imageLoader);
        }
        // Status 3 is a received item: one OK button, no decline, no levels, and a message naming
        // the giver.
        if (tradetransactionrequest.mStatus == 3) {
            healthBar1.setVisibility(View.GONE);
            healthBar2.setVisibility(View.GONE);
            tradeArrows.setImageResource(R.drawable.psd_gift_icon_normal);
            accept.setText(R.string.dialog_save);
            accept.setVisibility(View.VISIBLE);
            decline.setVisibility(View.GONE);
            myMobbleLevel.setVisibility(View.GONE);
            friendMobbleLevel.setVisibility(View.GONE);
            givesMobbleTxt.setText(String.format(activity.getString(R.string.user_gave_mobble6), new Object[] {
                tradetransactionrequest.usernameFriend
            }));
            // OK marks the trade as read through TradeRequestAcceptListener.
            accept.setOnClickListener(new TradeRequestAcceptListener(this, tradetransactionrequest));
            // When the friend sent no mobble, the mobble views are hidden and the text switches to
            // the no-mobble gift message.
            if (tradetransactionrequest.friendMobbleKindId == -1) {
                healthBar1.setVisibility(View.GONE);
                healthBar2.setVisibility(View.GONE);
                tradeArrows.setVisibility(View.GONE);
                lblMobbleName12.setVisibility(View.GONE);
                gravatarCpTxt.setVisibility(View.GONE);
                lblMobbleName2.setVisibility(View.GONE);
                friendMobbleLevel.setVisibility(View.GONE);
                givesMobbleTxt.setText(activity.getString(R.string.toast_no_mobble_money_gift, new Object[] {
                    tradetransactionrequest.usernameFriend
                }));
            }
        } else
        if (tradetransactionrequest.mStatus == 1) {
            // Status 1 is an offer; both buttons show and the icon shows the inverse gift image.
            // Rows with any other status get only the common setup above.
            tradeArrows.setImageResource(R.drawable.psd_gift_icon_inverse);
            tradeArrows.setVisibility(View.VISIBLE);
            accept.setText(R.string.battle);
            accept.setVisibility(View.VISIBLE);
            decline.setVisibility(View.VISIBLE);
            tvRequestName.setVisibility(View.GONE);
            givesMobbleTxt.setText(String.format(activity.getResources().getString(R.string.user_asks_mobble2), new Object[] {
                tradetransactionrequest.usernameFriend
            }));
            // The same AcceptTradeClickListener is set on decline below and holds the accept
            // button, while ConfirmRequiredClickListener wraps it for the case below.
            AcceptTradeClickListener clicker = new AcceptTradeClickListener(this, accept, tradetransactionrequest);
            ConfirmRequiredClickListener confirmClicker = new ConfirmRequiredClickListener(this, clicker, accept);
            // If either flag is set, accept is greyed and opens a warning instead of accepting.
            if(PlayerPrefs.verificationRequired || tradetransactionrequest.mIsSuspicious) {
                //verification required or suspicious trade: grey out accept
                ViewHelper.desaturateDrawable(accept.getBackground());
                accept.setOnClickListener(new FriendWarningClickListener(this));
            }
            else  {
                accept.setOnClickListener(clicker);
                // Any color filter left on a reused button background is cleared, so an allowed
                // trade shows at full color.
                accept.getBackground().setColorFilter(null);
            }
            // Decline shares the listener built for accept.
            decline.setOnClickListener(clicker);
            // When the player gives no mobble, the player's side is hidden and accept is replaced
            // again. Without verification it needs confirmation through confirmClicker, even for a
            // suspicious trade, while the greying set above stays in place.
            if (tradetransactionrequest.mMyMobbleKindId == -1) {
                healthBar1.setVisibility(View.GONE);
                givesMobbleTxt.setText(activity.getString(R.string.give_user_no_mobble, new Object[] {
                    tradetransactionrequest.usernameFriend
                }));
                tradeArrows.setVisibility(View.GONE);
                myMobble.setVisibility(View.GONE);
                lblMobbleName12.setVisibility(View.GONE);
                myMobbleLevel.setVisibility(View.GONE);
                if(!PlayerPrefs.verificationRequired) {
                    accept.setOnClickListener(confirmClicker);
                }
                else  {
                    accept.setOnClickListener(new FriendWarningAltClickListener(this));
                }
            }
        }
        return view;
    }
}
