/*
 * Shows an InfoPopup for a mobble's wallpaper with a fixed message. The image is the task runner's
 * bitmap for the shop key that Wallpaper.getShopKeyFor returns for the mobble's mWallIdForItsKind,
 * and the player is swapped before show starts it.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class WallpaperPopup extends InfoPopup
{
    public WallpaperPopup(final Context context, final Mobble mobble, final ImageCache imageCache) {
        super(context, context.getString(2131296428), null, imageCache);
        final Bitmap bitmap = ((MobbleApplication)context.getApplicationContext()).getTaskRunner().getBitmap(Wallpaper.getShopKeyFor(mobble.mWallIdForItsKind));
        this.image.setImageBitmap(bitmap);
        this.animation = SafeMediaPlayer.create(context, 2131034213);
    }
}
