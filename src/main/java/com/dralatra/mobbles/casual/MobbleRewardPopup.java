/*
 * Lets the player take one of two rewards for a Wish: crystals equal to wish.type through
 * CrystalClickListener, or wish.levelIndex(mobble) points through HeartClickListener. Both
 * listeners read and set the shared claimed flag, so only the first tap grants anything. The popup
 * is not cancelable and has autoDismiss off, and an option that would give nothing is hidden.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.Wish;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class MobbleRewardPopup extends InfoPopup
{
    // Set once a reward has been chosen, so only the first click grants it
    boolean claimed;
    
    public MobbleRewardPopup(final Context context, final Wish wish, final Mobble mobble, final ImageCache imageCache) {
        // The title is the wish's name in upper case followed by a fixed string.
        super(context, context.getString(wish.wishId).toUpperCase() + " " + context.getString(2131296429), (Bitmap)null, imageCache);
        this.claimed = false;
        this.autoDismiss = false;
        this.setCancelable(false);
        // Replaces the base class's null image with a fixed resource.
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
        // Each amount is shown with a leading plus, e.g. 5 becomes "+5".
        textView.setText((CharSequence)("+" + wish.type));
        textView2.setText((CharSequence)("+" + wish.levelIndex(mobble)));
        viewById.setOnClickListener((View.OnClickListener)new CrystalClickListener(this, wish, context));
        viewById2.setOnClickListener((View.OnClickListener)new HeartClickListener(this, mobble, wish, context));
        // At level 20, or when levelIndex gives 0, the hearts option and the two shared views are
        // hidden, leaving crystals.
        if (mobble.getLevel() == 20 || wish.levelIndex(mobble) == 0) {
            textView3.setVisibility(View.GONE);
            viewById2.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
        }
        // A wish whose type is 0 gives no crystals, so the crystal option and the same two shared
        // views are hidden.
        if (wish.type == 0) {
            textView3.setVisibility(View.GONE);
            viewById.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
        }
    }
}
