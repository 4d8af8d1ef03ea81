/*
 * Popup suggesting a recently seen egg for a given Mobble. It fills its layout with the Mobble's
 * name and sprite and the egg's cached image and name. It also wires a buy button whose click
 * EggSuggestionClickListener handles. A BlinkRunnable keeps that button flashing while the popup
 * is visible.
 */
package com.dralatra.mobbles.catching;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class EggSuggestionDialog
extends BaseDialog {
    public EggSuggestionDialog(Activity activity, Mobble mobble, RecentEgg recentEgg) {
        super(activity, (byte)0);
        View view = LayoutInflater.from(this.context).inflate(2130903169, null);
        this.setContentView(view);
        TextView messageText = (TextView)view.findViewById(2131100322);
        TextView bodyText = (TextView)view.findViewById(2131100324);
        TextView buyButton = (TextView)view.findViewById(2131100326);
        ImageView mobbleImage = (ImageView)view.findViewById(2131100323);
        ImageView eggImage = (ImageView)view.findViewById(2131099810);
        TextView eggNameText = (TextView)view.findViewById(2131100325);
        TextView buyLabel = (TextView)view.findViewById(2131100326);
        this.setContentView(view);
        this.setCancelable(true);
        this.setBackgroundRes(R.drawable.popup_suggest_egg);
        buyButton.setOnClickListener(new EggSuggestionClickListener(this, recentEgg, activity));
        MActivity.styleText(buyLabel, this.context);
        MActivity.styleText(eggNameText, this.context);
        ImageCache imageCache = MobbleApplication.getInstance().getTaskRunner();
        // The string's "XXX" placeholder is replaced by the upper-cased Mobble name inside a
        // colored font tag before HTML parsing, so the name appears highlighted in the message.
        messageText.setText(Html.fromHtml(this.context.getString(2131296487).replace("XXX", "<font color='#4dafc8'>" + mobble.mName.toUpperCase() + "</font>")));
        // A bold, colored line ending in a line break; it is the first format argument of the body
        // text, with the Mobble name as the second.
        String highlight = "<b><font color='#e93f33'>" + this.context.getString(2131296489) + "</font></b><br />";
        bodyText.setText(Html.fromHtml(this.context.getString(2131296488, new Object[]{highlight, mobble.mName})));
        // The sprite is loaded for pose 3 of the Mobble's kind, with a posing key built from the
        // same kind and pose so the image cache can store it.
        ImageLoader.loadImage(mobbleImage, AssetUrls.spriteUrlNoSet(3, mobble.mKindId), Mobble.buildPosingKey(mobble.mKindId, 3, 0, 0), imageCache);
        view.findViewById(2131099689);
        // The egg image is read from the shared ImageCache under the key "egg_" plus the kind id,
        // such as "egg_7".
        eggImage.setImageBitmap(imageCache.getBitmap("egg_" + recentEgg.mKindId));
        eggNameText.setText(recentEgg.mName.toUpperCase());
        LinearLayout linearLayout = (LinearLayout)view.findViewById(2131100003);
        // Only TextView children of this layout get the Coaster typeface; other child views are
        // skipped.
        for (int i = 0; i < linearLayout.getChildCount(); ++i) {
            View child = linearLayout.getChildAt(i);
            if (!(child instanceof TextView)) continue;
            ((TextView)child).setTypeface(MActivity.getCoasterTypeface(this.context));
        }
        // The first blink waits 500 ms; BlinkRunnable then posts itself again until the button is
        // no longer shown.
        buyButton.postDelayed(new BlinkRunnable(this, buyButton), 500);
    }
}
