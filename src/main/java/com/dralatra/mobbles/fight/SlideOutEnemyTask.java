/*
 * TimerTask that places playerIcon just past the left edge with its bottom on the view's bottom.
 * It then tweens it over one second with a cubic ease-out to 30 dp left of zero, so that part
 * stays cut off, and shows it. Example: at density 2 the target is -60.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;

import java.util.TimerTask;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;

final class SlideOutEnemyTask extends TimerTask {
    final FightScreenView owner;

    SlideOutEnemyTask(FightScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
		owner.playerIcon.setPosition(-owner.playerIcon.getScaledWidth(), owner.scaledHeight - owner.playerIcon.getScaledHeight());
		Tween.to(owner.playerIcon, 1, 1000).ease(Cubic.OUT)
				.target(-(int) (30 * MobbleApplication.screenDensity))
				.start(owner.tweenManager);
    	owner.playerIcon.hidden = false;
    }
}
