/*
 * Picasso callback for one grid thumbnail download. On success it copies the bitmap now shown in
 * the ImageView into the app's cache under the cell's tag, so later binds skip the network. It
 * then applies the ownership tint for the Mobble at the stored position. Failures are ignored.
 */
package com.dralatra.mobbles.mobblepedia;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

final class PediaImageCallback implements Callback {
    final MobblePediaAdapter adapter;
    private final ImageView view;
    private final String tag;
    private final int position;

    PediaImageCallback(MobblePediaAdapter adapter, ImageView view, String tag, int position) {
        this.adapter = adapter;
        this.view = view;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public final void onSuccess() {
        // Picasso has just set the loaded image as the view's drawable, and this cast expects it
        // to be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) this.view.getDrawable()).getBitmap();
        this.adapter.activity.appComponent.saveResource(this.tag, bitmap, 1.0f);
        String.format(" bitmap size %sx%s)", new Object[]{Integer.valueOf(bitmap.getWidth()), Integer.valueOf(bitmap.getHeight())});
        MobblePediaActivity.applyOwnedFilter(this.view, this.adapter.mobbles.get(this.position).mKindId);
    }

    // do nothing
    @Override
    public final void onError() {
    }
}
