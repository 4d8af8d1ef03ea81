/*
 * TimerTask that slides the player's side panel in from the right edge. It first places sideIcon
 * and the name, message and health labels just past the right edge, then tweens each over 500 ms
 * with a cubic ease-out to its resting spot, and finally unhides all four. Offsets are scaled by
 * screen density. The health label's padding depends on the mobble's level.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;

import java.util.TimerTask;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;

final class PositionPanelsTask extends TimerTask {
	final FightScreenView owner;
	private final Mobble mobble;

	PositionPanelsTask(FightScreenView owner, Mobble mobble) {
		this.owner = owner;
		this.mobble = mobble;
	}

	@Override
	public void run() {
		// Starts exactly at the right edge, so it is fully off screen; the y value aligns the
		// icon's bottom with the view's bottom.
		owner.sideIcon.setPosition(owner.scaledWidth, owner.scaledHeight - owner.sideIcon.getScaledHeight());
		// The label y values are offsets from sideIcon.y, so sideIcon must be positioned first;
		// each label starts 70 dp past the edge.
		owner.playerNameLabel.setPosition(owner.scaledWidth + (int) (70 * MobbleApplication.screenDensity),
				owner.sideIcon.y + (int) (110 * MobbleApplication.screenDensity));
		// Placed below the name label, which must therefore be positioned first.
		owner.playerMessageLabel.setPosition(owner.scaledWidth + (int) (70 * MobbleApplication.screenDensity),
				owner.playerNameLabel.y + owner.playerNameLabel.getScaledHeight() + (int) (10 * MobbleApplication.screenDensity));
		owner.playerHealthLabel.setPosition(owner.scaledWidth + (int) (70 * MobbleApplication.screenDensity),
				owner.sideIcon.y + (int) (25 * MobbleApplication.screenDensity));
		// Target scaledWidth minus the icon width leaves the icon flush with the right edge.
		Tween.to(owner.sideIcon, 1, 500).ease(Cubic.OUT)
				.target(-owner.sideIcon.getScaledWidth() + owner.scaledWidth)
				.start(owner.tweenManager);
		// Both text labels end 10 dp in from the right edge, measured from their current widths.
		Tween.to(owner.playerNameLabel, 1, 500).ease(Cubic.OUT)
				.target(owner.scaledWidth - owner.playerNameLabel.getScaledWidth() - (int) (10 * MobbleApplication.screenDensity))
				.start(owner.tweenManager);
		Tween.to(owner.playerMessageLabel, 1, 500).ease(Cubic.OUT)
				.target(owner.scaledWidth - owner.playerMessageLabel.getScaledWidth() - (int) (10 * MobbleApplication.screenDensity))
				.start(owner.tweenManager);
		// Example: at density 2, a level 9 mobble gets 60 px of padding and a level 10 or higher
		// mobble gets 40 px.
		int healthPadding = 0;
		if (mobble.getLevel() < 10) {
			healthPadding = (int) (30 * MobbleApplication.screenDensity);
		} else {
			healthPadding = (int) (20 * MobbleApplication.screenDensity);
		}
		Tween.to(owner.playerHealthLabel, 1, 500).ease(Cubic.OUT)
				.target(owner.scaledWidth - owner.playerHealthLabel.getScaledWidth() - healthPadding)
				.start(owner.tweenManager);
		owner.sideIcon.hidden = false;
		owner.playerNameLabel.hidden = false;
		owner.playerMessageLabel.hidden = false;
		owner.playerHealthLabel.hidden = false;
	}
}
