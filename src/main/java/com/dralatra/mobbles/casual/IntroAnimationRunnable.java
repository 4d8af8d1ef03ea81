/*
 * Starts the egg hatching intro: it plays the egg-break sound when effects are on, shows both
 * overlays at zero alpha, vibrates, blocks clicks on the scene and runs one tween timeline on the
 * scene's tween manager. Three callbacks hang off that timeline: IntroPlaceCallback centres the
 * glow and particles on the egg, IntroShowCallback swaps the egg for the mobble, and
 * IntroEndCallback ends the intro.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.Sprite;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Linear;

final class IntroAnimationRunnable implements Runnable {
	final MobbleSceneView outer;

	IntroAnimationRunnable(MobbleSceneView outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run(){
		// The player is created only while the field is null, and ReleasePlayerListener releases
		// it when playback completes.
		if(this.outer.effectPlayer == null)
		{
			this.outer.effectPlayer = SafeMediaPlayer.create(this.outer.context, R.raw.eggbreak);
			this.outer.effectPlayer.setOnCompletionListener(new ReleasePlayerListener(this));
		}
		if(OptionsSettings.fxOn)
		{
			this.outer.effectPlayer.start();
		}
		// Overlays start at alpha 0 and are unhidden so the timeline can fade them in.
		this.outer.eggSprite.enabled = false;
		this.outer.darkOverlay.setAlpha(0.0F);
		this.outer.darkOverlay.hidden = false;
		this.outer.lightOverlay.setAlpha(0.0F);
		this.outer.lightOverlay.hidden = false;
		this.outer.vibrator.vibrate(2000L);
		// Clicks stay off until IntroEndCallback turns them back on.
		this.outer.setClickable(false);
		// The egg's rise distance is 200 dp converted to pixels.
		int y = Sprite.dpToPx(200);

		// Hatching sequence: the egg shakes and rises, glow and particles appear, then the light overlay fades out
		Timeline.createSequence()
				.push(Tween.to(this.outer.eggSprite, 1, 50).ease(Linear.INOUT).target(this.outer.eggSprite.x + 5.0F).repeat(10, 0))
				.pushPause(0)
				.push(Tween.to(this.outer.darkOverlay, 4, 500).ease(Linear.INOUT).target(190.0F))
				.push(Tween.to(this.outer.eggSprite, 2, 3000).ease(Cubic.OUT).target(this.outer.eggSprite.y - y).setCallback(new IntroPlaceCallback(this)))
				.push(Tween.to(this.outer.eggGlowSprite, 4, 400).ease(Linear.INOUT).target(255.0F))
				.push(Timeline.createParallel()
						.push(Tween.to(this.outer.eggSprite, 4, 1500).ease(Linear.INOUT).target(0.0F))
						.push(Tween.to(this.outer.eggGlowSprite, 4, 1500).ease(Linear.INOUT).target(255.0F)))
				.push(Tween.to(this.outer.eggParticles, 4, 1000).ease(Linear.INOUT).target(255.0F))
				.push(Timeline.createParallel()
						.push(Tween.to(this.outer.eggParticles, 5, 1000).ease(Cubic.IN).target(3.0F))
						.push(Tween.to(this.outer.lightOverlay, 4, 1000).ease(Cubic.IN).target(255.0F).setCallback(new IntroShowCallback(this))))
				.pushPause(400)
				.push(Tween.to(this.outer.lightOverlay, 4, 600).ease(Cubic.OUT).setCallback(new IntroEndCallback(this)).target(0.0F)).start(this.outer.tweenManager);
	}
}
