/*
 * Dialog offering food kind 29 to a Mobble. It shows the Mobble's name and status, plus a button
 * that either uses an owned portion or leads to the shop. Its positive button opens the Mobble's
 * wallpaper screen. updateFoodChoice sets the button's state from the current food list, and the
 * constructor calls it last, once every view field exists.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.Iterator;

public final class FoodDialog
extends BaseDialog {
    private ImageView icon;
    private TextView countText;
    private TextView quantityText;
    private TextView subtitleText;
    private TextView actionText;
    private View useButton;
    Refreshable callback;
    Mobble mobble;
    /**
     * Holds the SafeMediaPlayer created from a raw resource in the constructor.
     */
    SafeMediaPlayer typeface;

    /**
     * Scans the food list in order and stops at the first item of kind 29 with a positive
     * quantity. Items of that kind with zero stock are skipped, and an exhausted iterator leaves
     * foodItem null.
     */
    public final void updateFoodChoice() {
        Context context = this.context;
        Iterator<FoodItem> iterator = FoodItem.getAllFoods().iterator();
        FoodItem foodItem;
        // Look for an owned food item of kind 29
        do {
            if (!iterator.hasNext()) {
                foodItem = null;
                break;
            }
            foodItem = iterator.next();
        } while (foodItem.kindId != 29 || foodItem.quantity <= 0);
        if (foodItem != null) {
            this.actionText.setText(2131296833);
            // Shows the owned stock as "x" plus the quantity, for example "x3", and hides the
            // price icon used in the shop state.
            this.quantityText.setText("x" + foodItem.quantity);
            this.quantityText.setVisibility(View.VISIBLE);
            this.icon.setVisibility(View.GONE);
            this.useButton.setOnClickListener(new FoodClickListener(this, foodItem));
        } else {
            // No food left: the button offers the shop, with the price and its icon in place of
            // the quantity, and the dialog stays open.
            this.actionText.setText(2131296834);
            // The fixed price "5" is shown beside the icon made visible below.
            this.countText.setText("5");
            this.countText.setVisibility(View.VISIBLE);
            this.icon.setVisibility(View.VISIBLE);
            this.quantityText.setVisibility(View.GONE);
            this.useButton.setOnClickListener(new ShopClickListener(this));
        }
    }

    public FoodDialog(Context context, Mobble mobble, Refreshable refreshable) {
        super(context, (byte)0);
        this.callback = refreshable;
        this.mobble = mobble;
        this.typeface = SafeMediaPlayer.create(context, 2131034139);
        ImageCache imageCache = MobbleApplication.getInstance().getTaskRunner();
        View view = View.inflate(context, 2130903156, null);
        this.setContentView(view);
        ImageView imageView = (ImageView)view.findViewById(2131100272);
        ProgressBar progressBar = (ProgressBar)view.findViewById(2131099845);
        this.icon = (ImageView)view.findViewById(2131100276);
        this.icon.setVisibility(View.GONE);
        // Loads the food picture under the cache key "food_29", passing the progress bar along
        // with the image view.
        ImageLoader.loadImage(imageView, progressBar, AssetUrls.foodUrl(29), "food_29", imageCache);
        TextView titleText = (TextView)view.findViewById(2131100269);
        this.countText = (TextView)view.findViewById(2131100275);
        this.countText.setVisibility(View.GONE);
        ViewHelper.applyFonts((ViewGroup)view, context);
        this.quantityText = (TextView)view.findViewById(2131100194);
        this.quantityText.setVisibility(View.GONE);
        // Opaque black text with the shadow removed, since a zero radius clears it. These are set
        // after ViewHelper.applyFonts, so they are the last styles applied to the quantity view.
        this.quantityText.setTextColor(-16777216);
        this.quantityText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        this.countText.setTextColor(-8855);
        this.subtitleText = (TextView)view.findViewById(2131100270);
        // The title is formatted with the Mobble's name and status text, then upper-cased as a
        // whole.
        titleText.setText(context.getString(2131296830, new Object[]{mobble.mName, Mobble.getStatusText(mobble, context)}).toUpperCase());
        this.subtitleText.setText(context.getString(2131296831, new Object[]{Mobble.getStatusText(mobble, context)}));
        this.actionText = (TextView)view.findViewById(2131100273);
        this.useButton = view.findViewById(2131100271);
        // The positive button opens the wallpaper screen for this Mobble; the negative button gets
        // no listener.
        this.setPositiveButtonResource(2131296832, new WallpaperClickListener(this, context, mobble));
        this.setNegativeButtonResource(2131296319, null);
        // Must run after every view field above is assigned, because it writes to actionText,
        // quantityText, countText, icon and useButton.
        this.updateFoodChoice();
    }
}
