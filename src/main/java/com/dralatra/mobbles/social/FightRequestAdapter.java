/*
 * Feeds the pending fight challenges to a list, one row per FightRequest, using the mobble_request
 * row layout. getView fills a row with both mobbles' levels, names and sprites and the opponent's
 * name, then wires two buttons that both receive the same request. The battle button goes through
 * FightChallengeClickListener, which may feed the mobble first, then shows a confirm dialog and
 * then opens the fight screen. The other button goes through FightRespondClickListener, which
 * makes a background call and then reloads the requests. Those listeners reach the screen through
 * this adapter's activity field.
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
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.fight.FightRequest;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

final class FightRequestAdapter extends ImageLoader {
    /**
     * Read by the click listeners and their runnables through parent.activity to show dialogs,
     * start activities and reload the screen.
     */
    final PendingRequestsActivity activity;
    private ImageCache imageLoader;
    private ArrayList<FightRequest> fights;
    private LayoutInflater inflater;

    public FightRequestAdapter(PendingRequestsActivity pendingrequestsactivity1, Context context,
                               ArrayList arraylist, ImageCache imagecache) {
        super();
        activity = pendingrequestsactivity1;
        imageLoader = imagecache;
        fights = arraylist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return fights.size();
    }

    @Override
    public Object getItem(int i) {
        return fights.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    // builds the row for one fight request
    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        FightRequest fightrequest = fights.get(i);
        // A recycled row arrives holding the previous request's contents, so each text, listener
        // and visibility below is set again for every position.
        if (view == null) {
            view = inflater.inflate(R.layout.mobble_request, null);
        }
        Button accept = (Button)view.findViewById(R.id.btn_confirm);
        Button decline = (Button)view.findViewById(R.id.btn_cancel);
        TextView mobbleTitle = (TextView)view.findViewById(R.id.lbl_mobble_name_1);
        TextView subtitle = (TextView)view.findViewById(R.id.tv_request_name);
        TextView mobbleTitle2 = (TextView)view.findViewById(R.id.lbl_mobble_name_2);
        TextView opponentChallengeText = (TextView)view.findViewById(R.id.tv_mobble_status);
        TextView level1 = (TextView)view.findViewById(R.id.tv_mobble_level_1);
        TextView level2 = (TextView)view.findViewById(R.id.tv_mobble_level_2);
        TextView lvlText1 = (TextView)view.findViewById(R.id.txt_health_level_1);
        ProgressBar progress1 = (ProgressBar)view.findViewById(R.id.mobble_health_level_1);
        ProgressBar progress2 = (ProgressBar)view.findViewById(R.id.mobble_health_level_2);
        progress1.setVisibility(View.GONE);
        progress2.setVisibility(View.GONE);
        lvlText1.setTypeface(MActivity.getCoasterTypeface(activity));
        level1.setTypeface(MActivity.getCoasterTypeface(activity));
        level2.setTypeface(MActivity.getCoasterTypeface(activity));

        //set level text to, challenger and opponent levels
        level1.setText(String.format((new StringBuilder(String.valueOf(activity.getString(R.string.level)))).append(" %d").toString(), new Object[] {
            Integer.valueOf(fights.get(i).myMobble.getLevel())
        }));
        // The localized level word plus " %d" forms the format string, so with a level word of
        // "Level" and an opponent at level 7 the label reads "Level 7". The line above does the
        // same for the player's mobble.
        level2.setText(String.format((new StringBuilder(String.valueOf(activity.getString(R.string.level)))).append(" %d").toString(), new Object[] {
            Integer.valueOf(fights.get(i).opponentMobble.getLevel())
        }));
        // The challenge line uses a fixed English format rather than a string resource; with
        // opponentName "rival99" it reads "rival99 is challenging you!".
        opponentChallengeText.setText(String.format("%s is challenging you!", new Object[] {
            fights.get(i).opponentName
        }));
        accept.setTypeface(activity.typeface);
        decline.setTypeface(activity.typeface);
        subtitle.setTypeface(activity.typeface);
        mobbleTitle.setTypeface(activity.typeface);
        mobbleTitle2.setTypeface(activity.typeface);
        // The player's mobble name is wrapped by the request_mobble_title resource, while the
        // opponent's name on the next line is shown bare.
        mobbleTitle.setText(activity.getString(R.string.request_mobble_title, new Object[] {
            fightrequest.myMobble.mName
        }));
        mobbleTitle2.setText(fightrequest.opponentMobble.mName);
        opponentChallengeText.setTypeface(activity.typeface);
        ImageView iconView = (ImageView)view.findViewById(R.id.img_trade_arrows);
        iconView.setImageResource(R.drawable.battle_sheild);
        ((TextView)view.findViewById(R.id.tv_gravatar_copyright)).setTypeface(activity.typeface);

        ImageView gravatar1 = (ImageView)view.findViewById(R.id.img_friend_avatar1);
        ImageView gravatar2 = (ImageView)view.findViewById(R.id.img_friend_avatar2);
        // load the challenger's and the opponent's mobble sprites
        loadImage(gravatar1, progress1, AssetUrls.spriteUrlNoSet(9,
            fights.get(i).myMobble.mKindId),
                Mobble.buildPosingKey(fights.get(i).myMobble.mKindId, 9, 0, 0), imageLoader);
        // The sprite URL and the cache key are both built from the opponent's kind id with the
        // same 9 argument, just as for the player's mobble above.
        loadImage(gravatar2, progress2, AssetUrls.spriteUrlNoSet(9,
            fights.get(i).opponentMobble.mKindId),
                Mobble.buildPosingKey(fights.get(i).opponentMobble.mKindId, 9, 0, 0), imageLoader);
        iconView.setVisibility(View.VISIBLE);
        accept.setText(R.string.battle);
        accept.setVisibility(View.VISIBLE);
        decline.setVisibility(View.VISIBLE);
        // These four visibilities are set on every bind, so a recycled row always shows the icon
        // and both buttons and hides the subtitle.
        subtitle.setVisibility(View.GONE);
        //setup both accept and decline buttons to respond to the same request
        FightChallengeClickListener clicker = new FightChallengeClickListener(this, fightrequest);
        // New listeners are made on each bind, so a recycled row never keeps the previous
        // request's handlers.
        FightRespondClickListener clicker2 = new FightRespondClickListener(this, fightrequest);
        accept.setOnClickListener(clicker);
        decline.setOnClickListener(clicker2);
        return view;
    }
}
