/*
 * Expiry action installed by CatchZone; each run only calls enableFlag on the shared TimerPrefs
 * instance.
 */
package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.core.TimerPrefs;

final class CatchZoneTickRunnable
implements Runnable {
    final CatchZone zone;

    CatchZoneTickRunnable(CatchZone catchZone) {
        this.zone = catchZone;
    }

    @Override
    public final void run() {
        TimerPrefs.getInstance().enableFlag();
    }
}
