/*
 * Draws one fighter's panel: a portrait, an AngleGauge fed the shown hp and the mobble kind, name
 * and level labels, and a rock-paper-scissors column. The shown hp eases toward the real hp:
 * changeHp sets the target and the step size, and each update call moves displayedHp one step
 * closer. mirrored picks the left-facing portrait and a right-to-left layout. setPosition places
 * every child from the label sizes, so it should run again after the name or level text changes.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.AngleGauge;
import com.dralatra.mobbles.ui.Sprite;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class FightPlayerPanel extends Sprite {
	private boolean mirrored;
	int kind;
	FightTextLabel nameLabel;
	FightTextLabel levelLabel;
	private long lastUpdate;
	
	/**
	 * Hp points that displayedHp moves per update call; changeHp sets it to 2 for changes larger
	 * than 150, otherwise to 1.
	 */
	private int speed = 1;

	Sprite portrait;
	public int hp;
	/**
	 * Hp value the gauge currently shows; setHp snaps it to hp, while changeHp leaves update to
	 * walk it there.
	 */
	public int displayedHp;
	public int bonus;

	private Context context;

	public int level;

	private int headerHeight;

	public RockPaperScissorsColumn animations;
	private AngleGauge mobbleIcon;

	public FightPlayerPanel(Context context, ImageCache imgCache, int kind,
			boolean mirrored) {
		super(imgCache);
		this.context = context;
		this.mirrored = mirrored;
		this.kind = kind;
		int size = (int) (40f * MobbleApplication.screenDensity);
		nameLabel = new FightTextLabel(context, "");
		nameLabel.setTextSize(size);

		levelLabel = new FightTextLabel(context, "");
		levelLabel.setTextSize(size / 2);
		lastUpdate = System.currentTimeMillis();
		portrait = new Sprite(mirrored ? R.drawable.player_fight_left
				: R.drawable.player_fight_right, imgCache);
		bonus = 100;
		displayedHp = 100;
		hp = 100;
		scaledHeight = portrait.getScaledHeight();
		scaledWidth = portrait.getScaledWidth();

		headerHeight = new Rect().height();

		animations = new RockPaperScissorsColumn(context, !mirrored);

		mobbleIcon = new AngleGauge(context, this.kind);
	}

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		portrait.setPosition(x, y);
		// The unmirrored layout runs left to right: gauge near the left edge, name beside it and
		// vertically centred, level under the name, and the column right of the name.
		if (!mirrored) {
			mobbleIcon.setPosition(x + (int) (3 * MobbleApplication.screenDensity), y
					+ (int) (25 * MobbleApplication.screenDensity));
			nameLabel.setPosition(mobbleIcon.x + mobbleIcon.scaledWidth + (int)(10 * MobbleApplication.screenDensity), y + scaledHeight/2 - nameLabel.getScaledHeight()/2);
			levelLabel.setPosition(nameLabel.x,
					nameLabel.y + nameLabel.scaledHeight + (int)(5 * MobbleApplication.screenDensity));

			animations.setPosition(
					nameLabel.x + nameLabel.scaledWidth+(int)(5 * MobbleApplication.screenDensity), y + (int) (20 * MobbleApplication.screenDensity));
		} else {
			// The mirrored layout runs right to left: gauge at the right edge, name ending 5 dp
			// left of it, level right-aligned under the name, and the column at the left edge,
			// level with the gauge.
			mobbleIcon.setPosition(x + scaledWidth - mobbleIcon.scaledWidth - (int)(5 * MobbleApplication.screenDensity), y
					+ (int) (5 * MobbleApplication.screenDensity));
			
			nameLabel.setPosition(mobbleIcon.x - nameLabel.scaledWidth - (int)(5 * MobbleApplication.screenDensity), y + scaledHeight/2 - nameLabel.getScaledHeight() * 1.5f);
			
			levelLabel.setPosition(nameLabel.x + nameLabel.getScaledWidth() - levelLabel.getScaledWidth() - (int)(5 * MobbleApplication.screenDensity),
					nameLabel.y + nameLabel.scaledHeight + (int)(5 * MobbleApplication.screenDensity));

			animations.setPosition(x + (int) (5 * MobbleApplication.screenDensity),
					mobbleIcon.y);
		}
	}

	public final void setKind(int i) {
		this.kind = i;
	}

	/**
	 * For example, at hp 100, changeHp(-200) gives hp 0 (clamped) and speed 2, so the gauge drains
	 * in 50 updates; changeHp(-30) gives hp 70, reached in 30 updates at speed 1.
	 */
	public final void changeHp(int change) {
		if (Math.abs(change) > 150) {
			speed = 2;
		} else {
			speed = 1;
		}
		hp = Math.max(0, hp + change);		
	}

	public final void update(long currentTime) {
		if (hp < displayedHp) {
			// Clamping at hp stops a step of 2 from overshooting when the remaining gap is 1.
			displayedHp = Math.max(hp, displayedHp - speed);
		} else if (hp > displayedHp) {
			displayedHp = Math.min(hp, displayedHp + speed);
		}
		
		lastUpdate = currentTime;
		animations.update(currentTime);	
		
		mobbleIcon.setProgress(displayedHp, kind);
	}

	@Override
	public final void setAlpha(float alpha) {
		super.setAlpha(alpha);
		portrait.setAlpha(alpha);
		animations.setAlpha(alpha);
		mobbleIcon.setAlpha(alpha);
		nameLabel.setAlpha(alpha);
		levelLabel.setAlpha(alpha);
	}

	public final void setName(String name) {
		nameLabel.setText(name);
		// A name longer than 7 characters gets a font 6 units smaller than the current size.
		if (name.length() > 7) {
			nameLabel.paint
					.setTextSize(nameLabel.paint.getTextSize() - 6f);
		}
	}

	public final void setLevel(int level) {
		this.level = level;
		levelLabel.setText(context.getString(R.string.level).toUpperCase()
				+ " " + level);
	}

	public final void setHp(int hp) {
		this.hp = hp;
		this.displayedHp = this.hp;
	}

	public final void setBonus(int bonus) {
		this.bonus = bonus;
	}

	@Override
	public final void draw(Canvas canvas) {
		portrait.draw(canvas);
		mobbleIcon.draw(canvas);
		nameLabel.draw(canvas);
		levelLabel.draw(canvas);
		// The column is drawn only from level 5 upwards, but update and setAlpha still reach it
		// below that level.
		if (level >= 5) {
			animations.draw(canvas);
		}
	}
}
