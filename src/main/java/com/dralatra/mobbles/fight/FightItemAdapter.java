/*
 * List adapter that shows each FightItem as an inventory cell, with its icon and an "x" quantity
 * label in the coaster font. Items whose level is above the threshold given at construction are
 * drawn locked and desaturated; the rest are drawn normally. Rows are recycled through
 * convertView, so both branches set the icon's look on every call. getItem and getItemId return
 * fixed placeholders, so callers cannot look items up through the adapter.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.ViewHelper;

import java.util.ArrayList;

public final class FightItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FightItem> items;
    /**
     * Items with a level strictly above this are shown locked; for example, with a threshold of 5,
     * level 6 is locked and level 5 is not.
     */
    private int imageThreshold;
    Typeface typeface;

    public FightItemAdapter(Context context, ArrayList<FightItem> items, int imageThreshold) {
        this.context = context;
        this.items = items;
        // The font is loaded once per adapter and shared by every row.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/coaster.ttf");
        this.imageThreshold = imageThreshold;
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * Always null; the adapter exposes no item objects.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        final FightItem f = this.items.get(position);
        View innerView = convertView;

        // Inflate only when there is no recycled view; otherwise the children of convertView are
        // reused.
        if (convertView == null) {
            innerView = View.inflate(this.context, R.layout.inventory_item, null);
        }

        ImageView icon = (ImageView) innerView.findViewById(R.id.item_icon);
        TextView txtQuantity = (TextView) innerView.findViewById(R.id.item_quantity);
        txtQuantity.setTypeface(this.typeface);
        txtQuantity.setTextColor(Color.BLACK);
        txtQuantity.setTextSize(10);

        icon.setPadding(10, 10, 10, 10);

        txtQuantity.setText("x" + items.get(position).quantity);

        if (f.getLevel() > this.imageThreshold) {
            // The locked branch decodes a new Bitmap from the same icon resource each time the row
            // is bound.
            Bitmap itemLocked = BitmapFactory.decodeResource(context.getResources(), FightItem.iconResources.get(f.staticIdentifier));
            ViewHelper.desaturateImage(icon);
            icon.setImageBitmap(itemLocked);
        } else {
            // Clears any colour filter the recycled view may still carry from a locked row.
            icon.clearColorFilter();
            icon.setImageResource(FightItem.iconResources.get(f.staticIdentifier));
        }

        return innerView;
    }
}
