/*
 * Builds the wishlist popup for the current hour. Wishes from MobbleStats.itemsForTime are sorted
 * with open ones first. Each wish that is active at this hour and reachable by the mobble becomes
 * a row showing its group, name, progress, rewards and completion state. Nap wishes get a live
 * countdown through NapCountdownRunnable, which reposts itself on this dialog's handler until
 * dismiss clears it. One WishlistCloseListener is shared by every row and the root view, and a
 * video button runs the supplied Runnable through VideoButtonClickListener.
 */
package com.dralatra.mobbles.casual;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.AbTestConfig;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleStats;
import com.dralatra.mobbles.core.Wish;
import com.dralatra.mobbles.util.ViewHelper;

import java.util.Arrays;
import java.util.Calendar;

public final class WishlistDialog extends Dialog
{

    /**
     * Owned by this dialog and used by the countdown runnables and the tutorial; dismiss removes
     * everything posted to it.
     */
    Handler handler;
    Context context;
    Mobble mobble;
    private Button videoButton;
    public String timeLabels[] = {
        "MORNING", "NOON", "AFTERNOON", "EVENING"
    };
    public int timeIcons[] = {
        R.drawable.wishlist_periode_morning_213x65, R.drawable.wishlist_periode_morning_213x65, R.drawable.wishlist_periode_afternoon_213x65, R.drawable.wishlist_periode_evening_213x65
    };

