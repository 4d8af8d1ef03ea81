/*
 * List adapter that renders each FightItem as a grid row with its icon, name, description, round
 * count and quantity, all in the coaster font. The round label depends on nbRounds: it is hidden
 * for 1, shows the until_ko text for -2 and shows a formatted count for anything else. Only the
 * last row hides its separator. Views are recycled through convertView, so every visibility is set
 * explicitly in each branch.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.R;

import java.util.ArrayList;

public final class FightRoundAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FightItem> items;
    private int limit;
    Typeface typeface;

    public FightRoundAdapter(Context context, ArrayList<FightItem> items, int limit) {
        this.context = context;
        this.items = items;
        // The font is loaded once per adapter and reused for every row.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/coaster.ttf");
        this.limit = limit;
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

        // Inflate only when no recycled view is given.
        if (convertView == null) {
            innerView = View.inflate(this.context, R.layout.item_grid_item, null);
        }

        ImageView icon = (ImageView) innerView.findViewById(R.id.grid_item_imageview);
        ImageView separator = (ImageView) innerView.findViewById(R.id.item_separator);
        TextView txtName = (TextView) innerView.findViewById(R.id.item_name);
        TextView txtDesc = (TextView) innerView.findViewById(R.id.item_description);
        TextView txtRounds = (TextView) innerView.findViewById(R.id.item_rounds);
        TextView txtQuantity = (TextView) innerView.findViewById(R.id.item_quantity);

        icon.setImageResource(FightItem.iconResources.get(f.staticIdentifier));
        txtName.setText(f.mName);
        txtDesc.setText(f.getDescription());

        // INVISIBLE rather than GONE, so the label keeps its space and rows stay aligned.
        if (f.nbRounds == 1) {
            txtRounds.setVisibility(View.INVISIBLE);
        } else if (f.nbRounds == -2) {
            txtRounds.setVisibility(View.VISIBLE);
            txtRounds.setText(context.getString(R.string.until_ko));
        } else {
            txtRounds.setVisibility(View.VISIBLE);
            txtRounds.setText(context.getString(R.string.for_x_rounds, f.nbRounds));
        }

        txtQuantity.setText("x" + this.items.get(position).quantity);

        txtQuantity.setTypeface(this.typeface);
        txtName.setTypeface(this.typeface);
        txtDesc.setTypeface(this.typeface);
        txtRounds.setTypeface(this.typeface);

        // Example: with 4 items only position 3 hides its separator, using GONE so it takes no
        // space; the others set VISIBLE because a recycled view may come from a former last row.
        if (position == this.items.size() - 1) {
            separator.setVisibility(View.GONE);
        } else {
            separator.setVisibility(View.VISIBLE);
        }

        return innerView;
    }
}
