package com.dralatra.mobbles.catching;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.dralatra.mobbles.util.ViewHelper;

/**
 * Catch zone with a load cost of 15. It runs no countdown in either state.
 */
public final class CatchZone
extends ZoneDialog {
    public CatchZone(Handler handler, Context context, boolean active) {
        super(handler, context, active, 15, 2130838032, 2130838031, context.getString(2131296468), context.getString(2131296467));
        this.onExpire = new CatchZoneTickRunnable(this);
        if (!active) {
            // Replaces the base "Load for" text with a formatted string for the cost, then adds
            // the coin icon.
            this.costText.setText(context.getString(2131296469, new Object[]{this.loadCost}));
            ViewHelper.appendImage(this.costText, BitmapFactory.decodeResource(context.getResources(), 2130838092));
        }
    }

    @Override
    public final String getZoneType() {
        return "catchZone";
    }
}
