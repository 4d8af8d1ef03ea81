package com.dralatra.mobbles.fight;

import java.util.TimerTask;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Circ;
import aurelienribon.tweenengine.equations.Linear;

/**
 * Runs on the Timer thread and starts the top badge and rotating frame intro.
 */
final class FadeInTask extends TimerTask {
    final FightScreenView owner;

    FadeInTask(FightScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
		owner.bannerIcon.hidden = true;
		// The badge is centred and starts at 1.1 scale, so it settles to 1 over 300 ms.
		owner.topBadge.setPosition(owner.scaledWidth / 2
				- owner.topBadge.getScaledWidth() / 2, owner.scaledHeight / 2
				- owner.topBadge.getScaledHeight() / 2);
		owner.topBadge.setScale(1.1f);

		// The frame starts transparent at normal scale before the sequence below.
		owner.frameTop.setAlpha(0);
		owner.frameTop.setScale(1f);
		// fade in once, then rotate endlessly; both start together (a timeline refuses the
		// endless one, so each goes to the manager on its own)
		Tween.to(owner.frameTop, 4, 300).ease(Linear.INOUT)
				.target(255).setCallback(owner.callback)
				.start(owner.tweenManager);
		Tween.to(owner.frameTop, 6, 6000).ease(Linear.INOUT)
				.target(360f).repeat(-1, 0)
				.start(owner.tweenManager);
		owner.topBadge.hidden = false;
		owner.updateSize();

		Tween.to(owner.topBadge, 5, 300).ease(Circ.OUT)
				.target(1f)
				.start(owner.tweenManager);
    }
}
