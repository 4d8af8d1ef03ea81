/*
 * TimerTask whose only action is calling showBanner on the owner view.
 */
package com.dralatra.mobbles.fight;

import java.util.TimerTask;

final class RoundStartTask extends TimerTask {
    final FightScreenView owner;

    RoundStartTask(FightScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
		owner.showBanner();
    }
}
