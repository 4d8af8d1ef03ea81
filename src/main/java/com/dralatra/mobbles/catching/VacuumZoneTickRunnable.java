/*
 * Expiry action installed by VacuumZone; each run only calls resetCooldown on the shared
 * TimerPrefs instance.
 */
package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.core.TimerPrefs;

final class VacuumZoneTickRunnable
implements Runnable {
    final VacuumZone zone;

    VacuumZoneTickRunnable(VacuumZone vacuumZone) {
        this.zone = vacuumZone;
    }

    @Override
    public final void run() {
        TimerPrefs.getInstance().resetCooldown();
    }
}
