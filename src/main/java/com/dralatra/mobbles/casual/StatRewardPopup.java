/*
 * Lets the player take either a crystal amount through RewardClickListener or points for the
 * mobble through FeedClickListener, under a fixed title. Both listeners read and set the shared
 * claimed flag, so only the first tap grants a reward. The popup is not cancelable and has
 * autoDismiss off, and an option that cannot apply is hidden.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class StatRewardPopup extends InfoPopup
{
    // Set once a reward has been chosen, so only the first click grants it
    boolean claimed;
    
    /**
     * amount is the crystal reward and amount2 the points; each is shown with a leading plus, e.g.
     * 5 becomes "+5".
     */
    public StatRewardPopup(final Context context, final int amount, final int amount2, final Mobble mobble, final ImageCache imageCache) {
        super(context, context.getString(2131297125), (Bitmap)null, imageCache);
        this.claimed = false;
        this.autoDismiss = false;
        this.setCancelable(false);
        this.image.setImageResource(R.drawable.popup_wishlist_done_231x133);
        this.view.findViewById(2131100282).setVisibility(View.VISIBLE);
        final View viewById = this.view.findViewById(2131100284);
        final View viewById2 = this.view.findViewById(2131100287);
        final TextView textView = (TextView)this.view.findViewById(2131100285);
        final TextView textView2 = (TextView)this.view.findViewById(2131100288);
        final TextView textView3 = (TextView)this.view.findViewById(2131100286);
        final TextView textView4 = (TextView)this.view.findViewById(2131100283);
        MActivity.styleText(textView, context);
        MActivity.styleText(textView2, context);
        MActivity.styleText(textView3, context);
        MActivity.styleText(textView4, context);
        textView.setText((CharSequence)("+" + amount));
        textView2.setText((CharSequence)("+" + amount2));
        viewById.setOnClickListener((View.OnClickListener)new RewardClickListener(this, amount));
        viewById2.setOnClickListener((View.OnClickListener)new FeedClickListener(this, mobble, amount2));
        // At level 20 the points option and two shared views are hidden; unlike MobbleRewardPopup,
        // a zero amount2 still leaves it shown.
        if (mobble.getLevel() == 20) {
            textView3.setVisibility(View.GONE);
            viewById2.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
        }
        // A zero crystal amount hides the crystal option and the same two shared views.
        if (amount == 0) {
            textView3.setVisibility(View.GONE);
            viewById.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
        }
    }
}
