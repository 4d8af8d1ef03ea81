/*
 * A sprite for the rock-paper-scissors wheel: a wheel bitmap, choice icons placed at fixed angles,
 * and a pointer rotated by angle around the wheel's centre. updateAngle advances angle from
 * elapsed milliseconds, slowed near sector edges by settleFactor and reversed at random under
 * confusion. currentChoice reads the sector under the pointer, with narrow fail bands at the
 * edges. addChoice stores one FightEffect per choice, which is drawn only after setAlpha has
 * raised it to 255. updateAngle must receive System.currentTimeMillis values, the clock that
 * lastUpdate starts from.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.Sprite;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

public final class RpsWheelView extends Sprite {
	public RpsWheelView(final Context context, final ImageCache imageCache, final StatusEffects statusEffects) {
		this.imageCache = imageCache;
		this.context = context;
		this.statusEffects = statusEffects;
		this.wheelResId = R.drawable.fight_roue_noir;
		this.pointerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fight_wheel_pointer);
		this.pointerWidth = pointerBitmap.getWidth();
		labelPaint = new Paint();
		labelPaint.setColor(Color.RED);
		labelPaint.setTextSize(16f);
		labelPaint.setAntiAlias(true);

		final Bitmap bitmap = imageCache.getResourceBitmap(this.wheelResId);
		this.wheelWidth = bitmap.getWidth();
		this.wheelHeight = bitmap.getHeight();

		this.greenPaint = new Paint();
		this.greenPaint.setAntiAlias(true);
		this.greenPaint.setColor(Color.GREEN);
		this.whitePaint = new Paint();
		this.whitePaint.setAntiAlias(true);
		this.whitePaint.setColor(Color.WHITE);
		this.blackPaint = new Paint();
		this.blackPaint.setAntiAlias(true);
		this.blackPaint.setColor(Color.BLACK);
		this.spritePaint = new Paint();
		this.spritePaint.setAntiAlias(true);
		this.dimPaint = new Paint();
		this.dimPaint.setAlpha(100);

		// random start
		final double rand = Math.random();
		// Each start angle is one of the three sector edges, where settleFactor is 0. The pointer
		// therefore begins at the 0.1 floor speed, and currentChoice returns "fail" until the
		// pointer moves away.
		if (rand < 0.33) {
			this.angle = 90;
		} else if (rand < 0.66) {
			this.angle = 210;
		} else {
			this.angle = 330;
		}
		this.markerPaint = new Paint();
		this.markerPaint.setColor(Color.RED);
		this.markerPaint.setStrokeWidth(1);
		this.lastUpdate = System.currentTimeMillis();
	}

	public boolean showIcons = true;

	private long lastUpdate;

	private ImageCache imageCache;

	Context context;

	public float angle;

	public float spinScale = 0.5f;

	public boolean paused = false;
	/**
	 * Set once the player has stopped the pointer; the fight view no longer turns it then.
	 */
	public boolean isFlipped = false;
	/**
	 * When the next bonus icon may appear; each new FightEffect moves it.
	 */
	long nextSpawnTime;

	private boolean clockwise = true;

	long lastToggleTime = System.currentTimeMillis();

	ArrayList<FightEffect> effects = new ArrayList<FightEffect>();

	int wheelResId;

	@Override
	public final int getScaledHeight() {
		return this.wheelWidth;
	}

	@Override
	public final int getScaledWidth() {
		return this.wheelHeight;
	}

	private Paint labelPaint;

	private int wheelHeight;

	private int wheelWidth;

	private Paint greenPaint;

	private Paint whitePaint;

	private Paint blackPaint;

	private Paint spritePaint;

	private Paint dimPaint;

	private Paint markerPaint;

	private StatusEffects statusEffects;

	Bitmap pointerBitmap;

	int pointerWidth;

	int segmentCount = 2;

	int[] sectorStarts = new int[] { 68, 180, 292 };

	/**
	 * Sector edges: paper lies below 90 or above 330, cisors from 90 up to 210, and rock from 210
	 * to 330; currentChoice fails within one degree of each edge.
	 */
	int[] boundaries = new int[] { 90, 210, 330 };

	@Override
	public final void draw(final Canvas c) {
		super.draw(c);
		c.drawARGB(0, 0, 0, 0);
		final Bitmap bitmap = this.imageCache.getResourceBitmap(this.wheelResId);
		c.drawBitmap(bitmap, this.x, this.y, this.spritePaint);
		// rock paper cisors
		if (this.showIcons) {
			for (final FightEffect effect : this.effects) {
				// setAlpha copies the sprite alpha into frame, so icons appear only at full
				// opacity.
				if (effect.frame == 255) {
					c.save();
					// Rotating the canvas by the effect's value about the wheel's centre puts the
					// icon on that bearing; restore resets the canvas before the next icon.
					c.rotate(effect.value, effect.owner.x + effect.owner.wheelHeight / 2, effect.owner.y
							+ effect.owner.wheelWidth / 2);
					c.drawBitmap(effect.icon, effect.owner.pointerWidth - 9 + effect.owner.x + effect.owner.wheelHeight
							/ 2 - 15, effect.owner.y + effect.owner.wheelWidth / 2 - effect.icon.getHeight() / 2,
							effect.paint);
					c.restore();
				}
			}
		}

		c.save();
		c.rotate(this.angle, this.x + this.wheelHeight / 2, this.y + this.wheelWidth / 2);
		c.drawBitmap(this.pointerBitmap, this.x + this.wheelHeight / 2, this.y + this.wheelWidth / 2
				- (this.pointerBitmap.getHeight() / 2), this.spritePaint);
		c.restore();
	}

	public final void addChoice(final String type, final String choice) {
		final ArrayList<FightEffect> effects = this.effects;
		int idx = 0;
		if (type.equals("paper")) {
			idx = 0;
		} else if (type.equals("cisors")) {
			idx = 1;
		} else if (type.equals("rock")) {
			idx = 2;
		}
		// Gives paper 120, cisors 240 and rock 0; any other type counts as paper.
		final float a = ((idx * 120) + 120) % 360;
		effects.add(new FightEffect(this, choice, a));

	}

	/**
	 * Java's % keeps the sign, so a negative angle, reachable when confusion reverses the spin,
	 * is first brought into the range 0 to 360.
	 */
	public final String currentChoice() {
		boolean failure = false;
		final float a = ((this.angle % 360) + 360) % 360;
		final int b = (int) a;
		for (final int boundary : this.boundaries) {
			// b is truncated to an int, so the band covers boundary-1 to boundary+1. For example,
			// angle 450 normalises to 90 and fails, while -40 becomes 320 and is rock.
			if (b > boundary - 2 && b < boundary + 2) {
				failure = true;
				break;
			}
		}
		if (failure) {
			return "fail";
		}
		if (a < 90 || a > 330) {
			return "paper";
		} else if (a >= 90 && a < 210) {
			return "cisors";
		} else {
			return "rock";
		}
	}

	/**
	 * Returns 1 at a sector's middle (30, 150 or 270) and falls to 0 at its edges; for example, a
	 * = 0 gives dist -30 and a factor of 0.5.
	 */
	public final float settleFactor() {
		final float a = ((this.angle % 360) + 360) % 360;
		float dist = 0;
		if (a < 90 || a > 330) {
			dist = (((a + 30) % 360) - 60);
		} else if (a >= 90 && a < 210) {
			dist = (((a - 90) % 360) - 60);
		} else {
			dist = (((a - 210) % 360) - 60);
		}
		final float factor = 1 - Math.abs(dist) / 60;
		return factor;
	}

	public final String nearestChoice() {
		final float a = ((this.angle % 360) + 360) % 360;
		String type = null;
		for (final FightEffect effect : this.effects) {
			// Angles do not wrap at 0/360, so a = 355 and an icon at 0 differ by 355 and don't
			// match; the first effect within 10 degrees wins.
			if (Math.abs(a - effect.value) < 10) {
				type = effect.kind;
				return type;
			}
		}
		return null;
	}

	public final boolean isFinished() {
		final float a = this.angle;
		return false;
	}

	public final void updateAngle(final long time) {
		// Milliseconds per full turn: 610 by default and 1220 under tranquilizer, which halves the
		// rate.
		float speed = 610;
		if (this.statusEffects.tranquilizer > 0) {
			speed = 1220;
		}
		if (this.statusEffects.confusion > 0) {
			// randomly flip direction every 500 ms max
			if (time - this.lastToggleTime > 500) {
				// Once 500 ms have passed since the last flip, each call has a 1 in 20 chance
				// (rand 3 out of 0..19) to flip; lastToggleTime moves only when a flip happens.
				final int rand = (int) (Math.random() * 20);
				if (rand == 3) {
					this.clockwise = !this.clockwise;
					this.lastToggleTime = time;
				}
			}

		}
		final float updateScale = this.settleFactor();
		final long dt = time - this.lastUpdate;
		this.lastUpdate = time;
		// Degrees for this frame: dt of 61 ms at speed 610 with factor 1 gives 36. Near an edge
		// the 0.1 floor gives 3.6, so the pointer slows but never stops.
		this.angle += (360 * dt / speed) * Math.max(0.1f, updateScale) * (this.clockwise ? 1 : -1);
	}

	@Override
	public final void setAlpha(final float alpha) {
		// The sprite and dim paints and every effect's frame all take the same alpha, and draw
		// compares frame to 255.
		this.spritePaint.setAlpha((int) alpha);
		this.dimPaint.setAlpha((int) alpha);
		for (final FightEffect effect : this.effects) {
			effect.frame = (int) alpha;
		}
		super.setAlpha(alpha);
	}
}
