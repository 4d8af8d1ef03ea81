/*
 * Zone dialog for the radar zone, with a load cost of 15; its expiry action starts the TimerPrefs
 * timer. An active zone counts down the timer's remaining time in its title, while an inactive one
 * shows its price.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.TimerPrefs;
import com.dralatra.mobbles.util.ViewHelper;

public final class RadarZone
extends ZoneDialog {
    public RadarZone(Handler handler, Context context, boolean active) {
        super(handler, context, active, 15, R.drawable.radar_bouton_vision_on, R.drawable.radar_bouton_vision_off, context.getString(2131296471), context.getString(2131296470));
        this.onExpire = new RadarZoneTickRunnable(this);
        if (active) {
            String format = context.getResources().getString(2131296471);
            TimerPrefs.getInstance();
            // Milliseconds become whole seconds by integer division, so 90500 ms remaining starts
            // the countdown at 90.
            this.startCountdown(format, (int)(TimerPrefs.getTimerRemaining() / 1000L));
        } else {
            // The inactive title is formatted with the number 2, replacing the unformatted title
            // that ZoneDialog set.
            this.title.setText(context.getString(2131296470, new Object[]{2}));
            this.costText.setText(context.getString(2131296472, new Object[]{this.loadCost}));
            ViewHelper.appendImage(this.costText, BitmapFactory.decodeResource(context.getResources(), R.drawable.shop_icone_mobdoll_27x27));
        }
    }

    @Override
    public final String getZoneType() {
        return "radarZone";
    }
}
