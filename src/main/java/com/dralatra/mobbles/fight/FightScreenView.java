/*
 * Draws a full-screen versus scene as one Sprite that paints a tiled background and then an
 * ordered list of child sprites. The constructor loads the art and labels, and layoutScene
 * positions the frames and rebuilds the sprites list in draw order. startEndSequence then fills
 * the icons and labels from both Mobbles and schedules the later steps on a java.util.Timer, so
 * those steps run on the timer's own thread. Every tween starts on the shared TweenManager passed
 * in, which must keep being updated for anything to move. draw and setAlpha loop over a clone of
 * the list, so tasks that add or remove children between frames do not disturb a pass that is
 * already running.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Linear;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.ColorSprite;
import com.dralatra.mobbles.ui.Sprite;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.Timer;

public final class FightScreenView extends Sprite {
	/**
	 * Drawn first to last, so later entries cover earlier ones. layoutScene clears and refills
	 * this list, and updateSize appends overlayBox at the end.
	 */
	ArrayList<Sprite> sprites = new ArrayList<Sprite>();

	/**
	 * A white box that stays hidden until updateSize shows it and fades it out over everything.
	 */
	ColorSprite overlayBox;

	FightTextLabel titleLabel, opponentNameLabel, opponentMessageLabel, playerNameLabel,
			playerMessageLabel;

	FightTextLabel opponentHealthLabel;

	FightTextLabel playerHealthLabel;

	/**
	 * One background thread, so the scheduled tasks run one at a time in delay order, and a slow
	 * task holds back the ones after it.
	 */
	Timer timer = new Timer();

	/**
	 * Set true in split mode or when showAlways is passed. In that case startEndSequence only
	 * fires skipCallback and builds nothing.
	 */
	private boolean skipped = false;

	private Context appContext;

	private ImageCache assets;

	private boolean splitMode;

	private ScoreBannerView splitText;

	Sprite frameTop, frameBottom, centerIcon, playerIcon, opponentIcon, bannerIcon, topBadge,
			bottomBadge, sideIcon;

	Paint backgroundPaint;

	TweenCallback callback;

    /**
     * Called with COMPLETE when the end sequence is skipped. It may be left null, in which case
     * skipping does nothing visible.
     */
    public TweenCallback skipCallback;

    TweenManager tweenManager;

    public FightScreenView(Context context, ImageCache cache, TweenManager tweenManager,
                           boolean splitMode, int width, int height, TweenCallback callback) {
        this.assets = cache;
        assets.trimMemory();
		this.scaledWidth = width;
		this.scaledHeight = height;
		this.appContext = context;
		this.callback = callback;
		this.splitMode = splitMode;

        this.tweenManager = tweenManager;
		assets = cache;

		backgroundPaint = new Paint();
        // Tiles the background image across whatever rectangle backgroundPaint fills, mirrored
        // horizontally and repeated vertically.
        BitmapShader shader =
                new BitmapShader(BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.fightintro_fond), Shader.TileMode.MIRROR,
                        Shader.TileMode.REPEAT);
		backgroundPaint.setShader(shader);
		overlayBox = new ColorSprite(255, 255, 255);
		overlayBox.hidden = true;

		splitText = new ScoreBannerView(appContext, width, tweenManager);
		// Places the banner at the left edge with its bottom 40 dp above the screen bottom. For
		// example, with density 2, height 1280 and a banner 100 px high, y = 1280 - 100 - 80 =
		// 1100.
		splitText.setPosition(0,
				height - splitText.getScaledHeight() - (int) (40 * MobbleApplication.screenDensity));

		frameTop = new Sprite(R.drawable.spintop4, cache);
		this.frameBottom = new Sprite(R.drawable.fightintro_bandeau, cache);

		// The centre icon uses framehex art in split mode and smallorb otherwise.
		int l = R.drawable.smallorb;
		if (splitMode) {
			l = R.drawable.framehex;
		}

		this.centerIcon = new Sprite(l, cache);
		this.playerIcon = new Sprite();
		this.opponentIcon = new Sprite();
		this.bannerIcon = new Sprite(R.drawable.torn, cache);
		this.bannerIcon.setScale(MobbleApplication.screenDensity);
		this.topBadge = new Sprite(R.drawable.topbadge, cache);
		this.bottomBadge = new Sprite(R.drawable.bottombadge, cache);
		this.sideIcon = new Sprite(R.drawable.sideicon, cache);

		this.titleLabel =
				new FightTextLabel(context, context.getString(R.string.fight_intro_vs)
						.toUpperCase());
		this.titleLabel.paint.setTextSize(30f);
		this.titleLabel.paint.setColor(Color.WHITE);
		this.titleLabel.hidden = true;

		opponentNameLabel = new FightTextLabel(context, "");
		// Name and level sizes are 60 dp and message sizes are 40 dp; at density 1.5 that gives 90
		// px and 60 px. The title instead uses a fixed 30 px.
		opponentNameLabel.paint.setTextSize((int) (60 * MobbleApplication.screenDensity));

		opponentMessageLabel = new FightTextLabel(context, "");
		opponentMessageLabel.paint.setTextSize((int) (40 * MobbleApplication.screenDensity));
		opponentMessageLabel.paint.setColor(Color.rgb(164, 104, 60));

		playerNameLabel = new FightTextLabel(context, "");
		playerNameLabel.paint.setTextSize((int) (60 * MobbleApplication.screenDensity));

        this.playerHealthLabel = new FightTextLabel(context, "");
		playerHealthLabel.paint.setTextSize((int) (60 * MobbleApplication.screenDensity));

        this.opponentHealthLabel = new FightTextLabel(context, "");
		opponentHealthLabel.paint.setTextSize((int) (60 * MobbleApplication.screenDensity));

		this.playerNameLabel = new FightTextLabel(context, "");
		this.playerNameLabel.paint.setTextSize((int) (60 * MobbleApplication.screenDensity));

		this.playerMessageLabel = new FightTextLabel(context, "");
		this.playerMessageLabel.paint.setTextSize((int) (40 * MobbleApplication.screenDensity));
		this.playerMessageLabel.paint.setColor(Color.rgb(164, 104, 60));
	}

	/**
	 * Texts longer than 30 characters get 20 dp, others 30 dp. For example, a 31-character text at
	 * density 2 is drawn at 40 px.
	 */
	public final void setSplitScreenText(String splitText) {

		if (splitText.length() > 30) {
			this.splitText.setTextSize((int) (20 * MobbleApplication.screenDensity));
		} else {
			this.splitText.setTextSize((int) (30 * MobbleApplication.screenDensity));
		}

		this.splitText.setMessage(splitText);
	}

	/**
	 * This must run after construction and before startEndSequence, because it is what puts
	 * splitText into the list that startEndSequence later removes it from. Calling it again drops
	 * anything added since, including overlayBox.
	 */
	public final void layoutScene() {		
		this.frameBottom.setPosition(0, this.scaledHeight / 2 - frameBottom.getScaledHeight() / 2);
        this.centerIcon.setPosition(this.scaledWidth / 2 - this.centerIcon.getScaledWidth() / 2,
                this.scaledHeight / 2 - this.centerIcon.getScaledHeight() / 2);
        this.frameTop.setPosition(this.scaledWidth / 2 - this.frameTop.getScaledWidth() / 2, this.scaledHeight
                / 2 - this.frameTop.getScaledHeight() / 2);
		// The title is centred horizontally, 40 unscaled pixels below the centre icon, so
		// centerIcon must be positioned first.
		titleLabel.setPosition(this.scaledWidth / 2 - titleLabel.getScaledWidth() / 2,
                this.centerIcon.y + this.centerIcon.getScaledHeight() + 40);
		this.sprites.clear();
		this.sprites.add(this.frameTop);
		this.sprites.add(this.frameBottom);
		// repeat the bottom frame until the screen is filled.
		if (this.scaledWidth > this.frameBottom.scaledWidth) {
			// Copies of the strip are laid end to end at frameBottom's y until their total width
			// covers the screen. For example, with a screen 1080 wide and a strip 400 wide, copies
			// go at x = 400 and x = 800, the total reaches 1200 and the loop stops.
			int totalWidth = this.frameBottom.scaledWidth;
			int k = 1;
			while (totalWidth < this.scaledWidth) {
				Sprite bottomFrameRepeat =
						new Sprite(R.drawable.fightintro_bandeau, this.assets);
				bottomFrameRepeat.y = this.frameBottom.y;
				bottomFrameRepeat.x = this.frameBottom.scaledWidth * k;
				k++;
				totalWidth += this.frameBottom.scaledWidth;
				this.sprites.add(bottomFrameRepeat);
			}
		}
		this.sprites.add(this.bannerIcon);
		this.sprites.add(this.centerIcon);
		this.sprites.add(this.titleLabel);
		this.sprites.add(this.splitText);
		this.sprites.add(this.topBadge);
		this.sprites.add(this.opponentIcon);
		this.sprites.add(this.bottomBadge);
		this.sprites.add(this.opponentNameLabel);
		this.sprites.add(this.opponentMessageLabel);
		this.sprites.add(this.sideIcon);
		this.sprites.add(this.playerIcon);
		this.sprites.add(this.playerNameLabel);
		this.sprites.add(this.playerMessageLabel);
		this.sprites.add(this.playerHealthLabel);
		this.sprites.add(this.opponentHealthLabel);

        this.opponentHealthLabel.hidden = true;
		this.playerHealthLabel.hidden = true;
		this.bannerIcon.hidden = true;
		this.playerMessageLabel.hidden = true;
		this.playerNameLabel.hidden = true;
		this.playerIcon.hidden = true;
		this.opponentMessageLabel.hidden = true;
		this.opponentNameLabel.hidden = true;
		this.sideIcon.hidden = true;
		this.opponentIcon.hidden = true;
		this.bottomBadge.hidden = true;
		this.topBadge.hidden = true;

        TweenManager tweenManager = this.tweenManager;
		// Loops tween type 6 of frameTop toward 360 over 6000 ms, repeated 999999 times with no
		// delay between runs.
		Tween.to(this.frameTop, 6, 6000).ease(Linear.INOUT).target(
				360).repeat(999999, 0).start(tweenManager);
	}

    public final void updateSize() {
		this.sprites.add(this.overlayBox);
		this.overlayBox.hidden = false;
        // fade the white overlay out
        TweenManager manager = this.tweenManager;
		// Tweens overlayBox's type 4 value to 0 over 500 ms with Elastic.IN, and when the tween
		// completes it notifies OwnerFlagCallback with this view.
		Tween.to(this.overlayBox, 4, 500).ease(Elastic.IN).setCallback(
				new OwnerFlagCallback(this)).target(0).start(manager);
	}

    public final void startEndSequence(Mobble mine, final String myScore, Mobble theirs,
                                       final String theirScore, boolean showAlways) {
		// When skipping, none of the labels, icons or timer steps below are set up, so the only
		// way forward is skipCallback.
		this.skipped = splitMode;
		if (showAlways) {
			this.skipped = true;
		}

		if (this.skipped) {
			if (skipCallback != null) {
				skipCallback.onEvent(TweenCallback.COMPLETE, null);
			}
		} else {
			// Each icon is the Mobble's posing bitmap for its kind, taken from the image cache and
			// scaled by screen density.
			opponentIcon.setImage(this.assets.getScaledBitmap(
					Mobble.buildPosingKey(theirs.mKindId, 1, 0, 0), MobbleApplication.screenDensity));
			this.playerIcon.setImage(this.assets.getScaledBitmap(
					Mobble.buildPosingKey(mine.mKindId, 1, 0, 0), MobbleApplication.screenDensity));
			this.playerNameLabel.setText(mine.mName);
			this.playerMessageLabel.setText(myScore);
			// A score longer than 15 characters drops to a fixed size of 20. A shorter score keeps
			// whatever size the label already has.
			if (myScore.length() > 15) {
				this.playerMessageLabel.setTextSize(20);
			}
			this.opponentNameLabel.setText(theirs.mName);
			this.opponentMessageLabel.setText(theirScore);
			if (theirScore.length() > 15) {
				this.opponentMessageLabel.setTextSize(20);
			}
			// These labels show each Mobble's level through setNumber.
			opponentHealthLabel.setNumber(theirs.getLevel());
			playerHealthLabel.setNumber(mine.getLevel());

			TweenManager manager = tweenManager;
			// Over 300 ms, frameTop's type 5 value goes to 3 and its type 4 value goes to 0 in
			// parallel. centerIcon gets the same pair just below.
			Timeline.createParallel()
					.push(Tween.to(frameTop, 5, 300).ease(Linear.INOUT).target(3.0f))
					.push(Tween.to(frameTop, 4, 300).ease(Linear.INOUT).target(0.0f)).start(manager);

			manager = tweenManager;
			Timeline.createParallel()
					.push(Tween.to(centerIcon, 5, 300).ease(Linear.INOUT).target(3.0f))
					.push(Tween.to(centerIcon, 4, 300).ease(Linear.INOUT).target(0.0f)).start(manager);

			manager = tweenManager;
			Tween.to(splitText, 4, 200).ease(Linear.INOUT).target(0.0f).start(manager);
			// splitText leaves the draw list here, and only layoutScene adds it back.
			this.sprites.remove(this.splitText);

			// The delays count in milliseconds from this call, so the six steps land 2, 3, 4, 5, 6
			// and 8 seconds later.
			timer.schedule(new SlideInTask(this), 2000);
			timer.schedule(new ShowStatsTask(this, mine), 3000);
			timer.schedule(new RoundStartTask(this), 4000);
			timer.schedule(new SlideOutEnemyTask(this), 5000);
			timer.schedule(new PositionPanelsTask(this, theirs), 6000);
			timer.schedule(new CallbackTask(this), 8000);
		}
	}

	public final void showBanner() {
		// Centres the banner on the screen using its scaled size before showing it. FadeInTask
		// follows 50 ms later.
		this.bannerIcon.setPosition(this.scaledWidth / 2 - bannerIcon.getScaledWidth() / 2,
				this.scaledHeight / 2 - bannerIcon.getScaledHeight() / 2);
		this.bannerIcon.hidden = false;
		timer.schedule(new FadeInTask(this), 50);
	}

    /**
     * Casts the alpha to int for the background paint, so 127.9 becomes 127. It then passes the
     * unrounded value to every non-null child.
     */
    @Override
    public final void setAlpha(float alpha) {
		backgroundPaint.setAlpha((int) alpha);
		ArrayList<Sprite> clonedSprites = (ArrayList<Sprite>) sprites.clone();
        for (Sprite sprite : clonedSprites) {
            if (sprite != null) sprite.setAlpha(alpha);
        }
	}

    @Override
    public final void draw(Canvas canvas) {
		
		// Clears to opaque black first, so any part of the background left translucent by setAlpha
		// shows black rather than the previous frame.
		canvas.drawARGB(255, 0, 0,
				0);
		canvas.drawRect(0, 0, this.scaledWidth, this.scaledHeight, backgroundPaint);

        // Loops over a shallow clone, so children added or removed on the timer thread during this
        // pass are picked up on the next frame.
        for (Sprite sprite : (ArrayList<Sprite>) this.sprites.clone()) {
            if (!sprite.hidden) {
                sprite.draw(canvas);
            }
        }
	}
}
