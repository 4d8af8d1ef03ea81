/*
 * Attached by MobbleInfoClickListener to the wishlist dialog. When that dialog closes, it shows
 * the conclusion tutorial through Tuto, reaching the activity and its handler through the parent
 * listener.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.Tuto;

final class OnDismissTutoListener
implements DialogInterface.OnDismissListener {
    final MobbleInfoClickListener parent;

    OnDismissTutoListener(MobbleInfoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Tuto.show(this.parent.activity, this.parent.activity.handler3,
                Tuto.showedConclusion, null);
    }
}
