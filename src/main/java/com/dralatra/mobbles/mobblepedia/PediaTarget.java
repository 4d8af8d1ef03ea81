/*
 * Picasso target that sets a loaded bitmap on a grid ImageView only if the view still carries the
 * tag it was created for. getView tags each image with "pedia_<kindId>" before loading, so a view
 * recycled for another kind is left untouched. Failures and placeholders do nothing.
 */
package com.dralatra.mobbles.mobblepedia;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class PediaTarget implements Target {
    final MobblePediaAdapter adapter;
    private final ImageView view;
    private final String tag;

    PediaTarget(MobblePediaAdapter adapter, ImageView view, String tag) {
        this.adapter = adapter;
        this.view = view;
        this.tag = tag;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // skip if the view has been recycled for another Mobble
        if (this.view.getTag() != null && !this.view.getTag().equals(this.tag)) return;



        this.view.setImageBitmap(bitmap);

    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }

}
