/*
 * Action-button handler of an inactive VacuumZone. It swaps the zone dialog for a dialog
 * explaining the invite offer, whose button starts the invite flow.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dralatra.mobbles.ui.BaseDialog;

final class VacuumHelpClickListener
implements View.OnClickListener {
    final VacuumZone zone;
    private final Context context;
    private final Handler handler;

    VacuumHelpClickListener(VacuumZone vacuumZone, Context context, Handler handler) {
        this.zone = vacuumZone;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        BaseDialog baseDialog = new BaseDialog(this.zone.activityContext, (byte)0);
        baseDialog.fullWidthButtons = true;
        // The first line of the title names the invite goal, 20 or 2 in test mode, and a second
        // string follows on a new line.
        baseDialog.setTitle(String.valueOf(this.context.getString(2131297095, new Object[]{ZoneDialog.inviteGoal})) + "\n" + this.context.getString(2131297096));
        baseDialog.setPositiveButtonResource(2131297097, new VacuumConfirmClickListener(this, this.handler));
        // The zone is dismissed before the help dialog shows; the cancel listener set below brings
        // it back if the user backs out.
        this.zone.dismiss();
        baseDialog.show();
        baseDialog.setOnCancelListener(new VacuumCancelListener(this));
    }
}
