/*
 * start builds a Wallpaper record and hands it to bindView with this object as the listener.
 * onSuccess and onFailure both end in the same callback.onClick(null, 0), so the caller cannot
 * tell them apart. onProgress is ignored, so the caller sees no progress.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.content.DialogInterface;

import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * Sets up a new empty room for a won egg: wallpaper 17, as in WallpaperDialog, but claimed as a
 * slot-machine prize, so no crystals are taken. The callback runs once the room is stored, or
 * once that failed, so the caller's flow goes on either way.
 */
public final class WallpaperSetup implements ShopItemListener2 {
    private final Context context;
    private final ImageCache imageCache;
    private final DialogInterface.OnClickListener callback;

    public WallpaperSetup(Context context, ImageCache imageCache, DialogInterface.OnClickListener callback) {
        this.context = context;
        this.imageCache = imageCache;
        this.callback = callback;
    }

    public final void start() {
        Wallpaper room = new Wallpaper();
        room.mId = 17;
        room.kindId = 17;
        room.mIsBundled = true;
        // Downloads the room's images, then claims it from the server; initialize stores it.
        room.bindView(context, imageCache, this);
    }

    @Override
    public final void onSuccess(ShopItem item) {
        // The callback gets a null dialog and button 0, so it must not rely on either.
        callback.onClick(null, 0);
    }

    @Override
    public final void onFailure() {
        callback.onClick(null, 0);
    }

    @Override
    public final void onProgress(float progress) {
    }
}