    public WishlistDialog(Context context1, Mobble mobble1, Runnable runnable, boolean flag)
    {
        super(context1);
        // Created before any row is built, so countdowns can be posted while rows are added.
        handler = new Handler();
        context = context1;
        setCanceledOnTouchOutside(true);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        getWindow().requestFeature(1);
        View view = View.inflate(context1, 0x7f03009c, null);
        mobble = mobble1;
        MActivity.styleText((TextView) view.findViewById(0x7f060338), context1);
        LinearLayout linearlayout = (LinearLayout)view.findViewById(0x7f060335);
        // Calendar field 11 is HOUR_OF_DAY, from 0 to 23. The same hour picks the wish list and
        // filters each row.
        int i = Calendar.getInstance().get(11);
        Wish wishes[] = MobbleStats.itemsForTime(i, mobble);
        Arrays.sort(wishes, new WishComparator(this));
        WishlistCloseListener dismissListener = new WishlistCloseListener(this);
        int j = 0;
        while (j < wishes.length) {
            Wish wish = wishes[j];
            // Wishes that are inactive at this hour or unreachable for the mobble get no row at
            // all.
            if (wish.isActiveAtHour(i) && wish.isReachable(mobble)) {
                View view1 = View.inflate(context1, 0x7f03009d, null);
                TextView textview = (TextView)view1.findViewById(0x7f060339);
                textview.setText(context1.getString(wish.group));
                textview.setTypeface(MActivity.getCoasterTypeface(context1));
                TextView textview1 = (TextView)view1.findViewById(0x7f060340);
                TextView textview2 = (TextView)view1.findViewById(0x7f06033a);
                MActivity.styleText(textview2, context1);
                textview1.setTypeface(MActivity.getCoasterTypeface(context1));
                ImageView imageview = (ImageView)view1.findViewById(0x7f06033b);
                TextView textview3 = (TextView)view1.findViewById(0x7f06033d);
                View view2 = view1.findViewById(0x7f06033e);
                View view3 = view1.findViewById(0x7f060341);
                TextView textview4 = (TextView)view1.findViewById(0x7f06033f);
                TextView textview5 = (TextView)view1.findViewById(0x7f060342);
                String s = context1.getString(wish.wishId);
                textview2.setText("");
                // Counted wishes show progress from the stats map, using 0 when the map is null or
                // lacks the key. For example, 2 of 5 reads "2/5".
                if (wish.requiredCount > 1) {
                    int k = 0;
                    if (mobble.mStats.mValues != null && mobble.mStats.mValues.containsKey(wish.key))
                        k = mobble.mStats.mValues.get(wish.key).intValue();
                    textview2.setText((new StringBuilder(String.valueOf(k))).append("/").append(wish.requiredCount).toString());
                }
                // Nap wishes then overwrite that text with their fixed length: 20mn, 6h or 30s.
                if (wish == MobbleStats.NAP)
                    textview2.setText((new StringBuilder(String.valueOf(20))).append("mn").toString());
                else
                if (wish == MobbleStats.GOODNIGHT)
                    textview2.setText((new StringBuilder(String.valueOf(6))).append("h").toString());
                else
                if (wish == MobbleStats.LVL1_SMALLNAP)
                    textview2.setText((new StringBuilder(String.valueOf(30))).append("s").toString());
                // While the mobble sleeps, count down the time left until the nap ends
                if (MobbleStats.isNapItem(wish) && mobble1.mState == 3) {
                    // The remaining time is the wish's duration minus the time since the last
                    // state change. NAP is 0x124f80 = 1,200,000 ms (20 min), LVL1_SMALLNAP is
                    // 30,000 ms, and GOODNIGHT is 0x1499700 = 21,600,000 ms (6 h). For example, a
                    // NAP that began 300,000 ms ago starts at 900,000 ms, shown as 15mn.
                    long l = System.currentTimeMillis() - mobble1.mLastStateChanged;
                    long l1 = 0L;
                    if (wish == MobbleStats.NAP)
                        l1 = 0x124f80L;
                    else
                    if (wish == MobbleStats.LVL1_SMALLNAP)
                        l1 = 30000L;
                    else
                    if (wish == MobbleStats.GOODNIGHT)
                        l1 = 0x1499700L;
                    l1 -= l;
                    // The tag is the countdown's only state; NapCountdownRunnable reads and
                    // rewrites it each second.
                    textview2.setTag(new Long(l1));
                    NapCountdownRunnable countdown = new NapCountdownRunnable(this, textview2);
                    handler.post(countdown);
                }
                // Completed wishes show the image view and hide the progress text, including any
                // countdown in it.
                if (wish.isComplete(mobble.mStats)) {
                    imageview.setVisibility(View.VISIBLE);
                    textview2.setVisibility(View.GONE);
                } else {
                    imageview.setVisibility(View.GONE);
                }
                textview3.setText(s);
                textview3.setTypeface(MActivity.getCoasterTypeface(context1));
                // The reward texts read "+" followed by the wish type, then "+" followed by its
                // level index for this mobble.
                textview4.setText((new StringBuilder("+")).append(wish.type).toString());
                textview5.setText((new StringBuilder("+")).append(wish.levelIndex(mobble)).toString());
                textview4.setTypeface(MActivity.getCoasterTypeface(context1));
                textview5.setTypeface(MActivity.getCoasterTypeface(context1));
                boolean flag1;
                boolean flag2;
                if (wish.type == 0)
                    flag1 = true;
                else
                    flag1 = false;
                // At most one group is hidden. Type 0 hides view2 and textview1. Otherwise, a
                // level index of 0 or a mobble at max level hides view3 and textview1.
                if (wish.levelIndex(mobble) == 0 || mobble.isMaxLevel())
                    flag2 = true;
                else
                    flag2 = false;
                if (flag1)
                {
                    view2.setVisibility(View.GONE);
                    textview1.setVisibility(View.GONE);
                } else
                if (flag2)
                {
                    view3.setVisibility(View.GONE);
                    textview1.setVisibility(View.GONE);
                }
                // Visibility 8 is GONE and 0 is VISIBLE, so this view shows only on open wishes.
                view1.findViewById(0x7f06033c).setVisibility(wish.isComplete(mobble.mStats) ? 8 : 0);
                linearlayout.addView(view1);
                view1.setOnClickListener(dismissListener);
            }
            j++;
        }
        videoButton = (Button)view.findViewById(0x7f060336);
        videoButton.setOnClickListener(new VideoButtonClickListener(this, context1, runnable));
        Button button = videoButton;
        int i1;
        if (flag)
            i1 = 0;
        else
            i1 = 8;
        button.setVisibility(i1);
        (new StringBuilder("buttonVideo is visible=")).append(videoButton.getVisibility() == View.VISIBLE).toString();
        ViewHelper.setButtonBackground(context1, videoButton, 2);
        setContentView(view);
        // Taps on the content root also use the shared close listener, alongside
        // setCanceledOnTouchOutside for taps outside the window.
        view.setOnClickListener(dismissListener);
        getWindow().setBackgroundDrawableResource(R.drawable.transpix);
    }

    public final void setVideoButtonVisible(boolean flag)
    {
        // Changes visibility only while AbTestConfig.isWishlistEnabled() returns true; otherwise
        // the constructor's choice stays.
        if (AbTestConfig.isWishlistEnabled()) {
        	Button button = videoButton;
        	int i;
        	if (flag)
        		i = 0;
        	else
        		i = 8;
        	button.setVisibility(i);
        }
    }

    public final void show()
    {
        super.show();
        // The wishlist tutorial is requested once the dialog is on screen, using this dialog's
        // handler.
        Tuto.show(context, handler, Tuto.showedWishlistPopup, null);
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // Gravity 17 is Gravity.CENTER, applied to the window after it is shown.
        layoutparams.gravity = 17;
        getWindow().setAttributes(layoutparams);
    }

    public final void dismiss()
    {
        super.dismiss();
        // Also stops the nap countdowns, which repost themselves every second.
        handler.removeCallbacksAndMessages(null);
    }
}
