/*
 * Shows an InfoPopup for an Exercise item with a fixed message. It replaces the null image with
 * the bitmap the application's task runner returns for the item key, and swaps in a different
 * player, which show then starts.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Exercise;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class ItemPopup extends InfoPopup
{
    public ItemPopup(final Context context, final Exercise exercise, final ImageCache imageCache) {
        super(context, context.getString(2131296427), null, imageCache);
        final Bitmap bitmap = ((MobbleApplication)context.getApplicationContext()).getTaskRunner().getBitmap(exercise.getItemKey());
        this.image.setImageBitmap(bitmap);
        this.animation = SafeMediaPlayer.create(context, 2131034213);
    }
}
