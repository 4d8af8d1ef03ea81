package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;

import java.util.TimerTask;

final class SlideOutEnemyTask extends TimerTask {
    final FightScreenView owner;

    SlideOutEnemyTask(FightScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
		// The player icon starts fully off the left edge, bottom-aligned, then tweens to 30 dp
		// past that edge.
		owner.playerIcon.setPosition(-owner.playerIcon.getScaledWidth(), owner.screenHeight - owner.playerIcon.getScaledHeight());
		aurelienribon.tweenengine.d.a(owner.playerIcon, 1, 1000, aurelienribon.tweenengine.a.o.b)
				.a(-(int) (30 * MobbleApplication.screenDensity))
				.a(owner.tweenManager);
    	owner.playerIcon.hidden = false;
    }
}
