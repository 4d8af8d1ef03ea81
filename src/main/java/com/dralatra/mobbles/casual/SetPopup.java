/*
 * Shows an InfoPopup for a MobbleSet with a fixed message. It replaces the null image with the
 * bitmap the application's task runner returns for the set's label, and swaps in another player,
 * which show then starts.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class SetPopup extends InfoPopup
{
    public SetPopup(final Context context, final MobbleSet mobbleSet, final ImageCache imageCache) {
        super(context, context.getString(2131296426), null, imageCache);
        final Bitmap bitmap = ((MobbleApplication)context.getApplicationContext()).getTaskRunner().getBitmap(mobbleSet.getLabel());
        this.image.setImageBitmap(bitmap);
        this.animation = SafeMediaPlayer.create(context, 2131034213);
    }
}
