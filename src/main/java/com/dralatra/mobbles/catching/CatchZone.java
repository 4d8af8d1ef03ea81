/*
 * Zone dialog for the catch zone, with a load cost of 15; running its expiry action sets a flag in
 * TimerPrefs.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.ViewHelper;

public final class CatchZone
extends ZoneDialog {
    public CatchZone(Handler handler, Context context, boolean active) {
        super(handler, context, active, 15, R.drawable.radar_bouton_catchzone_on, R.drawable.radar_bouton_catchzone_off, context.getString(2131296468), context.getString(2131296467));
        this.onExpire = new CatchZoneTickRunnable(this);
        if (!active) {
            // Replaces the generic "Load for 15 " text set by ZoneDialog with a formatted string
            // holding the cost, then appends the mobdoll icon again, because setText replaced the
            // earlier text and its icon.
            this.costText.setText(context.getString(2131296469, new Object[]{this.loadCost}));
            ViewHelper.appendImage(this.costText, BitmapFactory.decodeResource(context.getResources(), R.drawable.shop_icone_mobdoll_27x27));
        }
    }

    @Override
    public final String getZoneType() {
        return "catchZone";
    }
}
