package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.Sprite;
import com.dralatra.mobbles.util.SafeMediaPlayer;

/**
 * Starts the hatching intro: sound, overlays, vibration, and clicks blocked until the sequence
 * ends.
 */
final class IntroAnimationRunnable implements Runnable {
	final MobbleSceneView outer;

	IntroAnimationRunnable(MobbleSceneView outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run(){
		// The player is created only while the field is null; the listener releases it once
		// playback completes.
		if(this.outer.effectPlayer == null)
		{
			this.outer.effectPlayer = SafeMediaPlayer.create(this.outer.context, R.raw.eggbreak);
			this.outer.effectPlayer.setOnCompletionListener(new ReleasePlayerListener(this));
		}
		// The sound plays only when effects are on, but the player is created either way.
		if(OptionsSettings.fxOn)
		{
			this.outer.effectPlayer.start();
		}
		// The overlays start fully transparent but visible, so the tweens can fade them in.
		this.outer.eggSprite.enabled = false;
		this.outer.darkOverlay.setAlpha(0.0F);
		this.outer.darkOverlay.hidden = false;
		this.outer.lightOverlay.setAlpha(0.0F);
		this.outer.lightOverlay.hidden = false;
		// Vibration runs for 2000 ms, alongside the shake and rise.
		this.outer.vibrator.vibrate(2000L);
		// Clicks stay disabled until IntroEndCallback re-enables them.
		this.outer.setClickable(false);
		int y = Sprite.dpToPx(200);

		// Hatching sequence: the egg shakes and rises, glow and particles appear, then the light overlay fades out
		aurelienribon.tweenengine.i.a(
				aurelienribon.tweenengine.d.a(this.outer.eggSprite, 1, 50, aurelienribon.tweenengine.a.m.a).a(this.outer.eggSprite.posX + 5.0F).b(10, 0),
				aurelienribon.tweenengine.i.b(0),
				aurelienribon.tweenengine.d.a(this.outer.darkOverlay, 4, 500, aurelienribon.tweenengine.a.m.a).a(190.0F),
				aurelienribon.tweenengine.d.a(this.outer.eggSprite, 2, 3000, aurelienribon.tweenengine.a.o.b).a(this.outer.eggSprite.posY - y).b(new IntroPlaceCallback(this)),
				aurelienribon.tweenengine.d.a(this.outer.eggGlowSprite, 4, 400, aurelienribon.tweenengine.a.m.a).a(255.0F),
				aurelienribon.tweenengine.i.b(new aurelienribon.tweenengine.a_2[] {
						aurelienribon.tweenengine.d.a(this.outer.eggSprite, 4, 1500, aurelienribon.tweenengine.a.m.a).a(0.0F),
						aurelienribon.tweenengine.d.a(this.outer.eggGlowSprite, 4, 1500, aurelienribon.tweenengine.a.m.a).a(255.0F) }),
				aurelienribon.tweenengine.d.a(this.outer.eggParticles, 4, 1000, aurelienribon.tweenengine.a.m.a).a(255.0F),
				aurelienribon.tweenengine.i.b(new aurelienribon.tweenengine.a_2[] {
						aurelienribon.tweenengine.d.a(this.outer.eggParticles, 5, 1000, aurelienribon.tweenengine.a.o.a).a(3.0F),
						aurelienribon.tweenengine.d.a(this.outer.lightOverlay, 4, 1000, aurelienribon.tweenengine.a.o.a).a(255.0F).b(new IntroShowCallback(this)) }),
				aurelienribon.tweenengine.i.b(400),
				aurelienribon.tweenengine.d.a(this.outer.lightOverlay, 4, 600, aurelienribon.tweenengine.a.o.b).b(new IntroEndCallback(this)).a(0.0F)
		).a(this.outer.tweenManager);
	}
}
