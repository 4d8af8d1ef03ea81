package com.dralatra.mobbles.fight;

import java.util.TimerTask;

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
		owner.topBadge.setPosition(owner.screenWidth / 2
				- owner.topBadge.getScaledWidth() / 2, owner.screenHeight / 2
				- owner.topBadge.getScaledHeight() / 2);
		owner.topBadge.setScale(1.1f);

		// The frame starts transparent at normal scale before the sequence below.
		owner.frameTop.setAlpha(0);
		owner.frameTop.setScale(1f);
		// fade in once, then rotate endlessly
		aurelienribon.tweenengine.i.b(new aurelienribon.tweenengine.a_2[]{
				aurelienribon.tweenengine.d.a(owner.frameTop, 4, 300, aurelienribon.tweenengine.a.m.a)
						.a(255).b(owner.callback).d(),
				aurelienribon.tweenengine.d.a(owner.frameTop, 6, 6000, aurelienribon.tweenengine.a.m.a)
						.a(360f).b(-1, 0).d()})
				.a(owner.tweenManager);
		owner.topBadge.hidden = false;
		owner.updateSize();

		aurelienribon.tweenengine.d.a(owner.topBadge, 5, 300, aurelienribon.tweenengine.a.i.b)
				.a(1f)
				.a(owner.tweenManager);
    }
}
