package com.dralatra.mobbles.fight;

import java.util.TimerTask;

final class SlideInTask extends TimerTask {
    final FightScreenView owner;

    SlideInTask(FightScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
		// The icon starts just past the right edge and tweens in until it sits flush with that
		// edge.
		owner.opponentIcon.setPosition(owner.screenWidth, -30);
		aurelienribon.tweenengine.d.a(owner.opponentIcon, 1, 1000, aurelienribon.tweenengine.a.o.b)
				.a(owner.screenWidth - owner.opponentIcon.getScaledWidth())
				.a(owner.tweenManager);
    	owner.opponentIcon.hidden = false;
    }
}
