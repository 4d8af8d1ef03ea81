package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.LoadListener;
import com.dralatra.mobbles.util.StartupChecks;

/**
 * Listens to a mobble load for the fight screen. Each progress fraction goes to a
 * FightProgressTask on the UI thread. When the load completes, the mobble is reset and saved, the
 * info dialog closes, app data is refreshed and the finish is posted.
 */
final class FightResultListener implements LoadListener {

    FightResultListener(FightStartRunnable startTask) {
        battle = startTask;
        finished = false;
    }

    final FightStartRunnable battle;
    /**
     * Set by FightProgressTask after the first nonzero progress so that the cooldown starts only
     * once.
     */
    boolean finished;

    @Override
    public final void onLoaded(Mobble mobble) {
        // The eclosion time and state change before saveToDatabase, so the saved mobble carries
        // time 0 and state 1.
        mobble.mTimeEclosion = 0L;
        mobble.setState(1);
        NewFightMobblesActivity fightActivity = battle.activity;
        mobble.saveToDatabase();
        battle.activity.infoDialog.dismiss();
        MobbleApplication.getInstance().refreshMobbles();
        StartupChecks.runOrphanAndOrderChecks(battle.activity);
        MobbleApplication.loadCount = mobble.mCurrentWallId;
        // The finish is posted to handler4 instead of running here, so it runs on that handler's
        // thread after onLoaded returns.
        battle.activity.handler4.post(new FightFinishTask(this));
        
    }

    @Override
    public final void onProgress(float f) {
        battle.activity.runOnUiThread(new FightProgressTask(this, f));
    }

}
