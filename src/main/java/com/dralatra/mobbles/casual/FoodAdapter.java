/*
 * Feeds a grid of food items six at a time. loadPage fetches the full list from
 * FoodItem.getAllFoods on its first call only, copies one page's slice into items and notifies the
 * view. getView then binds each item to a recycled or newly inflated row with its scaled image,
 * energy icon, quantity and satiety. An item with kindId 0 becomes a shop entry handled by
 * FoodShopClickListener, and every other item gets a FoodDragStartListener built with a vibrator
 * helper. getItem and getItemId return null and 0, so callers read items directly.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.util.VibratorHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

public final class FoodAdapter extends BaseAdapter
{
    /**
     * The complete food list; filled on the first loadPage and reused for later pages unless
     * firstLoad is set true again.
     */
    public ArrayList<FoodItem> allItems;
    public int currentPage;
    Context context;
    public boolean firstLoad;
    private ImageCache imageLoader;
    /**
     * The slice shown now; getCount and getView read only this list.
     */
    public ArrayList<FoodItem> items;
    MobbleSceneView listener;
    private Typeface typeface;
    
    public FoodAdapter(final Context context, final ImageCache imageLoader, final MobbleSceneView listener) {
        super();
        this.firstLoad = true;
        this.currentPage = 0;
        this.context = context;
        this.imageLoader = imageLoader;
        this.typeface = MActivity.getCoasterTypeface(context);
        this.listener = listener;
        this.items = new ArrayList<FoodItem>();
        this.allItems = new ArrayList<FoodItem>();
    }
    
    // Shows the six items of the given page
    public final void loadPage(final int n) {
        this.items.clear();
        if (this.firstLoad) {
            this.allItems = FoodItem.getAllFoods();
            this.firstLoad = false;
        }
        // Page n covers indexes 6n to 6n+5; e.g. n = 2 with 14 foods adds only indexes 12 and 13,
        // and a negative n or a page past the end leaves items empty.
        for (int i = n * 6; i < 6 * (n + 1); ++i) {
            if (i >= 0 && i < this.allItems.size()) {
                this.items.add(this.allItems.get(i));
            }
        }
        this.notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return this.items.size();
    }
    
    @Override
    public final Object getItem(final int n) {
        return null;
    }
    
    @Override
    public final long getItemId(final int n) {
        return 0L;
    }
    
    @Override
    public final View getView(final int position, View row, final ViewGroup viewGroup) {
        final FoodItem foodItem = this.items.get(position);
        // A recycled view has its visibility and listeners reset below for the item it now shows.
        if (row == null) {
            row = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130903144, null);
        }
        float scale;
        // Screens with density below 1.0 load food bitmaps at half scale.
        if (MobbleApplication.screenDensity < 1.0f) {
            scale = 0.5f;
        }
        else {
            scale = 1.0f;
        }
        final Bitmap scaledBitmap = this.imageLoader.getScaledBitmap("food_" + foodItem.kindId, scale);
        final ImageView energyIcon = (ImageView)row.findViewById(2131100192);
        int imageResource;
        // Items with any sleep energy show the sleep icon, all others the hunger icon.
        if (foodItem.energySleep > 0) {
            imageResource = R.drawable.icone_sommeil_25x25;
        }
        else {
            imageResource = R.drawable.icone_faim_25x25;
        }
        energyIcon.setImageResource(imageResource);
        final ImageView foodImage = (ImageView)row.findViewById(2131100190);
        foodImage.setAdjustViewBounds(true);
        foodImage.setImageBitmap(scaledBitmap);
        final TextView quantityText = (TextView)row.findViewById(2131100194);
        quantityText.setText("x" + foodItem.quantity);
        quantityText.setTypeface(this.typeface);
        final TextView satietyText = (TextView)row.findViewById(2131100193);
        satietyText.setTypeface(this.typeface);
        // Satiety is shown divided by ten with integer division, so 25 shows as +2.
        satietyText.setText("+" + foodItem.energySatiety / 10);
        row.setPadding(5, 5, 5, 15);
        // The shop entry hides its counters and icon; clearing the touch listener stops a recycled
        // row from keeping a drag listener from a food item.
        if (foodItem.kindId == 0) {
            this.imageLoader.getResourceBitmap(R.drawable.bouton_plus_83x87);
            satietyText.setVisibility(View.GONE);
            quantityText.setVisibility(View.GONE);
            energyIcon.setVisibility(View.GONE);
            row.setOnTouchListener(null);
            row.setOnClickListener(new FoodShopClickListener(this));
        }
        else {
            quantityText.setVisibility(View.VISIBLE);
            satietyText.setVisibility(View.VISIBLE);
            energyIcon.setVisibility(View.VISIBLE);
            // Clearing the click listener and clickability keeps a row recycled from the shop
            // entry from acting as a shop button; a new VibratorHelper is made on each bind.
            row.setOnClickListener(null);
            row.setClickable(false);
            row.setOnTouchListener(new FoodDragStartListener(this, new VibratorHelper((Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE)), foodItem));
        }
        return row;
    }
}
