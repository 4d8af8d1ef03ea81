/*
 * Queues a SetPopup for the first set in the list, using the activity's bitmap cache, then shows
 * the outfits tutorial through Tuto with 6000 and no dismiss listener.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.MobbleSet;

import java.util.ArrayList;

final class OutfitsRunnable
implements Runnable {
    final MobbleActivity activity;
    private final ArrayList outfits;

    OutfitsRunnable(MobbleActivity activity, ArrayList<MobbleSet> outfits) {
        this.activity = activity;
        this.outfits = outfits;
    }

    @Override
    public final void run() {
        // The list needs at least one set, since get(0) on an empty ArrayList throws
        // IndexOutOfBoundsException; later entries are never shown.
        this.activity.addPopup(
                new SetPopup(this.activity, (MobbleSet) this.outfits.get(0),
                        this.activity.bitmapCache));
        Tuto.show(this.activity, this.activity.handler3,
                Tuto.showedOutfitsTuto, 6000, null);
    }
}
