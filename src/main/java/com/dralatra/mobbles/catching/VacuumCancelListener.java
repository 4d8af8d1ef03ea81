/*
 * When the invite-help dialog is cancelled, this shows again the vacuum zone dialog that
 * VacuumHelpClickListener dismissed.
 */
package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

final class VacuumCancelListener
implements DialogInterface.OnCancelListener {
    final VacuumHelpClickListener listener;

    VacuumCancelListener(VacuumHelpClickListener vacuumHelpClickListener) {
        this.listener = vacuumHelpClickListener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.listener.zone.show();
    }
}
