/*
 * When its dialog is dismissed, records in Tuto that the coeurs are unlocked, points a help arrow
 * at the hug button with argument 2, and refreshes the controls so they match the new flag.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;

final class CoeurUnlockDismissListener
implements DialogInterface.OnDismissListener {
    final MobbleActivity activity;

    CoeurUnlockDismissListener(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Tuto.unlockedCoeurs.value = true;
        this.activity.showArrowHelp(
                this.activity.findViewById(R.id.hugButton), 2);
        this.activity.refreshControls();
    }
}
