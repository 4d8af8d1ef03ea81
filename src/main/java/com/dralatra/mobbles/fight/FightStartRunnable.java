/*
 * Runnable that starts catching the opponent mobble. It switches to ambient sound, shows a wait
 * dialog on the UI thread and makes sure a wallpaper without a mobble exists. It then builds a
 * CatchMobbleLoader with a FightResultListener, stores it in the activity's catchLoader,
 * configures it and starts it.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.util.CatchMobbleLoader;

final class FightStartRunnable implements Runnable {
    final NewFightMobblesActivity activity;

    FightStartRunnable(NewFightMobblesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.switchToAmbientSound();
        // Dialogs must be shown on the UI thread, so the dialog is built by a separate runnable
        // posted there.
        this.activity.runOnUiThread(new ShowWaitDialogRunnable(this));
        // make sure we have some wallpaper
        ShopItem wall = Wallpaper.getFirstWithoutMobble();
        // When no free wallpaper exists, a new unlocked one with kindId 17 is inserted and used,
        // so wall is never null below.
        if (wall == null) {
            Wallpaper wallpaper = new Wallpaper();
            wallpaper.kindId = 17;
            wallpaper.unlocked = true;
            Wallpaper.insert(wallpaper);
            wall = wallpaper;
        }
        this.activity.catchLoader =
                new CatchMobbleLoader(this.activity, this.activity.appComponent,
                        this.activity.mobbleOnMapId, this.activity.opponentMobble.mobble.mUuid,
                        new FightResultListener(this));
        // These three fields are assigned between construction and start().
        this.activity.catchLoader.preMobbleUdid = this.activity.opponentMobbleUdid;
        this.activity.catchLoader.wallpaperId = wall.mId;
        this.activity.catchLoader.catching = true;
        this.activity.catchLoader.start();

    }
}
