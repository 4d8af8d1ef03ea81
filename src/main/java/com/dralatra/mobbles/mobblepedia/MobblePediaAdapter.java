/*
 * Feeds the Mobblepedia grid from the activity's Mobble list, one cell per entry, with each cell's
 * image keyed "pedia_<kindId>". A bitmap already in the app's cache is set directly. Otherwise
 * Picasso downloads the thumbnail, and PediaImageCallback caches it and applies the ownership
 * tint. Every cell's click starts an info request through MobbleClickListener.
 */
package com.dralatra.mobbles.mobblepedia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.AssetUrls;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public final class MobblePediaAdapter extends BaseAdapter {
    final MobblePediaActivity activity;
    private Context context;
    ArrayList<Mobble> mobbles;

    public MobblePediaAdapter(MobblePediaActivity activity, Context context, ArrayList<Mobble> mobbles) {
        this.activity = activity;
        this.context = context;
        this.mobbles = mobbles;
    }

    @Override
    public final int getCount() {
        return this.mobbles.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for every position; other classes read the Mobble from mobbles by position
        // instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a cell only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.cell_mobblepedia, null);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.mobble_img);

        final String tag = "pedia_"+ mobbles.get(position).mKindId;

        // The tag is set before any load so a later image callback can tell whether the view now
        // belongs to another kind.
        image.setTag(tag);

        Target target = new PediaTarget(this, image, tag);

        if (this.activity.appComponent.isCached(tag)) {
            // A recycled view may still have a Picasso download pending for its previous kind,
            // which would otherwise overwrite the cached image set next.
            Picasso.with(this.context).cancelRequest(image);
            image.setImageBitmap(this.activity.appComponent.getBitmap(tag));
            MobblePediaActivity.applyOwnedFilter(image, mobbles.get(position).mKindId);
        }
        else {
            Picasso.with(this.context).load(AssetUrls.thumbnailUrl(mobbles.get(position).mKindId)).into(image, new PediaImageCallback(this, image, tag, position));
        }

        // The listener is replaced on each bind so a recycled cell's click uses its current
        // position.
        convertView.setOnClickListener(new MobbleClickListener(this, position));

        return convertView;
    }
}
