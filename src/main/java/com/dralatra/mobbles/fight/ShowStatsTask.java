/*
 * TimerTask that hides centerIcon and titleLabel and slides the opponent's badge and three labels
 * in from the left. Each one is placed one badge width left of the screen, tweened over 500 ms
 * with a cubic ease-out, then unhidden. The badge ends at 0, the name and message labels at 20 dp,
 * and the health label at a padding that depends on the mobble's level.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;

import java.util.TimerTask;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;

final class ShowStatsTask extends TimerTask {
    final FightScreenView owner;
    private final Mobble mobble;

    ShowStatsTask(FightScreenView owner, Mobble mobble) {
        this.owner = owner;
        this.mobble = mobble;
    }

    @Override
    public void run() {
        owner.centerIcon.hidden = true;
        owner.titleLabel.hidden = true;
        // Every piece starts at minus the badge width, so all of them begin fully off screen on
        // the left.
        owner.opponentNameLabel.setPosition(-owner.bottomBadge.getScaledWidth(),
				(int) (20 * MobbleApplication.screenDensity));
        // Its y is taken from the name label's y, so the name label must be positioned first.
        owner.opponentMessageLabel.setPosition(-owner.bottomBadge.getScaledWidth(),
        		owner.opponentNameLabel.y + owner.opponentNameLabel.getScaledHeight() + 5.0f);
        owner.opponentHealthLabel.setPosition(-owner.bottomBadge.getScaledWidth(),
				(int) (200 * MobbleApplication.screenDensity));
        owner.bottomBadge.setPosition(-owner.bottomBadge.getScaledWidth(), 0);
        Tween.to(owner.bottomBadge, 1, 500).ease(Cubic.OUT)
        		.target(0)
        		.start(owner.tweenManager);
        Tween.to(owner.opponentNameLabel, 1, 500).ease(Cubic.OUT)
        		.target((int) (20 * MobbleApplication.screenDensity))
        		.start(owner.tweenManager);
        Tween.to(owner.opponentMessageLabel, 1, 500).ease(Cubic.OUT)
        		.target((int) (20 * MobbleApplication.screenDensity))
        		.start(owner.tweenManager);
        // Example: at density 1.5, a level 9 mobble gets 60 px and a level 12 mobble gets 46 px,
        // since 46.5 is truncated by the cast.
        int healthPadding = 0;
        if (mobble.getLevel() < 10) {
        	healthPadding = (int) (40 * MobbleApplication.screenDensity);
        } else {
        	healthPadding = (int) (31 * MobbleApplication.screenDensity);
        }
        Tween.to(owner.opponentHealthLabel, 1, 500).ease(Cubic.OUT)
        		.target(healthPadding)
        		.start(owner.tweenManager);
        owner.bottomBadge.hidden = false;
        owner.opponentNameLabel.hidden = false;
        owner.opponentMessageLabel.hidden = false;
        owner.opponentHealthLabel.hidden = false;
    }
}
