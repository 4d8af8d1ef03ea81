/*
 * Zone dialog for the vacuum item, with a load cost of 10; its expiry action resets the TimerPrefs
 * cooldown. When inactive it counts down the remaining cooldown and shows its price. If the stored
 * time is over a day old, it also shows an action button that leads to the friend-invite offer.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.TimerPrefs;
import com.dralatra.mobbles.util.ViewHelper;

public final class VacuumZone
extends ZoneDialog {
    public VacuumZone(Handler handler, Context context, boolean active) {
        super(handler, context, active, 10, R.drawable.radar_bouton_pile_on, R.drawable.radar_bouton_pile_off_0, context.getString(2131296475), context.getString(2131296476));
        this.onExpire = new VacuumZoneTickRunnable(this);
        if (!active) {
            String format = context.getResources().getString(2131296476);
            TimerPrefs.getInstance();
            // Cooldown milliseconds are truncated to whole seconds, so 3,725,400 ms starts at 3725
            // and first shows "1:02:05".
            this.startCountdown(format, (int)(TimerPrefs.getCooldownRemaining() / 1000L));
            this.costText.setText(context.getString(2131296477, new Object[]{this.loadCost}));
            ViewHelper.appendImage(this.costText, BitmapFactory.decodeResource(context.getResources(), R.drawable.shop_icone_mobdoll_27x27));
            TimerPrefs.getInstance();
            long lastInviteTime = MobbleApplication.preferences.getLong("XbhjEZIEjnEZIB", 0L);
            // The invite option is offered at most once a day
            boolean dayPassed = System.currentTimeMillis() - lastInviteTime > 86400000L;
            if (dayPassed) {
                this.actionButton.setVisibility(View.VISIBLE);
                this.actionButton.setOnClickListener(new VacuumHelpClickListener(this, context, handler));
            }
        }
    }

    @Override
    public final String getZoneType() {
        return "vacuum";
    }
}
