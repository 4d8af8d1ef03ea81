/*
 * Expiry action installed by RadarZone; each run only calls startTimer on the shared TimerPrefs
 * instance.
 */
package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.core.TimerPrefs;

final class RadarZoneTickRunnable
implements Runnable {
    final RadarZone zone;

    RadarZoneTickRunnable(RadarZone radarZone) {
        this.zone = radarZone;
    }

    @Override
    public final void run() {
        TimerPrefs.getInstance().startTimer();
    }
}
