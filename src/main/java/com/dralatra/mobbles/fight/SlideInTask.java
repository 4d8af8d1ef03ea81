/*
 * TimerTask that places opponentIcon at the right edge, 30 px above the top, and tweens it over
 * one second with a cubic ease-out toward scaledWidth minus its width, so its right side lines up
 * with the view's right edge. The icon is unhidden after the tween starts.
 */
package com.dralatra.mobbles.fight;

import java.util.TimerTask;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;

final class SlideInTask extends TimerTask {
    final FightScreenView owner;

    SlideInTask(FightScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
		owner.opponentIcon.setPosition(owner.scaledWidth, -30);
		Tween.to(owner.opponentIcon, 1, 1000).ease(Cubic.OUT)
				.target(owner.scaledWidth - owner.opponentIcon.getScaledWidth())
				.start(owner.tweenManager);
    	owner.opponentIcon.hidden = false;
    }
}
