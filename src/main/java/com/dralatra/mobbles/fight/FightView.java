/*
 * Renders and animates the fight screen between the own mobble and its opponent on a SurfaceView.
 * surfaceChanged records the surface size, starts a SceneDrawThread for this view and, until
 * setStarted(true), puts the round screen alone in sprites. setupRound needs activity, bgmClip and
 * that size; it appends the fight scene and plays the entrance. Two lists hold what is drawn:
 * sprites is the lasting scene in draw order, and effects holds short-lived overlays that most
 * phase methods clear. drawScene paints both lists, while updateScene advances the shared
 * TweenManager by wall-clock time and moves the panels, wheel and badge. Turn, item, result and
 * ending methods build sprites, chain tweens whose callbacks lead back into this view, and post
 * timed runnables on uiHandler, with sounds played through one pool keyed by the sfx numbers.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Circ;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Expo;
import aurelienribon.tweenengine.equations.Linear;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.ColorSprite;
import com.dralatra.mobbles.ui.Sprite;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.SafeSoundPool;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Surface view that renders the fight scene and drives its tween animations.
 * 
 * @see FightScreenView
 * @see Sprite
 * 
 */
public final class FightView extends SurfaceView implements
		SurfaceHolder.Callback {

	private static HashMap<Tween, Integer> tweenIds = new HashMap<Tween, Integer>();

	/**
	 * Maps a pair of choice codes to an outcome code. Each unequal pair and its mirror give the
	 * same code: 1 vs 2 and 2 vs 1 give 101, 2 vs 3 and 3 vs 2 give 103, 3 vs 1 and 1 vs 3 give
	 * 102. Equal pairs give 100, 105 or 106 for 1, 2 or 3. Any value outside 1..3 on either side
	 * falls through to 0. The result therefore does not tell which side won, only which pair met.
	 */
	public static int computeOutcome(int mine, int theirs) {
		int outcome = 0;
		if (mine == 1 && theirs == 2) {
			outcome = 101;
		} else if (mine == 2 && theirs == 3) {
			outcome = 103;
		} else if (mine == 3 && theirs == 1) {
			outcome = 102;
		} else if (mine == 2 && theirs == 1) {
			outcome = 101;
		} else if (mine == 3 && theirs == 2) {
			outcome = 103;
		} else if (mine == 1 && theirs == 3) {
			outcome = 102;
		} else if (mine == theirs && mine == 1) {
			outcome = 100;
		} else if (mine == theirs && mine == 2) {
			outcome = 105;
		} else if (mine == theirs && mine == 3) {
			outcome = 106;
		}
		return outcome;
	}

	/** Gets a standard delay time based on how much of something I have */
	public static int computeDelay(int aMy) {
		// Buckets the amount into four delays, each upper bound exclusive: 19 gives 500, 20 gives
		// 1000, 74 gives 1500, and 75 or more gives 2000; zero and negative values fall in the
		// first bucket. The turn methods use the result as the length in ms of a turn animation.
		int result = 0;
		if (aMy < 20) {
			result = 500;
		} else if (aMy < 50) {
			result = 1000;
		} else if (aMy < 75) {
			result = 1500;
		} else {
			result = 2000;
		}
		return result;
	}

	// Constants and preset resources
	public final int sfxStart = 10;
	/**
	 * Sound keys into soundIds and streamIds. playSoundEffect and stopSound are also called with
	 * bare numbers equal to some of these (13, 21, 22, 23, 28, 29, 31, 33, 38, 39), so changing a
	 * value here means changing those calls too.
	 */
	public final int sfxRound = 11;
	public final int sfxWin = 12;
	public final int sfxLose = 13;
	public final int sfxTie = 15;
	public final int sfxA = 16;
	public final int sfxB = 17;
	public final int sfxC = 18;
	public final int sfxD = 19;
	public final int sfxE = 20;
	public final int sfxF = 21;
	public final int sfxG = 22;
	public final int sfxH = 23;
	public final int sfxI = 24;
	public final int sfxJ = 25;
	public final int sfxK = 27;
	public final int sfxL = 28;
	public final int sfxM = 29;
	public final int sfxN = 30;
	public final int sfxO = 31;
	public final int sfxP = 33;
	public final int sfxQ = 34;
	public final int sfxR = 305;
	public final int sfxS = 306;
	public final int sfxT = 307;
	public final int sfxU = 308;
	public final int sfxV = 309;
	public final int sfxW = 36;
	public final int sfxZ = 39;

	public final int sfxAa = 37;
	public final int sfxAb = 38;

	/**
	 * Must be assigned before surfaceChanged, setupRound or any turn method runs: they read both
	 * fighters and the map flag from it without a null check.
	 */
	public NewFightMobblesActivity activity;

	/**
	 * Not created in this class; setupRound, restartMusic and showTransition call it directly, so
	 * it has to be assigned first.
	 */
	public SafeMediaPlayer bgmClip;
	MediaPlayer introPlayer;

	public boolean isReady = true;

	private SurfaceHolder holder;
	/**
	 * Set false by surfaceChanged and true by surfaceDestroyed and stopView; running is switched
	 * alongside it.
	 */
	public boolean surfaceLost = true;

	public boolean running = true;
	int width, height;
	/**
	 * Scene layers in draw order: drawScene paints them first to last, so a later entry covers an
	 * earlier one. surfaceChanged empties it down to the round screen, and setupRound appends the
	 * fight scene after that.
	 */
	ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	/**
	 * Short-lived overlays such as badges, labels, the wheel and item images; many methods clear
	 * it when a new phase starts, so anything added lasts only until the next clear.
	 */
	ArrayList<Sprite> effects = new ArrayList<Sprite>();
	/**
	 * While false, every surfaceChanged rebuilds the round screen; setStarted sets it.
	 */
	boolean roundStarted = false;
	FightScreenView roundView;
	/**
	 * While false, drawScene paints only the black background; setupRound holds it false while it
	 * builds and lays out the sprites.
	 */
	boolean drawEnabled = true;
	Context context;
	/**
	 * Drives every tween in this class and is handed to child views; nothing moves unless
	 * updateScene feeds it elapsed time.
	 */
	public TweenManager tweenManager;
	/**
	 * Wall-clock time of the last tween update, 0 before the first one, so the first update
	 * advances by nothing.
	 */
	private long lastTweenUpdate;
	public ImageCache bitmapLoader;
	/**
	 * Scale factor of the screen.
	 */
	private float globalScale;

	/**
	 * Created once by surfaceChanged and dropped by stopView, so the next surfaceChanged makes a
	 * new one.
	 */
	private SceneDrawThread renderThread;

	public Sprite resultSprite;

	/**
	 * Created hidden in setupRound; setCountdown skips its work until then.
	 */
	public FightCounterView countdownView;

	/**
	 * Black layer dimmed in up to alpha 100 behind results and transitions.
	 */
	public ColorSprite fadeOverlay;

	/**
	 * Set only by playExitSequence; absorbOpponent reads its size.
	 */
	Sprite backdropSprite;
	Sprite opponentSprite;
	Sprite playerSprite;
	Sprite centerSprite;
	Sprite bottomSprite;
	private Sprite fadeSprite, auxSprite, floatSprite1, floatSprite2,
			floatSprite3, floatSprite4, floatSprite5;

	private FightTextLabel hintText;

	public FightPlayerPanel playerPanel;
	/**
	 * Replaced by each showWheel and null before the first; updateScene turns it each frame while
	 * it is not flipped.
	 */
	public RpsWheelView resultCard;

	/**
	 * Full-screen flash layer, the last entry in sprites, so a flash covers the whole scene.
	 */
	ColorSprite overlay;

	public FightPlayerPanel opponentPanel;
	public ItemSelectorView mob1StatePanel;
	public ItemSelectorView mob2StatePanel;
	/**
	 * Set when the player's sprite sequence runs; drawScene then draws effects right above the
	 * player sprite instead of on top of everything.
	 */
	boolean overlayActive = false;

	public Sprite leftPulse;
	public Sprite rightPulse;

	/**
	 * Versus bubble over the opponent; updateScene keeps it centred on the opponent's x.
	 */
	public Sprite badgeSprite;

	/**
	 * Time based animation that strats the idle loop animation (the one where
	 * the mobble moves around on the fighting screen).
	 */
	private Runnable playerLoop = new PlayerIdleLoop(this);

	/**
	 * Time based animation that starts the idle loop animation (the one where
	 * the mobble moves around on the fighting screen).
	 */
	private Runnable opponentLoop = new IdleMoveRunnable(this);

	/**
	 * Choice code to icon: -1 the miss icon, 1 the icon showChoiceResult uses for "rock", 2 the
	 * one for "cisors", 3 the one for "paper". Any other code gives 0, including the 4 that
	 * playVersusAnimation treats as a continued move (it hides those icons anyway).
	 */
	private static int iconForChoice(int which) {
		switch (which) {
		case -1:
			return R.drawable.fight_interface_icone_miss_128x128;
		case 1:
			return R.drawable.fight_interface_icone_pierre_128x128;
		case 2:
			return R.drawable.fight_interface_icone_ciseaux_128x128;
		case 3:
			return R.drawable.fight_interface_icone_feuille_128x128;
		}
		return 0;
	}

	/**
	 * Created on the thread that builds the view, so all timed steps posted here run in order on
	 * that thread's looper.
	 */
	Handler uiHandler = new Handler();

	/**
	 * True from showWheel until finishRound uses it up; this is what lets a wheel send its round
	 * only once.
	 */
	public boolean resultShown = false;

	public int counter = 0;

	/**
	 * Sound key to loaded sound id, filled by the loader runnables. A key that is not loaded yet
	 * makes playSoundEffect fail inside its try and play nothing.
	 */
	HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	/**
	 * Sound key to the stream id of its latest play. A newer play of the same key overwrites the
	 * entry, so stopSound reaches only the most recent stream of that key.
	 */
	private HashMap<Integer, Integer> streamIds = new HashMap<Integer, Integer>();

	SafeSoundPool soundPool;

	/**
	 * Item key chosen for the next move: showWheel clears it, useItem sets it, and finishRound
	 * sends it as the round's subtitle.
	 */
	private String resultText;

	/**
	 * Builds the fight view and registers it as callback of its surface
	 * holder.
	 * 
	 * @param contextIn
	 *            fightscreen activity context
	 * @param bitmapLoaderIn
	 *            cache used to load the images
	 */
	public FightView(Context contextIn, ImageCache bitmapLoaderIn) {
		super(contextIn);
		context = contextIn;
		tweenManager = new TweenManager();
		bitmapLoader = bitmapLoaderIn;
		// The flag is set on the cache object passed in, so it stays set for every other holder of
		// that same cache.
		this.bitmapLoader.downloadsDisabled = true;

		// One pool of up to 32 streams on the music stream serves all effects; releaseSounds nulls
		// it at the end.
		soundPool = new SafeSoundPool(32, AudioManager.STREAM_MUSIC, 0);
		// surfaceCreated will store the holder, and surfaceChanged then gives it to the render
		// thread.
		getHolder().addCallback(this);
	}

	/**
	 * Plays the opponent's attack turn. The idle loop stops, both fighters change pose, and after
	 * computeDelay(whichAction) ms DelayedHitRunnable runs, told whether this is a map fight whose
	 * opponent has a current Pv of zero or below. Meanwhile the opponent sprite jitters, blinks
	 * and spawns floating icons for the same span. Example: whichAction 30 gives 1000 ms, so the
	 * hit comes after 1 s while 6 icon spawners run.
	 */
	public final void beginTurn(int whichAction, boolean simultaneousTurn) {
		boolean expectingAttack = activity.isOnMap && activity.opponentMobble.mobble.getCurrentPv() <= 0;
		toggleIdleLoop(false);
		int aDelay = FightView.computeDelay(whichAction);
		// animate
		setPlayerAnimation(13);
		setOpponentAnimation(4);
		playSoundEffect(sfxN, 0);
		DelayedHitRunnable hitR = new DelayedHitRunnable(this, expectingAttack);
		uiHandler.postDelayed(hitR, aDelay);
		runSpriteSequence(opponentSprite, whichAction, aDelay, simultaneousTurn);
		this.moveSpriteIn(opponentSprite, aDelay);
		flashSprite(opponentSprite);
	}

	/**
	 * Blinks a sprite by fading its alpha down and up again.
	 */
	void flashSprite(Sprite playerSprite2) {
		// The sequence of alpha 80 then 255, 200 ms each, is repeated 3 more times after its first
		// pass, about 1.6 s of blinking, and the sprite ends fully opaque.
		Timeline.createSequence()
				.push(Tween.to(playerSprite2, 4, 200).ease(Linear.INOUT).target(80.0F))
						.push(Tween.to(playerSprite2, 4, 200).ease(Linear.INOUT).target(255.0F))
				.repeat(3, 0).start(tweenManager);
	}

	public final void clearEffects() {
		effects.clear();
	}

	private void runSpriteSequence(Sprite sprite, int whichAction, int delay,
			boolean playPendingValues) {
		// A new sequence drops every effect left from the last one.
		effects.clear();
		// Only the player's sequence switches drawScene to the above-the-player order; nothing
		// here sets it back.
		if (sprite == playerSprite) {
			overlayActive = true;
		}
		// One spawner every 150 ms across the whole delay, with the remainder dropped: delay 1000
		// gives 6 spawners at 0, 150, ..., 750 ms, and delay 500 gives 3. Each spawner gets its
		// index and the total, so it knows its place in the run.
		int step = 150;
		final int totalLoops = delay / step;
		for (int i = 0; i < totalLoops; i++) {
			FloatingIconSpawner s = new FloatingIconSpawner(this, sprite, i, totalLoops,
					whichAction,
					playPendingValues);
			uiHandler.postDelayed(s, i * step);
		}
	}

	/**
	 * Draws the scene; the effects are drawn right after the player sprite
	 * while the overlay is active, otherwise on top of everything.
	 */
	void drawScene(Canvas canvas) {
		// A null canvas is skipped and nothing is drawn.
		if (canvas != null) {
			// The frame is first cleared to opaque black, which is all that shows while
			// drawEnabled is false.
			canvas.drawARGB(255, 0, 0, 0);
			if (drawEnabled) {
				synchronized (sprites) {
					for (Sprite sprite : sprites) {
						if (!sprite.hidden && sprite != null) {
							sprite.draw(canvas);
						}
						// Effects drawn here follow the player in sprites order, so with
						// overlayActive they sit above the player but below the panels, countdown,
						// dark layer, hint text and flash overlay that setupRound adds after it.
						if (sprite == playerSprite && overlayActive) {
							synchronized (effects) {
								for (Sprite effect : effects) {
									if (!effect.hidden) {
										effect.draw(canvas);
									}
								}
							}
						}
					}
				}
				// Without overlayActive the effects go over every layer, the flash overlay
				// included.
				if (!overlayActive) {
					synchronized (effects) {
						for (Sprite effect : effects) {
							if (!effect.hidden) {
								effect.draw(canvas);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Places the item's image centred on that fighter's sprite with a random tilt of up to 180
	 * degrees, then animates it by item kind. The three confusion keys fade in over 200 ms, spin
	 * two full turns over 2 s and fade out between 1.5 s and 2 s. Every other key grows from 0.2
	 * to full size in 700 ms while fading out from 350 to 700 ms. No callback is attached here,
	 * unlike in playFightItem.
	 */
	void showStatusEffect(boolean isBottom, String fightItemKey) {
		Sprite sprite = isBottom ? playerSprite : opponentSprite;
		Sprite stImg = new Sprite(FightItem.getDrawableResourceId(fightItemKey), bitmapLoader);
		float posX = sprite.x + sprite.getScaledWidth() / 2 - stImg.getScaledWidth() / 2;
		float posY = sprite.y;
		stImg.setPosition(posX, sprite.getScaledHeight() / 2 + posY - stImg.getScaledHeight() / 2);
		stImg.setRotation((float) (Math.random() * 180.0));
		if (!fightItemKey.equals("Confusion_free") && !fightItemKey.equals("Confusion2")
				&& !fightItemKey.equals("Confusion_premium")) {
			stImg.setScale(0.2F);
			Tween expand = Tween.to(stImg, 5, 700).ease(Cubic.IN).target(1.0F);
			Tween out = Tween.to(stImg, 4, 350).ease(Cubic.OUT).target(0.0F).delay(350);
			expand.start(tweenManager);
			out.start(tweenManager);
		} else {
			stImg.setAlpha(0.0F);
			Tween in = Tween.to(stImg, 4, 200).ease(Cubic.INOUT).target(255.0F);
			Tween spin = Tween.to(stImg, 6, 2000).ease(Cubic.INOUT).target(720.0F);
			Tween out = Tween.to(stImg, 4, 500).ease(Cubic.OUT).target(0.0F).delay(1500);
			in.start(tweenManager);
			spin.start(tweenManager);
			out.start(tweenManager);
		}
		effects.add(stImg);
	}

	/**
	 * Jitters a sprite. It is disabled, then moved 35 px right over 50 ms, and that tween is
	 * repeated duration/50 times, each repeat starting again from the first x. Example: duration
	 * 1000 gives 20 repeats, 21 passes, about 1050 ms in all. SetSpriteCallback gets the x the
	 * sprite had before.
	 */
	void moveSpriteIn(Sprite sprite, int duration) {
		final float origX = sprite.x;
		sprite.enabled = false;
		int steps = (duration / 50);
		Tween out = Tween.to(sprite, 1, 50).ease(Linear.INOUT).target(sprite.x + 35.0F)
				.repeat(steps, 0).setCallback(new SetSpriteCallback(this, sprite, origX));
		out.start(tweenManager);
	}

	/**
	 * Flashes the screen white.
	 */
	public final void flash() {
		// -1 has every bit set, so flashColor takes 255 for all three channels: a white flash that
		// fades over 200 ms.
		flashColor(-1, 200);
	}

	/**
	 * Flashes the screen with a color of choice briefly.
	 */
	public final void flashColor(int color, int duration) {
		// Channels are read low byte first, red from bits 0-7, green from 8-15 and blue from
		// 16-23, and the top byte is ignored. The overlay is shown fully opaque, fades to 0 over
		// duration ms, and FlashCallback runs at the end.
		overlay.red = (color) & 0xff;
		overlay.green = (color >> 8) & 0xff;
		overlay.blue = (color >> 16) & 0xff;
		overlay.hidden = false;
		overlay.setAlpha(255.0F);
		Tween t = Tween.to(overlay, 4, duration).ease(Linear.INOUT)
				.target(0.0F);
		t.setCallback(new FlashCallback(this));
		t.start(tweenManager);
	}

	/** Loads all the necessary resources for the round. */
	public final void setupRound() {
		// Rendering is switched off while the scene is built, so no half-laid-out frame is drawn,
		// and switched back on before the music and entrance tweens. width and height must already
		// have been set by surfaceChanged, since every position below is computed from them.
		drawEnabled = false;
		introPlayer = SafeMediaPlayer.create(context, R.raw.intro_fight);
		// The panels are crosswise: playerPanel is sized and filled from the opponent's mobble and
		// sits at the top right, while opponentPanel takes the own mobble and sits at the bottom
		// left. showDamageEffect keeps the same pairing.
		playerPanel = new FightPlayerPanel(this.context, this.bitmapLoader,
				this.activity.opponentMobble.mobble.getMaxPv(), true);
		opponentPanel = new FightPlayerPanel(this.context, this.bitmapLoader,
				this.activity.myMobble.mobble.getMaxPv(), false);
		playerPanel.setAlpha(0);
		opponentPanel.setAlpha(0);
		// hide until the timer is running
		countdownView = new FightCounterView(this.context);
		countdownView.hidden = true;
		hintText = new FightTextLabel(context, context.getString(R.string.two_choices));
		hintText.paint.setShadowLayer(1, 1, 1, Color.BLACK);
		hintText.setTextSize(MobbleApplication.screenDensity * 21.0F);
		fadeOverlay = new ColorSprite(0, 0, 0);
		fadeOverlay.hidden = true;
		fadeOverlay.setAlpha(100);
		// size and index are reused below to hold a sprite's scaled width and height.
		int size = 1;
		int index = 0;
		centerSprite = new Sprite(R.drawable.fight_bg_fond_480x800,
				this.bitmapLoader, globalScale);
		leftPulse = new Sprite(R.drawable.fight_bg_spot_81x479,
				this.bitmapLoader);
		rightPulse = new Sprite(R.drawable.fight_bg_spot_81x479,
				this.bitmapLoader);
		leftPulse.setAlpha(0);
		rightPulse.setAlpha(0);
		bottomSprite = new Sprite(R.drawable.fight_interface_bottom_480x131,
				this.bitmapLoader, globalScale);
		badgeSprite = new Sprite(R.drawable.fightintro_bulle_versus,
				this.bitmapLoader, globalScale);
		playerSprite = new Sprite(this.bitmapLoader);
		playerSprite.setPermanentScale(MobbleApplication.screenDensity);
		playerSprite.animating = false;
		opponentSprite = new Sprite(this.bitmapLoader);
		opponentSprite.setPermanentScale(MobbleApplication.screenDensity);
		opponentSprite.animating = false;
		// The negative override is read again by the badge placement below and by showAllyArrival
		// as a baseline measured up from the bottom edge.
		opponentSprite.heightOverride = -(int) (200 * MobbleApplication.screenDensity);
		opponentSprite.hidden = true;
		playerSprite.hidden = true;
		floatSprite1 = new Sprite(R.drawable.crowd1, this.bitmapLoader);
		floatSprite2 = new Sprite(R.drawable.crowd1, this.bitmapLoader);
		floatSprite3 = new Sprite(R.drawable.crowd1, this.bitmapLoader);
		floatSprite4 = new Sprite(R.drawable.crowd1, this.bitmapLoader);
		floatSprite5 = new Sprite(R.drawable.crowd1, this.bitmapLoader);
		// The crowd sprites start just beyond the right edge at fixed heights; tweens further down
		// move them leftward.
		floatSprite1.setPosition(width + 10, 600);
		floatSprite2.setPosition(width + 40, 150);
		floatSprite3.setPosition(width + 60, 230);
		floatSprite4.setPosition(width + 80, 330);
		floatSprite5.setPosition(width + 130, 430);
		resultSprite = new Sprite();
		resultSprite.hidden = true;
		overlay = new ColorSprite(255, 255, 255);
		overlay.hidden = true;
		fadeSprite = new Sprite();
		auxSprite = new Sprite();
		auxSprite.setScale(0.8f);
		auxSprite.hidden = true;
		fadeSprite.hidden = true;
		mob1StatePanel = new ItemSelectorView(context, true, tweenManager);
		mob2StatePanel = new ItemSelectorView(context, true, tweenManager);
		mob2StatePanel.hidden = true;
		mob1StatePanel.hidden = true;
		// The order here is the draw order: background, spotlights, bottom bar, badge and crowd
		// first, then the opponent, resultSprite and player, then state panels, info panels,
		// countdown, dark layer, hint text, and the flash overlay on top.
		sprites.add(this.centerSprite);
		sprites.add(this.leftPulse);
		sprites.add(rightPulse);
		sprites.add(this.bottomSprite);
		sprites.add(this.badgeSprite);
		sprites.add(this.floatSprite1);
		sprites.add(this.floatSprite2);
		sprites.add(this.floatSprite3);
		sprites.add(this.floatSprite4);
		sprites.add(this.floatSprite5);
		sprites.add(this.opponentSprite);
		sprites.add(resultSprite);
		sprites.add(this.playerSprite);

		sprites.add(mob1StatePanel);
		sprites.add(mob2StatePanel);
		sprites.add(playerPanel);
		sprites.add(opponentPanel);
		sprites.add(countdownView);
		sprites.add(fadeOverlay);
		sprites.add(hintText);
		sprites.add(overlay);
		size = centerSprite.getScaledWidth();
		index = centerSprite.getScaledHeight();
		// Centres the background: for example width 480, height 854 and a 480x800 image give
		// position (0, 27).
		centerSprite.setPosition((width / 2) - size / 2,
				(height / 2) - index / 2);
		size = bottomSprite.getScaledWidth();
		bottomSprite.setPosition((width / 2) - size / 2,
				height - bottomSprite.getScaledHeight());
		// The spotlights stand on the bottom bar, their base 60% of the bar's height above the
		// screen's bottom, at one fifth and three fifths of the width.
		leftPulse.setPosition(width / 5, height - leftPulse.getScaledHeight()
				- bottomSprite.getScaledHeight() * 0.6f);
		rightPulse.setPosition(width * 3 / 5, leftPulse.y);
		// Math.max keeps playerPanel on screen even when the background starts above the top.
		playerPanel.setPosition(width - playerPanel.getScaledWidth(), Math.max(
				0f, centerSprite.y));
		opponentPanel.setPosition(0, this.height
				- opponentPanel.getScaledHeight());
		centerSprite.setAlpha(0);
		bottomSprite.setAlpha(0);
		badgeSprite.setAlpha(0);
		floatSprite1.setAlpha(0);
		playerSprite.setAlpha(0);
		opponentSprite.setAlpha(0);
		playerPanel.setAlpha(0);
		opponentPanel.setAlpha(0);
		// A 90 ms fade-in for the main layers; among the crowd only floatSprite1 is faded in here.
		int tweenDuration = 90;
		Tween.to(centerSprite, 4, tweenDuration).ease(Linear.INOUT)
				.target(255.0F).start(tweenManager);
		Tween.to(bottomSprite, 4, tweenDuration).ease(Linear.INOUT)
				.target(255.0F).start(tweenManager);
		Tween.to(floatSprite1, 4, tweenDuration).ease(Linear.INOUT)
				.target(255.0F).start(tweenManager);
		Tween.to(playerSprite, 4, tweenDuration).ease(Linear.INOUT)
				.target(255.0F).start(tweenManager);
		Tween.to(opponentSprite, 4, tweenDuration).ease(Linear.INOUT)
				.target(255.0F).start(tweenManager);
		Tween.to(playerPanel, 4, tweenDuration).ease(Linear.INOUT)
				.target(255.0F).start(tweenManager);
		Tween.to(opponentPanel, 4, tweenDuration).ease(Linear.INOUT)
				.target(255.0F).start(tweenManager);
		Tween.to(badgeSprite, 4, tweenDuration).ease(Linear.INOUT)
				.target(255.0F).start(tweenManager);
		// TouchBlocker becomes the touch listener, while onTouchEvent also consumes every event.
		setOnTouchListener(new TouchBlocker(this));
		opponentPanel.setName(this.activity.myMobble.mobble.mName);

		opponentPanel.setHp(activity.myMobble.mobble.getCurrentPv());
		opponentPanel.setBonus(activity.myMobble.mobble.getBonus());
		opponentPanel.setLevel(activity.myMobble.mobble.getLevel());

		playerPanel.setName(this.activity.opponentMobble.mobble.mName);
		playerPanel.setLevel(this.activity.opponentMobble.mobble.getLevel());
		playerPanel.setBonus(activity.opponentMobble.mobble.getBonus());
		playerPanel.setHp(activity.opponentMobble.mobble.getCurrentPv());

		final int mob1Kind = this.activity.myMobble.mobble.mKindId;
		final int mob2Kind = this.activity.opponentMobble.mobble.mKindId;
		setPlayerAnimation(14);
		setOpponentAnimation(1);
		this.opponentSprite.lockPosition = true;
		// The player's feet end 55 dp below the top of the bottom panel: its y is height minus its
		// own height minus the panel height plus 55 dp.
		playerSprite.setPosition(0,
				height - playerSprite.getScaledHeight()
						- opponentPanel.scaledHeight + (int) (55 * MobbleApplication.screenDensity));
		mob1StatePanel.setPosition(playerSprite.x,
				(playerSprite.y + fadeSprite.getScaledHeight()));
		// The opponent stands at the right border, 190 px above where its bottom would touch the
		// screen's bottom.
		opponentSprite.setPosition(width - opponentSprite.getScaledWidth(), height
				- opponentSprite.getScaledHeight() - 190);
		float btmX = (opponentSprite.x + opponentSprite.getScaledWidth() / 2 - badgeSprite
				.getScaledWidth() / 2);
		float btmY = (opponentSprite.y + opponentSprite.getScaledHeight()
				- badgeSprite.getScaledHeight() - (int) (60 * MobbleApplication.screenDensity));
		badgeSprite.setPosition(btmX, btmY);
		hintText.setPosition(width / 2 - hintText.getScaledWidth() / 2, height / 3);
		hintText.hidden = true;
		// This local array shadows the sprites field and holds only the five crowd sprites.
		Sprite[] sprites = { floatSprite1, floatSprite2, floatSprite3,
				floatSprite4, floatSprite5 };
		for (Sprite sprite : sprites) {
			// Each crowd sprite crosses to just past the left edge in a random 3 to 7 s and
			// restarts from its start x, drifting for up to 1000 repeats.
			tweenDuration = (int) (3000 + Math.random() * 4000);
			Tween t = Tween.to(sprite, 1, tweenDuration).ease(Linear.INOUT).target((float) -sprite.getScaledWidth()).repeat(1000, 0);
			t.start(tweenManager);
		}

		// Starts both spotlight swings; at the end of each swing HintPulseCallback takes over for
		// that side.
		setHintPulse(true);
		setHintPulse(false);
		drawEnabled = true;

		// The flash layer was built white and is set to black here, though flashColor sets the
		// channels again on every flash.
		overlay.blue = 0;
		overlay.green = 0;
		overlay.red = 0;

		// Music starts only when the option is on, and only if bgmClip has been assigned by now.
		if (OptionsSettings.musicOn) {
			bgmClip.start();
		}

		tweenDuration = 100;
		Tween pulse = Tween.to(leftPulse, 4,
				tweenDuration).ease(Linear.INOUT).target(255.0F);
		pulse.start(tweenManager); // start pulse immediately
		pulse = Tween.to(rightPulse, 4,
				tweenDuration).ease(Linear.INOUT).target(255.0F);
		pulse.start(tweenManager); // start pulse immediately
		// Each panel's resting y is saved before it is moved off screen, opponentPanel 10 px below
		// the bottom and playerPanel 10 px above the top; the fighters go just past the left and
		// right edges. The timeline below brings the panels back.
		float myFinalPositionY = opponentPanel.getY();
		opponentPanel.setPosition(opponentPanel.x, height + 10);
		final float enemyFinalPositionY = playerPanel.getY();
		final int TOP_MARGIN = -10;
		playerPanel.setPosition(playerPanel.x, -playerPanel.getScaledHeight() + TOP_MARGIN);
		playerSprite.setX((float) (-playerSprite.getScaledWidth() - 10));
		opponentSprite.setX((float) (width + 10));
		Sprite playerSprite2 = playerSprite;
		opponentSprite.hidden = false;
		playerSprite2.hidden = false;
		// The badge is placed again against the opponent's off-screen start; from now on
		// updateScene keeps its x centred on the opponent.
		badgeSprite.setPosition(opponentSprite.x
				+ opponentSprite.getScaledWidth() / 2
				- badgeSprite.getScaledWidth() / 2, height
				+ opponentSprite.heightOverride
				- (int) (45 * MobbleApplication.screenDensity));

		Tween.to(opponentPanel, 4,
				tweenDuration).ease(Linear.INOUT).target(255.0F)
				.start(tweenManager);

		Tween.to(playerPanel, 4,
				tweenDuration).ease(Linear.INOUT).target(255.0F)
				.start(tweenManager);

		// Entrance in sequence, 500 ms each: the own panel rises, then the opponent's panel drops
		// (then ShowStatusCallback), then the player slides to x 0 (then ShowAttackCallback). No
		// tween here moves the opponent sprite in from beyond the right edge.
		Timeline.createSequence()
				.push(Tween.to(opponentPanel, 2, 500).ease(Linear.INOUT).target(myFinalPositionY))
				.push(Tween.to(playerPanel, 2, 500).ease(Linear.INOUT)
						.target(enemyFinalPositionY).setCallback(new ShowStatusCallback(this)))
				.push(Tween.to(playerSprite, 1, 500).ease(Linear.INOUT)
						.target(0.0F).setCallback(new ShowAttackCallback(this)))
				.start(tweenManager);
	}

	/**
	 * Starts the end sequence of the fight.
	 */
	public final void showEndSequence() {
		// The last flag is true only in tutorial mode when no intro is forced.
		roundView
				.startEndSequence(activity.myMobble.mobble, activity.myUsername,
						activity.opponentMobble.mobble, activity.opponentUsername,
						activity.tutorialMode && !activity.forceIntro);
	}

	/**
	 * Slides a mobble out from the battle view, in horizontal direction.
	 * 
	 * @param isBottom
	 *            true for the bottom mobble
	 */
	public final void slideOutSide(final boolean isBottom) {
		// The mobble is dimmed to alpha 200, both idle loops stop, and it slides over 500 ms to
		// fully off screen: the bottom one to minus its width, the top one to x = width.
		// SetPanelVisibleCallback then gets the side.
		int tweenDuration = 500;
		int step = 1;
		Sprite mob = isBottom ? playerSprite : opponentSprite;
		mob.setAlpha(200);
		toggleOpponentLoop(false);
		toggleIdleLoop(false);
		Tween t = Tween.to(mob, step, tweenDuration).ease(Linear.INOUT).target(
				(float) (isBottom ? -mob.getScaledWidth() : width));
		t.setCallback(new SetPanelVisibleCallback(this, isBottom));
		t.start(tweenManager);

	}

	/**
	 * Updates the panels with the stats of the mobble.
	 */
	public final void updatePanels() {
		// totalDamage is read for both fighters. With no damage on either side only
		// StatsRefreshRunnable runs, at 800 ms. Otherwise DamageRunnable runs at 500 ms with both
		// values and MenuRefreshRunnable at 1600 ms.
		int myMobbleOldHp = this.activity.myMobble.totalDamage();
		int opponentMobbleOldHp = this.activity.opponentMobble.totalDamage();
		if (myMobbleOldHp == 0 && opponentMobbleOldHp == 0) {
			uiHandler.postDelayed(new StatsRefreshRunnable(this), 800);
		} else {
			uiHandler.postDelayed(new DamageRunnable(this, myMobbleOldHp, opponentMobbleOldHp), 500);
			uiHandler.postDelayed(new MenuRefreshRunnable(this), 800 + 800);

		}

	}

	@Override
	protected final void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public final void setResultText(String value) {
		resultText = value;
	}

	/**
	 * Ends a wheel round. The looping wheel sounds (28, 29) and the countdown sound (13) are
	 * stopped every time, but the rest runs only while showWheel's resultShown is set. The wheel
	 * fades out after 600 ms and is frozen, and its settled position becomes a score, a badge, a
	 * sound and a FightInfo sent through activity.sendRound.
	 */
	void finishRound(boolean wasAutoChoice) {
		stopSound(28);
		stopSound(29);
		stopSound(13);
		if (resultShown) {
			setOverlayVisible(false);
			resultShown = false;
			// With no item chosen for this move, the activity's item image is hidden.
			if (resultText == null || resultText.equals("")) {
				activity.itemImage.setVisibility(View.INVISIBLE);
			}
			int duration = 400;
			Tween result = Tween.to(resultCard, 4,
					duration).ease(Linear.INOUT).target(0.0F).delay(duration + 200);
			result.setCallback(new EmptyCallback(this));
			// updateScene turns the wheel only while isFlipped is false, so this toggle also
			// starts or stops the turning.
			resultCard.isFlipped = !resultCard.isFlipped;
			result.start(tweenManager);
			String attackName = resultCard.currentChoice();
			resultCard.paused = true;
			float mSkillMultiplier = resultCard.settleFactor();
			String resultBadge = resultCard.nearestChoice();
			// settleFactor becomes a whole percent, truncated: 0.873 gives 87. The activity's
			// isMissed, isGood, isSlow and isPerfect tests then judge that number.
			int scaled = (int) (mSkillMultiplier * 100.0F);
			// Badge order matters. A nearest choice always shows the bonus badge. Otherwise a
			// manual, non-missed value tests isGood before isSlow and isPerfect, so a value
			// passing more than one shows the first; one passing none shows no badge. Auto choices
			// and missed values get the miss badge.
			if (resultBadge != null) {
				showBadge(R.drawable.fight_interface_titre_bonus_349x165);
			} else if (!wasAutoChoice && !NewFightMobblesActivity.isMissed(scaled)) {
				if (NewFightMobblesActivity.isGood(scaled)) {
					showBadge(R.drawable.fight_interface_titre_great_343x154);
					playSoundEffect(sfxD, 0);
				} else if (!wasAutoChoice && NewFightMobblesActivity.isSlow(scaled)) {
					activity.onSlowChoice();
					showBadge(R.drawable.fight_tooslow);
					playSoundEffect(sfxB, 0);
				} else if (NewFightMobblesActivity.isPerfect(scaled)) {
					showBadge(R.drawable.fight_interface_titre_perfect_371x132);
					playSoundEffect(sfxA, 0);
				}
			} else {
				showBadge(R.drawable.fight_interface_titre_miss_318x160);
				playSoundEffect(sfxC, 0);
			}
			FightInfo info = new FightInfo();
			info.title = attackName;
			// Auto choices are sent with value 0, and any value the activity counts as missed has
			// its title replaced with "paper".
			info.value = wasAutoChoice ? 0 : scaled;
			if (NewFightMobblesActivity.isMissed(info.value)) {
				info.title = "paper";
			}
			info.detail = resultBadge;
			info.subtitle = resultText;
			activity.sendRound(info);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed here and none is passed on.
		return true;
	}

	/**
	 * A burst above the centre grows from 0 with an overshoot and turns a full circle, both in 500
	 * ms (ChainedTweenCallback after the turn). At 2200 ms (500 + 500 + 1200) it doubles in size
	 * over 80 ms and fades over 120 ms, and withObject runs when the fade ends, about 2320 ms in.
	 */
	public final void playBurst(TweenCallback withObject) {
		Sprite burst = new Sprite(R.drawable.fight_burst,
				this.bitmapLoader);
		burst.setPosition((width / 2) - burst.getScaledWidth() / 2,
				((height / 2) - burst.getScaledHeight() / 1.5f));
		effects.add(burst);
		burst.setScale(0);
		Tween scaleIn = Tween.to(burst, 5, 500).ease(Back.OUT).target(1.0F);
		Tween rotation = Tween.to(burst, 6,
				500).ease(Linear.INOUT).target(360.0F);
		rotation.setCallback(new ChainedTweenCallback(this, burst));
		Tween grow = Tween.to(burst, 5, 80).ease(Linear.INOUT).target(2.0F)
				.delay(scaleIn.getDuration() + rotation.getDuration() + 1200);
		Tween fade = Tween.to(burst, 4, 120).ease(Linear.INOUT).target(0.0F)
				.delay(scaleIn.getDuration() + rotation.getDuration() + 1200);
		scaleIn.start(tweenManager);
		fade.start(tweenManager);
		rotation.start(tweenManager);
		grow.start(tweenManager);
		fade.setCallback(withObject);
	}

	/**
	 * Displays the result card and three icons of the given choice.
	 * 
	 * @param choice
	 *            "fail", "rock", "cisors" or "paper"
	 * @param withObject
	 *            called when the icons have faded out
	 */
	public final void showChoiceResult(String choice, TweenCallback withObject) {
		Sprite card = new Sprite(R.drawable.fight_result_mush, this.bitmapLoader);
		card.setPosition(width / 2 - card.getScaledWidth() / 2,
				(int) (150 * MobbleApplication.screenDensity));
		card.setAlpha(0);
		card.setScale(2f);
		// The card fades in over 200 ms while shrinking from twice to normal size over 500 ms.
		int tweenDuration = 200;
		Tween out = Tween.to(card, 4,
				tweenDuration).ease(Linear.INOUT).target(255.0F);
		Tween flip = Tween.to(card, 5,
				500).ease(Circ.OUT)
				.target(1.0F).delay(0);
		out.start(tweenManager);
		flip.start(tweenManager);
		effects.add(card);
		int resId;

		// An unknown choice string gives resource 0 for all three icons.
		if (choice.equals("fail")) {
			resId = R.drawable.fight_interface_icone_miss_128x128;
		} else if (choice.equals("rock")) {
			resId = R.drawable.fight_interface_icone_pierre_128x128;
		} else if (choice.equals("cisors")) {
			resId = R.drawable.fight_interface_icone_ciseaux_128x128;
		} else if (choice.equals("paper")) {
			resId = R.drawable.fight_interface_icone_feuille_128x128;
		} else {
			resId = 0;
		}
		Sprite rock1 = new Sprite(resId, bitmapLoader);
		Sprite rock2 = new Sprite(resId, bitmapLoader);
		Sprite rock3 = new Sprite(resId, bitmapLoader);
		// Three icons in a row with 18 dp gaps, 190 dp below the card's top. Example at density 1,
		// width 480 and 128 px icons: targetX = 240 - 64 - 18 - 128 + 4 = 34, so the icons sit at
		// x 34, 180 and 326.
		int targetX = width / 2 - rock1.getScaledWidth() / 2
				- (int) (18 * MobbleApplication.screenDensity)
				- rock1.getScaledWidth() + (int) (4 * MobbleApplication.screenDensity);

		rock1.setPosition(targetX, card.y + (int) (190 * MobbleApplication.screenDensity));
		rock2.setPosition(rock1.getScaledWidth() * 1 + targetX
				+ (int) (18 * MobbleApplication.screenDensity),
				card.y + (int) (190 * MobbleApplication.screenDensity));
		rock3.setPosition(targetX + rock1.getScaledWidth() * 2
				+ (int) (18 * MobbleApplication.screenDensity) * 2,
				card.y + (int) (190 * MobbleApplication.screenDensity));
		rock1.setScale(0f);
		rock2.setScale(0f);
		rock3.setScale(0f);
		effects.add(rock1);
		effects.add(rock2);
		effects.add(rock3);

		// The icons pop in one after another at 1000, 1400 and 1800 ms, each growing from 0 and
		// spinning three turns in 400 ms.
		int delay = 1000;
		int enlarge = 400;
		float spin = 1080.0F;
		Timeline.createParallel()
				.push(Tween.to(rock1, 5, enlarge).ease(Back.OUT).target(1.0F))
				.push(Tween.to(rock1, 6, enlarge).ease(Back.OUT).target(spin))
				.delay(delay).start(tweenManager);

		delay = 1400;
		Timeline.createParallel()
				.push(Tween.to(rock2, 5, enlarge).ease(Back.OUT).target(1.0F))
				.push(Tween.to(rock2, 6, enlarge).ease(Back.OUT).target(spin))
				.delay(delay).start(tweenManager);

		delay = 1800;
		Timeline.createParallel()
				.push(Tween.to(rock3, 5, enlarge).ease(Back.OUT).target(1.0F))
				.push(Tween.to(rock3, 6, enlarge).ease(Back.OUT).target(spin))
				.delay(delay).start(tweenManager);

		// Everything fades from 2600 ms. withObject rides on the third icon's 200 ms fade, so it
		// runs at 2800 ms, while the card's 300 ms fade still has 100 ms to go.
		Tween alpha = Tween.to(card, 4, 300).ease(Cubic.OUT).target(0.0F).delay(2600);
		Tween r1Alpha = Tween.to(rock1, 4, 200).ease(Cubic.OUT).target(0.0F).delay(2600);
		Tween r2Alpha = Tween.to(rock2, 4, 200).ease(Cubic.OUT).target(0.0F).delay(2600);
		Tween r3Alpha = Tween.to(rock3, 4, 200).ease(Cubic.OUT).target(0.0F).delay(2600)
				.setCallback(withObject);

		alpha.start(tweenManager);
		r1Alpha.start(tweenManager);
		r2Alpha.start(tweenManager);
		r3Alpha.start(tweenManager);
		playSoundEffect(sfxJ, 0);

	}

	/**
	 * A centred lightning image scaled by globalScale goes into effects, and RemoveViewRunnable
	 * takes over after 100 ms with duration and value; sound 21 and a 150 ms vibration go with it.
	 */
	public final void showAura(int duration, int value) {
		// some kind of aura
		Sprite puff = new Sprite(R.drawable.fightintro_eclair, this.bitmapLoader);
		puff.setPosition(width / 2 - puff.getScaledWidth() / 2, height / 2 - puff.getScaledHeight() / 2);
		puff.setScale(globalScale);
		effects.add(puff);
		uiHandler.postDelayed(new RemoveViewRunnable(this, puff, duration, value), 100);
		playSoundEffect(21, 0);
		activity.vibrate(150);
	}

	/**
	 * Clears the effects and plays an arrival: a black layer fades to alpha 100 over 300 ms, and
	 * an image fades in at one fifth of the height over 500 ms. The own mobble's kind in pose 6
	 * (bottom) or 2 (top) slides from beyond the left edge to the centre in 700 ms, standing on
	 * the opponent's heightOverride baseline. ConditionalTweenCallback then gets isBottom.
	 */
	public final void showAllyArrival(boolean isBottom) {
		effects.clear();
		ColorSprite darken = new ColorSprite(0, 0, 0);
		darken.setAlpha(0);
		effects.add(darken);
		Tween.to(darken, 4, 300).ease(Linear.INOUT).target(100.0F).start(tweenManager);
		Sprite scene = new Sprite(isBottom ? R.drawable.fight_intro_ally :
				R.drawable.fight_interface_fight_text_youlose_430x127,
				this.bitmapLoader);
		scene.setPosition(
				width / 2 - scene.getScaledWidth() / 2, height / 5);
		effects.add(scene);
		scene.setAlpha(0);
		Tween t = Tween.to(scene, 4, 500).ease(Linear.INOUT).target(255.0F);
		t.start(tweenManager);
		// main mobble image
		String poseBack = isBottom ? Mobble.buildPosingKey(
				activity.myMobble.mobble.mKindId, 6, 0, 0) : Mobble.buildPosingKey(
				activity.myMobble.mobble.mKindId, 2, 0, 0);
		Sprite main = new Sprite(poseBack, this.bitmapLoader);
		main.setScale(MobbleApplication.screenDensity);
		main.setPosition(-main.getScaledWidth(), height
				+ opponentSprite.heightOverride - main.getScaledHeight());
		effects.add(main);
		Tween slideIn = Tween.to(main, 1, 700).ease(Cubic.OUT)
				.target((float) (width / 2 - main.getScaledWidth() / 2));
		slideIn.setCallback(new ConditionalTweenCallback(this, isBottom));
		slideIn.start(tweenManager);
	}

	/**
	 * A title centred 150 dp from the top fades in over 100 ms while shrinking from 1.5 to full
	 * size over 500 ms, then fades out from 500 to 800 ms. No callback is attached, and it stays
	 * in effects until the next clear.
	 */
	private void showBadge(int aResId) {
		Sprite arrow = new Sprite(aResId, bitmapLoader);
		arrow.setPosition((width / 2) - arrow.getScaledWidth() / 2,
				150 * MobbleApplication.screenDensity);
		arrow.setAlpha(0);
		arrow.setScale(1.5f);
		int tweenDuration = 100;
		Tween t2 =
				Tween.to(arrow, 4, tweenDuration).ease(Linear.INOUT).target(255.0F);
		tweenDuration = 500;
		Tween arrowZoomTween =
				Tween.to(arrow, 5, tweenDuration).ease(Circ.OUT).target(1.0F).delay(0);
		tweenDuration = 300;
		Tween t = Tween.to(arrow, 4, tweenDuration).ease(Linear.INOUT).target(0.0F).delay(500);
		t2.start(tweenManager);
		arrowZoomTween.start(tweenManager);
		t.start(tweenManager);
		effects.add(arrow);
	}

	/**
	 * KO logo with sound 38: it grows and makes a full turn in 500 ms, fades out from 2000 to 2200
	 * ms, and then withObject runs.
	 */
	public final void showRoundBadge(int value, TweenCallback withObject) {
		playSoundEffect(38, 0);
		Sprite card = new Sprite(R.drawable.fight_logo_ko, this.bitmapLoader);
		card.setPosition(width / 2 - card.getScaledWidth() / 2,
				height / 2 - card.getScaledHeight() / 1.5F);
		effects.add(card);
		card.setScale(0.0F);
		Tween expand = Tween.to(card, 5, 500).ease(Back.OUT).target(1.0F);
		Tween spin = Tween.to(card, 6, 500).ease(Linear.INOUT).target(360.0F);
		Tween fadeOut = Tween.to(card, 4, 200).ease(Linear.INOUT).target(0.0F).delay(2000);
		expand.start(tweenManager);
		fadeOut.start(tweenManager);
		spin.start(tweenManager);
		fadeOut.setCallback(withObject);
	}

	/**
	 * Caught title with sound 33: it grows and makes a full turn in 500 ms, fades out from 2700 to
	 * 2900 ms, and then withObject runs.
	 */
	public final void showFinalBadge(TweenCallback withObject, int value) {
		Sprite card = new Sprite(R.drawable.fight_interface_titre_mobblecaught_413x273, this.bitmapLoader);
		card.setPosition(width / 2 - card.getScaledWidth() / 2,
				height / 2 - card.getScaledHeight() / 1.5F);
		effects.add(card);
		card.setScale(0.0F);
		Tween expand = Tween.to(card, 5, 500).ease(Back.OUT).target(1.0F);
		Tween spin = Tween.to(card, 6, 500).ease(Linear.INOUT).target(360.0F);
		Tween fadeOut = Tween.to(card, 4, 200).ease(Linear.INOUT).target(0.0F).delay(2700);
		expand.start(tweenManager);
		fadeOut.start(tweenManager);
		spin.start(tweenManager);
		fadeOut.setCallback(withObject);
		playSoundEffect(33, 0);
	}

	/**
	 * A plain damage label: not special and without the red flash.
	 */
	public final void showDamage(boolean isBottom, int value) {
		showDamageEffect(isBottom, value, false, false);
	}

	public final void showDamageEffect(boolean isBottom, int value, boolean isSpecial,
			boolean flashRed) {
		// A value of 0 shows nothing and leaves the panels unchanged.
		if (value != 0) {
			Sprite target = isBottom ? playerSprite : opponentSprite;
			CounterSprite label = new CounterSprite(context, isSpecial, flashRed);
			label.count = value;
			// A special label wins over the sign; otherwise negative values get the highlight
			// state and positive ones the normal state.
			if (isSpecial) {
				label.setState(CounterSprite.STATE_SELECTED);
			} else if (value < 0) {
				label.setState(CounterSprite.STATE_HIGHLIGHT);
			} else {
				label.setState(CounterSprite.STATE_NORMAL);
			}
			// x is the fighter's centre but never closer than 20 dp to the right edge: width 480,
			// a 100 px label and density 1 cap x at 360.
			label.setPosition((int) Math.min(width - label.getScaledWidth()
					- (int) (20 * MobbleApplication.screenDensity),
					target.x + target.getScaledWidth() / 2 - label.getScaledWidth() / 2),
					target.y + (int) (20 * MobbleApplication.screenDensity));
			// The label rises 100 dp over 1 s and fades during its last 200 ms;
			// RemoveTweenCallback runs when the rise ends.
			Tween rise = Tween.to(label, 2, 1000).ease(Cubic.OUT)
					.target(label.y - (int) (100 * MobbleApplication.screenDensity));
			Tween fade = Tween.to(label, 4, 200).ease(Linear.INOUT).target(0.0F).delay(800);
			rise.setCallback(new RemoveTweenCallback(this, label));
			rise.start(tweenManager);
			fade.start(tweenManager);
			effects.add(label);
			// Crosswise, as in setupRound: a hit on the player sprite changes opponentPanel.
			if (target == playerSprite) {
				opponentPanel.changeHp(value);
			} else {
				playerPanel.changeHp(value);
			}
			// flashRed also flashes the whole screen through flash().
			if (flashRed) {
				overlay.red = 255;
				overlay.green = 0;
				overlay.blue = 0;
				flash();
			}
		}
	}

	/**
	 * Shows the two choices meeting. The first icon slides in from the left and the second from
	 * the right, to 20 px either side of the centre, over 1 s with a slow start;
	 * ScheduleEffectCallback then gets both moves and the outcome. A title above them pops in at 1
	 * s, and at 2.5 s all three fade and grow threefold in 200 ms. The growth's end calls
	 * withObject, then HideHudCallback, and the dark layer fades in meanwhile.
	 */
	public final void playVersusAnimation(int aMove, int bMove,
			int outcome, TweenCallback withObject) {
		final Sprite firstIcon = new Sprite(iconForChoice(aMove), this.bitmapLoader);
		final Sprite secondIcon = new Sprite(iconForChoice(bMove), this.bitmapLoader);
		final Sprite resultIcon = new Sprite(R.drawable.fight_interface_fight_text_draw_295x109,
				this.bitmapLoader);
		boolean continuedMove = false;
		// A move of 4 on either side hides both icons, so only the title shows.
		if (aMove == 4 || bMove == 4) {
			continuedMove = true;
		}
		if (continuedMove) {
			firstIcon.hidden = true;
			secondIcon.hidden = true;
		}
		// Outcome 1 dims the second icon and outcome 2 the first (to alpha 140), unless the icons
		// are hidden; outcome 2 with hidden icons and outcome 3 pick other titles. Any other
		// outcome keeps the title set at construction.
		if (outcome == 1) {
			resultIcon.setImage(bitmapLoader
					.getResourceBitmap(R.drawable.fight_interface_fight_text_draw_295x109));
			secondIcon.setAlpha(140.0F);
		} else if (outcome == 2) {
			if (continuedMove) {
				resultIcon.setImage(bitmapLoader
						.getResourceBitmap(R.drawable.fight_bet_draw_continued));
			} else {
				resultIcon.setImage(bitmapLoader
						.getResourceBitmap(R.drawable.fight_interface_fight_text_youlose_430x127));
				firstIcon.setAlpha(140.0F);
			}
		} else if (outcome == 3) {
			resultIcon.setImage(bitmapLoader
					.getResourceBitmap(R.drawable.fight_bet_draw_center));
		}
		firstIcon.setPosition(-firstIcon.getScaledWidth(), height / 2 - firstIcon.getScaledHeight() / 2);
		secondIcon.setPosition(width, height / 2 - secondIcon.getScaledHeight() / 2);
		resultIcon.setPosition(width / 2 - resultIcon.getScaledWidth() / 2,
				firstIcon.y - resultIcon.getScaledHeight());
		Tween slideFirst = Tween.to(firstIcon, 1,
				1000).ease(Expo.IN).target(
				(float) (width / 2 - firstIcon.getScaledWidth() - 20));
		Tween slideSecond = Tween.to(secondIcon, 1,
				1000).ease(Expo.IN).target(
				(float) (width / 2 + 20));
		resultIcon.setScale(0f);
		Tween popResult = Tween.to(resultIcon, 5,
				500).ease(Back.OUT).target(1.0F)
				.delay(1000);
		Tween fadeFirst = Tween.to(firstIcon, 4, 200).ease(Linear.INOUT).target(0.0F);
		Tween fadeSecond = Tween.to(secondIcon, 4, 200).ease(Linear.INOUT).target(0.0F);
		Tween fadeResult = Tween.to(resultIcon, 4, 200).ease(Linear.INOUT).target(0.0F);
		Tween growFirst = Tween.to(firstIcon, 5, 200).ease(Linear.INOUT).target(3.0F);
		Tween growSecond = Tween.to(secondIcon, 5, 200).ease(Linear.INOUT).target(3.0F);
		Tween growResult = Tween.to(resultIcon, 5, 200).ease(Linear.INOUT).target(3.0F);
		Timeline anims = Timeline.createParallel().push(fadeFirst).push(fadeSecond)
				.push(fadeResult).push(growFirst).push(growSecond).push(growResult);
		anims.delay(2500);
		slideFirst.setCallback(new ScheduleEffectCallback(this, aMove, bMove, outcome));
		slideSecond.start(tweenManager);
		slideFirst.start(tweenManager);
		popResult.start(tweenManager);
		anims.start(tweenManager);
		effects.add(firstIcon);
		effects.add(secondIcon);
		effects.add(resultIcon);
		final TweenCallback hideHud = new HideHudCallback(this);
		growResult.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				withObject.onEvent(type, source);
				hideHud.onEvent(type, source);
			}
		});
		setOverlayVisible(true);
	}

	/**
	 * Shows/hides darkened overlay.
	 * @param aIsVisible
	 */
	public final void setOverlayVisible( boolean aIsVisible ) { 
		// Showing always restarts from alpha 0 and fades to 100 over 200 ms. Hiding fades to 0
		// only when the layer is not hidden, and it does not set hidden, so each later hide starts
		// another fade.
		if ( aIsVisible ) {
			fadeOverlay.setAlpha(0);
			fadeOverlay.hidden = false;
			Tween.to(fadeOverlay,
							4, 200).ease(Linear.INOUT)
							.target(100.0F)
							.start(tweenManager);
		} else {
			if (!fadeOverlay.hidden) {
				Tween.to(fadeOverlay,
						4, 200).ease(Linear.INOUT)
						.target(0.0F)
						.start(tweenManager);	
			}
		}
	}

	/**
	 * Stops both idle loops, fades both state panels out over 600 ms (EnableDrawCallback after the
	 * second), and slides the player off to the left (ClearListenerCallback). A new backdrop image
	 * moves from fully beyond the top-left corner to (0, 0) in 1 s, then ResetMusicCallback runs;
	 * sound 23 plays. absorbOpponent aims at this backdrop, so it must come after.
	 */
	public final void playExitSequence() {
		this.toggleIdleLoop(false);
		this.toggleOpponentLoop(false);
		Tween.to(mob1StatePanel, 4, 600).ease(Linear.INOUT)
				.target(0.0F).start(tweenManager);
		Tween.to(mob2StatePanel, 4, 600).ease(Linear.INOUT)
				.target(0.0F).setCallback(new EnableDrawCallback(this)).start(tweenManager);
		Tween.to(playerSprite, 1, 500).ease(Linear.INOUT)
				.target((float) -playerSprite.getScaledWidth())
				.setCallback(new ClearListenerCallback(this)).start(tweenManager);
		// The effects are cleared before the backdrop goes in, so it is the only effect left.
		effects.clear();
		Sprite backdrop = new Sprite(R.drawable.fight_aspriateur_266x299, this.bitmapLoader);
		backdropSprite = backdrop;
		backdrop.setPosition(-backdrop.getScaledWidth(),
				-backdrop.getScaledHeight());
		effects.add(backdrop);
		Tween t = Tween.to(backdrop, 3,
				1000).ease(Cubic.OUT)
				.target(0.0F, 0.0F);
		t.setCallback(new ResetMusicCallback(this));
		t.start(tweenManager);
		playSoundEffect(23, 0);
	}

	/**
	 * A 500 ms vibration, then the pause card grows and makes a full turn in 300 ms, fades out
	 * from 1200 to 1300 ms, and hands on to a ConditionalTweenCallback built with false.
	 */
	public final void showPause() {
		activity.vibrate(500);
		ConditionalTweenCallback withObject = new ConditionalTweenCallback(this, false);
		Sprite card = new Sprite(R.drawable.fight_pause_over,
				this.bitmapLoader);
		card.setPosition((width / 2) - card.getScaledWidth() / 2,
				((height / 2) - card.getScaledHeight() / 1.5f));
		effects.add(card);
		card.setScale(0f);
		Tween expand = Tween.to(card, 5, 300).ease(Back.OUT).target(1.0F);
		Tween spin = Tween.to(card, 6,
				300).ease(Linear.INOUT).target(360f);
		Tween fadeOut = Tween.to(card, 4,
				100).ease(Linear.INOUT).target(0.0F)
				.delay(1200);
		expand.start(tweenManager);
		fadeOut.start(tweenManager);
		spin.start(tweenManager);
		fadeOut.setCallback(withObject);
	}

	/**
	 * Starts a choice round. resultShown lets finishRound run once, the item text is cleared and
	 * both idle loops start. A looping sound starts as well: 29 under confusion or tranquilizer,
	 * 28 otherwise, and finishRound stops both. The wheel is centred and faded in over 100 ms with
	 * the countdown just above it, and each entry of setup.effects becomes a choice on it.
	 */
	public final void showWheel(StatusEffects setup) {
		resultShown = true;
		activity.onWheelShown();
		resultText = "";
		toggleIdleLoop(true);
		toggleOpponentLoop(true);
		if (setup.confusion > 0 || setup.tranquilizer > 0) {
			playSoundEffect(29, -1);
		} else {
			playSoundEffect(28, -1);
		}
		resultCard = new RpsWheelView(context, bitmapLoader, setup);
		resultCard.setPosition(width / 2 - resultCard.getScaledWidth() / 2,
				height / 2 - resultCard.getScaledHeight() / 2);
		resultCard.setAlpha(0.0F);
		countdownView.setPosition(width / 2 - countdownView.getScaledWidth() / 2,
				resultCard.y - countdownView.getScaledHeight());
		Tween.to(resultCard, 4, 100).ease(Linear.INOUT).target(255.0F).start(tweenManager);
		effects.add(resultCard);
		// Each bonus sits on a sector: the title names the sector, the subtitle the bonus type.
		for (FightTitle slice : setup.effects) {
			resultCard.addChoice(slice.title, slice.subtitle);
		}
	}

	/**
	 * Shows the own state panel only when at least one state is active. Example: rounds left of 0
	 * and -1 keep it hidden, while 0 and 3, or a single -2, show it with the whole list, inactive
	 * entries included. An empty list hides it.
	 */
	public final void setMob1States(ArrayList<FightItemState> list) {
		String s = "setMob1States size=" + list.size();
		if (list != null && list.size() > 0) {
			boolean hasActive = false;
			for (FightItemState state : list) {
				// A roundsLeft of -2 counts as active, just like any positive count.
				if (state.roundsLeft > 0 || state.roundsLeft == -2) {
					hasActive = true;
					break;
				}
			}
			if (hasActive) {
				mob1StatePanel.hidden = false;
				mob1StatePanel.setItems(list);
				return;
			}
			mob1StatePanel.hidden = true;
			return;
		}
		mob1StatePanel.hidden = true;
	}

	/**
	 * Same rule as setMob1States, for the opponent's state panel.
	 */
	public final void setMob2States(ArrayList<FightItemState> list) {
		String s = "setMob2States size=" + list.size();
		if (list != null && list.size() > 0) {
			boolean hasActive = false;
			for (FightItemState state : list) {
				if (state.roundsLeft > 0 || state.roundsLeft == -2) {
					hasActive = true;
					break;
				}
			}
			if (hasActive) {
				mob2StatePanel.hidden = false;
				mob2StatePanel.setItems(list);
				return;
			}
			mob2StatePanel.hidden = true;
			return;
		}
		mob2StatePanel.hidden = true;
	}

	/**
	 * Any pending run of playerLoop is removed first, so enabling twice never queues two copies.
	 * Disabling also hands the tween manager to playerSprite.invokeCallback.
	 */
	private void toggleIdleLoop(boolean enabled) {
		uiHandler.removeCallbacks(playerLoop);
		if (enabled) {
			uiHandler.post(playerLoop);
		} else {
			playerSprite.invokeCallback(tweenManager);
		}
	}

	/**
	 * The own sprite's image becomes the posing key for the own mobble's kind and this pose
	 * number, with 0 for the key's last two arguments.
	 */
	public final void setPlayerAnimation(int animationId) {
		playerSprite.setImageName(Mobble.buildPosingKey(activity.myMobble.mobble.mKindId, animationId, 0, 0));
	}

	/**
	 * Unlike toggleIdleLoop, disabling here only removes the pending run.
	 */
	private void toggleOpponentLoop(boolean enabled) {
		uiHandler.removeCallbacks(opponentLoop);
		if (enabled) {
			uiHandler.post(opponentLoop);
		}
	}

	public final void setOpponentAnimation(int animationId) {
		opponentSprite.setImageName(Mobble.buildPosingKey(activity.opponentMobble.mobble.mKindId, animationId, 0, 0));
	}

	/**
	 * Swings a spotlight around its bottom centre, first to a random angle between -30 and -70
	 * degrees, then to one between 30 and 70, each leg taking 4 to 6 s; HintPulseCallback then
	 * gets the side. Both spotlights' pivots are set again on every call.
	 */
	void setHintPulse(boolean isLeft) {
		leftPulse.pivotXRatio = 0.5F;
		leftPulse.pivotYRatio = 1.0F;
		rightPulse.pivotXRatio = 0.5F;
		rightPulse.pivotYRatio = 1.0F;
		Sprite pulse = isLeft ? leftPulse : rightPulse;
		Timeline.createSequence()
				.push(Tween.to(pulse, 6, (int) (Math.random() * 2000.0 + 4000.0)).ease(Linear.INOUT)
						.target((float) (int) (-30.0 - Math.random() * 40.0)))
				.push(Tween.to(pulse, 6, (int) (Math.random() * 2000.0 + 4000.0)).ease(Linear.INOUT)
						.target((float) (int) (30.0 + Math.random() * 40.0))
						.setCallback(new HintPulseCallback(this, isLeft)))
				.start(tweenManager);
	}

	public final void showHint(boolean visible) {
		// The hint's invokeCallback gets the tween manager before its visibility changes, and the
		// alpha pulse is started with 500 whether it is shown or hidden.
		hintText.invokeCallback(tweenManager);
		hintText.hidden = !visible;
		FadeTweens.pulseAlpha(hintText, tweenManager, 500);
	}

	public final void setRoundText(String value) {
		roundView.setSplitScreenText(value);
	}

	/**
	 * Zero or less hides the counter, and 1 to 3 shows that number; sound 13 plays only when the
	 * counter was hidden before, once per countdown. Values above 3 change nothing, and before
	 * setupRound the call does nothing.
	 */
	public final void setCountdown(int value) {
		if (countdownView != null) {
			if (value <= 0) {
				countdownView.hidden = true;
			} else if (value <= 3) {
				if (countdownView.hidden) {
					playSoundEffect(13, 0);
				}
				countdownView.hidden = false;
				countdownView.setCount(value);
			}
		}
	}

	/**
	 * Shakes the bottom bar and both panels vertically, then puts them back
	 * in place.
	 */
	public final void shakeScreen() {
		// Each piece moves 5 px and restarts 10 times at 100 ms a pass: the bar and opponentPanel
		// downward, playerPanel upward, started 0, 14 and 41 ms apart so they don't move in step.
		// SetPositionsCallback rides on playerPanel's tween, which ends last at about 1141 ms, and
		// gets the saved y values.
		float savedBottomY = this.bottomSprite.y;
		float savedOpponentY = this.opponentPanel.y;
		float savedPlayerY = this.playerPanel.y;
		Tween.to(bottomSprite, 2, 100).ease(Linear.INOUT)
				.target(this.bottomSprite.y + 5.0F).repeat(10, 0).start(tweenManager);
		Tween.to(opponentPanel, 2, 100).ease(Linear.INOUT)
				.target(opponentPanel.y + 5.0F).repeat(10, 0).delay(14).start(tweenManager);
		Tween.to(playerPanel, 2, 100).ease(Linear.INOUT)
				.target(this.playerPanel.y - 5.0F).repeat(10, 0).delay(41)
				.setCallback(new SetPositionsCallback(this, savedBottomY, savedOpponentY, savedPlayerY)).start(tweenManager);
	}

	/**
	 * Replaces all effects with a centred FillBarView wired to a PlayerTurnListener; it grows from
	 * double size and fades in over 200 ms, with sound 39.
	 */
	public final void showFillBar() {
		this.effects.clear();
		FillBarView firingSprt = new FillBarView(this.context,
				new PlayerTurnListener(this), this.bitmapLoader);
		firingSprt.setPosition(width / 2 - firingSprt.getScaledWidth() / 2,
				height / 2 - firingSprt.getScaledHeight() / 2);
		firingSprt.setAlpha(0);
		firingSprt.setScale(2);
		effects.add(firingSprt);
		Tween grow = Tween.to(firingSprt, 5,
				200).ease(Cubic.OUT).target(1.0F);
		Tween fade = Tween.to(firingSprt, 4,
				200).ease(Cubic.OUT).target(255.0F);
		grow.start(tweenManager);
		fade.start(tweenManager);
		playSoundEffect(39, 0);
	}

	/**
	 * Moves playerSprite to fully beyond the left edge or opponentSprite to x = width over 500 ms,
	 * and withObject runs when it gets there.
	 */
	public final void slideOut(Sprite mob, TweenCallback withObject) {
		Tween t = null;
		if (mob == playerSprite) {
			t = Tween.to(mob, 1,
					500).ease(Linear.INOUT).target(
					(float) -mob.getScaledWidth());
			t.start(tweenManager);
		} else if (mob == opponentSprite) {
			t = Tween.to(mob, 1,
					500).ease(Linear.INOUT).target(
					(float) width);
			t.start(tweenManager);
		}
		t.setCallback(withObject);
	}

	/**
	 * Slides both panels out of the screen.
	 */
	public final void hidePanels(TweenCallback withObject) {
		// Both panels leave together over 300 ms, opponentPanel down to the bottom edge and
		// playerPanel up above the top; withObject rides on playerPanel's tween. The activity is
		// told before either tween starts.
		Tween f = Tween.to(this.opponentPanel, 2,
				300).ease(Linear.INOUT).target((float) height);
		Tween s = Tween.to(this.playerPanel, 2,
				300).ease(Linear.INOUT).target(
				(float) -this.playerPanel.getScaledHeight());
		activity.onPanelsHidden();

		s.setCallback(withObject);
		f.start(tweenManager);
		s.start(tweenManager);
	}

	/**
	 * Renders a transition panel between 2 rounds of the battle.
	 * 
	 * @param isBottom
	 *            if the panel is for the bottom mobble
	 */
	public final void showTransition(boolean isBottom, int duration) {
		// The fighter takes the pose showDefeat uses for its side; then the effects are cleared
		// and the dark layer fades to 100. A TransitionPanel built from that mobble's
		// pendingValue, its upper-cased pendingMessage and pose 17 plays, then
		// ShowFightPanelCallback gets the side and duration. Music is muted, sound 22 plays and
		// the phone vibrates for 2 s. pendingMessage must not be null.
		if (isBottom) {
			setPlayerAnimation(13);
		} else {
			setOpponentAnimation(3);
		}
		effects.clear();
		fadeOverlay.hidden = false;
		fadeOverlay.setAlpha(0);
		Tween.to(fadeOverlay, 4, 200).ease(Linear.INOUT).target(100.0F).start(tweenManager);
		int value;
		String messageToDisplay;
		String sprite;
		if (isBottom) {
			value = activity.myMobble.mobble.pendingValue;
			messageToDisplay = activity.myMobble.mobble.pendingMessage;
			sprite = Mobble.buildPosingKey(
					activity.myMobble.mobble.mKindId, 17, 0, 0);
		} else {
			value = activity.opponentMobble.mobble.pendingValue;
			messageToDisplay = activity.opponentMobble.mobble.pendingMessage;
			sprite = Mobble.buildPosingKey(
					activity.opponentMobble.mobble.mKindId, 17, 0, 0);
		}
		TransitionPanel panel = new TransitionPanel(
				this.context,
				this.bitmapLoader,
				value,
				sprite,
				messageToDisplay.toUpperCase(),
				isBottom,
				width);
		panel.setPosition(0, height / 2 - panel.getScaledHeight() / 2);
		panel.playTransition(this.tweenManager, new ShowFightPanelCallback(this, isBottom,
				duration));
		effects.add(panel);
		bgmClip.setVolume(0, 0);
		playSoundEffect(22, 0);
		activity.vibrate(2000);
	}

	/**
	 * The win title fades in over 100 ms, shrinks from 1.5 over 500 ms and fades out from 1000 to
	 * 1500 ms. The round is then ended as an auto choice, so it is sent with value 0.
	 */
	public final void showAutoResult() {
		Sprite win = new Sprite(R.drawable.fight_interface_fight_text_youwin_407x125, this.bitmapLoader);
		win.setPosition(width / 2 - win.getScaledWidth() / 2,
				(int) (150 * MobbleApplication.screenDensity));
		win.setAlpha(0);
		win.setScale(1.5f);
		int tweenDuration = 100;
		Tween fadeIn = Tween.to(win, 4, tweenDuration).ease(Linear.INOUT).target(255.0F);
		tweenDuration = 500;
		Tween fadeOut = Tween.to(win, 5, tweenDuration).ease(Circ.OUT).target(1f).delay(0);
		tweenDuration = 500;
		Tween grow = Tween.to(win, 4, tweenDuration).ease(Cubic.OUT).target(0.0F).delay(1000);
		fadeIn.start(tweenManager);
		fadeOut.start(tweenManager);
		grow.start(tweenManager);
		effects.add(win);
		finishRound(true);
	}

	/**
	 * Spins, grows and then shrinks the opponent while moving it to the center
	 * of the backdrop, and hides the badge.
	 * 
	 * @param withObject
	 *            called at the end of the movement
	 */
	public final void absorbOpponent(TweenCallback withObject) {
		// All tweens run in parallel. The opponent turns to -100 degrees and slides toward half
		// the backdrop's size over 3 s. It grows to 1.2 over the first 1.5 s and shrinks to 0 over
		// the next 1.5 s, while the badge shrinks away in 300 ms. backdropSprite must already
		// exist.
		this.toggleOpponentLoop(false);
		TweenEquation ease = Cubic.IN;
		Tween spinTween = Tween.to(opponentSprite, 6, 3000).ease(ease).target(-100.0F);
		Tween scaleInTween = Tween.to(opponentSprite, 5, 1500).ease(ease).target(1.2F);
		Tween scaleOutTween = Tween.to(opponentSprite, 5, 1500).ease(ease).delay(1500).target(0.0F);
		Tween scaleRank = Tween.to(badgeSprite, 5, 300).ease(ease).target(0.0F);
		Tween slideTween = Tween.to(opponentSprite, 3, 3000).ease(ease)
				.target((float) (backdropSprite.getScaledWidth() / 2),
						(float) (backdropSprite.getScaledHeight() / 2))
				.setCallback(withObject);
		Timeline.createParallel().push(spinTween).push(scaleInTween).push(scaleOutTween).push(scaleRank).push(slideTween)
				.start(tweenManager);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		// Stores the new size and globalScale, then either starts the render thread with the
		// holder from surfaceCreated or gives the existing thread that holder. Until
		// setStarted(true), each call rebuilds the round screen: sprites is emptied down to
		// roundView, which covers the whole surface and gets its split-screen text and skip
		// listener.
		String s = "fightview SurfaceChanged width=" + width + " height=" + height
				+ "  gloBalScale=" + MobbleApplication.screenDensity;
		globalScale = ViewHelper.getWidthScale(context);
		this.width = width;
		this.height = height;
		if (renderThread == null) {
			renderThread = new SceneDrawThread(this, this.holder, this);
			renderThread.start();
		} else {
			renderThread.setHolder(this.holder);
		}
		this.surfaceLost = false;
		this.running = true;
		// first time exection : instantiate everything
		if (!roundStarted) {
			roundView = new FightScreenView(context, bitmapLoader,
					tweenManager, activity.isOnMap, this.width, this.height,
					new RoundCallback(this));
			roundView.scaledWidth = this.width;
			roundView.scaledHeight = this.height;
			roundView.setPosition(0, 0);
			sprites.clear();
			sprites.add(roundView);
			roundView.layoutScene();
			setRoundText(context.getString(R.string.cta_switch_leave));
			roundView.skipCallback = new RoundListener(this);
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// Only stores the holder; surfaceChanged, which the platform calls after it, starts
		// drawing.
		this.holder = holder;
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		this.surfaceLost = true;
	}

	/**
	 * Pauses the rendering/game thread.
	 */
	public final void stopView() {
		// Interrupting and dropping the thread means the next surfaceChanged starts a fresh one.
		this.surfaceLost = true;
		this.running = false;
		if (this.renderThread != null) {
			this.renderThread.interrupt();
			this.renderThread = null;
		}
	}

	/**
	 * Own attack turn: the opponent takes pose 3, sound 31 plays, and both idle loops stop. For
	 * computeDelay(whichAction) ms the player sprite jitters, blinks and spawns icons;
	 * ResumeBattleRunnable runs at that delay and EndTurnRunnable 200 ms later. Example:
	 * whichAction 80 gives 2000 ms, so they run at 2000 and 2200 ms.
	 */
	public final void playPlayerTurn(int whichAction, boolean playPendingValues) {
		setOpponentAnimation(3);
		playSoundEffect(31, 0);
		toggleIdleLoop(false);
		toggleOpponentLoop(false);
		int delay = computeDelay(whichAction);
		this.moveSpriteIn(playerSprite, delay);
		runSpriteSequence(playerSprite, whichAction, delay, playPendingValues);
		flashSprite(playerSprite);
		uiHandler.postDelayed(new ResumeBattleRunnable(this), delay);
		uiHandler.postDelayed(new EndTurnRunnable(this), delay + 200);
	}

	/**
	 * Both fighters jitter for aDelay but spawn icons over bDelay, and ResetFightRunnable runs 100
	 * ms after the longer of the two. Example: aAction 10 and bAction 60 give 500 and 1500 ms, so
	 * the reset comes at 1600 ms.
	 */
	public final void playSimultaneousTurns(int aAction, int bAction) {
		toggleIdleLoop(false);
		toggleOpponentLoop(false);
		setOpponentAnimation(4);
		int aDelay = computeDelay(aAction);
		int bDelay = computeDelay(bAction);
		this.moveSpriteIn(playerSprite, aDelay);
		this.moveSpriteIn(opponentSprite, aDelay);
		flashSprite(playerSprite);
		flashSprite(opponentSprite);
		runSpriteSequence(playerSprite, aAction, bDelay, false);
		runSpriteSequence(opponentSprite, bAction, bDelay, false);
		uiHandler.postDelayed(new ResetFightRunnable(this), Math.max(aDelay, bDelay) + 100);
	}

	/**
	 * Advances the tweens and updates the animated parts of the scene.
	 */
	void updateScene() {
		// One timestamp serves the tweens and every part updated below, so they all agree on the
		// frame's time.
		long currentTimeMillis = System.currentTimeMillis();
		try {
			// The manager runs on this view's clock: each update passes the ms since the last one.
			tweenManager.update(lastTweenUpdate == 0L ? 0L : currentTimeMillis - lastTweenUpdate);
			lastTweenUpdate = currentTimeMillis;
		} catch (Exception e) {
			// Errors are printed and swallowed, so a failing tween does not stop the panels from
			// updating; the second block is guarded the same way.
			e.printStackTrace();
		}
		try {
			// The wheel turns only while it is not flipped, a flag finishRound toggles.
			if (resultCard != null && !resultCard.isFlipped) {
				resultCard.updateAngle(currentTimeMillis);
			}
			if (opponentPanel != null) {
				opponentPanel.update(currentTimeMillis);
			}
			if (playerPanel != null) {
				playerPanel.update(currentTimeMillis);
			}
			if (mob1StatePanel != null && !mob1StatePanel.hidden) {
				ItemSelectorView.noop();
			}
			if (mob2StatePanel != null && !mob2StatePanel.hidden) {
				ItemSelectorView.noop();
			}
			// The badge follows the opponent's x every frame, centred on it, and its y stays where
			// setupRound put it.
			if (badgeSprite != null) {
				badgeSprite.x = opponentSprite.x + opponentSprite.getScaledWidth() / 2
						- badgeSprite.getScaledWidth() / 2;
			}
			if (opponentSprite != null) {
				opponentSprite.updatePhysics(currentTimeMillis, width, height);
			}
			// The state panels are pinned to their fighters' top-left every frame, overriding the
			// positions set in setupRound.
			if (mob1StatePanel != null && mob2StatePanel != null) {
				mob1StatePanel.setPosition(playerSprite.x, playerSprite.y);
				mob2StatePanel.setPosition(opponentSprite.x, opponentSprite.y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three paths. A known item key plays its sound and shows its image on the user's sprite with
	 * a 400 ms colour flash, then AfterAnimCallback gets the side and v. An unknown key on the
	 * bottom side sends an icon from the player to the opponent, shrinking to 0.2, then
	 * PlayAttackSoundCallback. On the top side the icon flies from the opponent to the player and
	 * grows to full size, then PlayDefenseSoundCallback.
	 */
	public final void playFightItem(boolean isBottom, String fightItemKey, int bottomAction, int topAction) {
		if (FightItem.isKnownIdentifier(fightItemKey)) {
			// On the known-key path v is the user's own action; the other two paths take the other
			// side's: isBottom gives topAction, otherwise bottomAction.
			int v = 0;
			if (!isBottom) {
				v = topAction;
			} else {
				v = bottomAction;
			}
			effects.clear();
			SafeMediaPlayer labelSound = FightItem.getSoundForIdentifier(context, fightItemKey);
			labelSound.start();
			// SoundReleaseListener gets the player it is attached to, for when playback completes.
			labelSound.setOnCompletionListener(new SoundReleaseListener(this, labelSound));
			Sprite sprite = isBottom ? playerSprite : opponentSprite;
			Sprite stImg = new Sprite(FightItem.getDrawableResourceId(fightItemKey), bitmapLoader);
			float posX = sprite.x + sprite.getScaledWidth() / 2 - stImg.getScaledWidth() / 2;
			float posY = sprite.y;
			stImg.setPosition(posX,
					sprite.getScaledHeight() / 2 + posY - stImg.getScaledHeight() / 2);
			stImg.setScale(0.1f);
			stImg.setRotation((float) (Math.random() * 180.0));
			final AfterAnimCallback effectCallback = new AfterAnimCallback(this,
					isBottom, v);
			// Timing as in showStatusEffect, except that the confusion fade starts at 1350 ms for
			// 350 ms. AfterAnimCallback therefore runs at 1700 ms for confusion keys and at 700 ms
			// for the others.
			if (!fightItemKey.equals("Confusion_free") &&
					!fightItemKey.equals("Confusion2") &&
					!fightItemKey.equals("Confusion_premium")) {
				stImg.setScale(0.1f);
				Tween expand = Tween.to(stImg, 5, 700).ease(Cubic.IN)
						.target(1.0F);
				Tween out = Tween.to(stImg, 4, 350).ease(Cubic.OUT)
						.target(0.0F).delay(350);
				out.setCallback(effectCallback);
				expand.start(tweenManager);
				out.start(tweenManager);
			} else {
				stImg.setAlpha(0);
				Tween in = Tween.to(stImg, 4, 200).ease(Cubic.INOUT)
						.target(255.0F);
				Tween spin = Tween.to(stImg, 6, 2000).ease(Cubic.INOUT)
						.target(720f);
				Tween out = Tween.to(stImg, 4, 350).ease(Cubic.OUT)
						.target(0.0F).delay(1350);
				out.setCallback(effectCallback);
				in.start(tweenManager);
				spin.start(tweenManager);
				out.start(tweenManager);
			}
			flashColor(FightItem.getColorForIdentifier(fightItemKey), 400);
			effects.add(stImg);
		} else if (isBottom) {
			int v = !isBottom ? bottomAction : topAction;
			SafeMediaPlayer labelSound = FightItem.getSoundForIdentifier(this.context, fightItemKey);
			effects.clear();
			toggleIdleLoop(false);
			toggleOpponentLoop(false);
			Bitmap finalImage = this.bitmapLoader.getResourceBitmap(FightItem.getIconResourceId(fightItemKey));
			this.resultSprite.setImage(finalImage);
			this.resultSprite.setPosition(
					this.playerSprite.getX() + (this.playerSprite.getScaledWidth() / 2)
					- resultSprite.getScaledWidth() / 2,
					this.playerSprite.getY() + (this.playerSprite.getScaledHeight() / 2)
					- resultSprite.getScaledHeight() / 2);
			Tween xTween = Tween.to(this.resultSprite, 1,
					1000).ease(Expo.OUT).target(
					this.opponentSprite.x + this.opponentSprite.getScaledWidth() / 2
							- resultSprite.getScaledWidth() / 2);
			Tween yTween = Tween.to(this.resultSprite, 2, 1000).ease(Bounce.OUT)
					.target(opponentSprite.y + opponentSprite.getScaledHeight() / 2
					- resultSprite.getScaledHeight() / 2);
			Tween scaleTween = Tween.to(this.resultSprite, 5, 1000).ease(Cubic.OUT)
					.target(0.2f); // shrink tween!
			yTween.start(tweenManager);
			scaleTween.start(tweenManager);
			xTween.start(tweenManager);
			scaleTween.setCallback(new PlayAttackSoundCallback(this, fightItemKey, labelSound, v));
			resultSprite.hidden = false;
		} else {
			int v = !isBottom ? bottomAction : topAction;
			SafeMediaPlayer labelSound = FightItem.getSoundForIdentifier(this.context, fightItemKey);
			Bitmap finalImage = this.bitmapLoader.getResourceBitmap(FightItem.getIconResourceId(fightItemKey));
			this.resultSprite.setImage(finalImage);
			this.resultSprite.setScale(0.2f);
			this.resultSprite.setPosition(
					this.opponentSprite.x + this.opponentSprite.getScaledWidth() / 2
					- resultSprite.getScaledWidth() / 2,
					this.opponentSprite.y);
			Tween xTween = Tween.to(this.resultSprite, 1,
					1000).ease(Expo.OUT).target(
					this.playerSprite.x + this.playerSprite.getScaledWidth() / 2
							- resultSprite.getScaledWidth() / 2);
			Tween yTween = Tween.to(this.resultSprite, 2, 1000).ease(Bounce.OUT)
					.target(playerSprite.y + opponentSprite.getScaledHeight() / 2);
			Tween scaleTween = Tween.to(this.resultSprite, 5, 1000).ease(Cubic.OUT)
					.target(1.0F);
			xTween.start(tweenManager);
			yTween.start(tweenManager);
			scaleTween.start(tweenManager);
			scaleTween.setCallback(new PlayDefenseSoundCallback(this, labelSound, v, fightItemKey));
			resultSprite.hidden = false;
		}
	}

	/** Starts loading the fight sounds on a new thread. */
	public final void loadSounds() {
		new Thread(new LoadSoundsRunnable(this))
		.start();
	}

	public final void loadKindSounds() {
		new Thread(new LoadKindSoundsRunnable(this)).start();

	}

	public final void playSound(int id) {
		playSoundEffect(id, 0);
	}

	/**
	 * Plays only while effects are on and the pool exists; after releaseSounds every call is a
	 * no-op. loop is passed on unchanged, and showWheel uses -1 for its repeating sounds. A key
	 * with no loaded sound throws inside the try and is only printed.
	 */
	public final void playSoundEffect(int id, int loop) {
		if (OptionsSettings.fxOn && streamIds != null && soundPool != null && soundIds != null) {
			try {
				streamIds.put(id, soundPool.playSound(soundIds.get(id).intValue(), loop));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void stopSound(int id) {
		// Keys that were never played are ignored; the stream id stays in the map after stopping.
		if (soundPool != null && streamIds != null && streamIds.containsKey(id)) {
			soundPool.stop(streamIds.get(id).intValue());
		}
	}

	/**
	 * Stops every stream recorded in streamIds, then releases the pool and nulls it, so later play
	 * and stop calls do nothing.
	 */
	public final void releaseSounds() {
		if (soundPool != null) {
			for (Map.Entry<Integer, Integer> entry : streamIds.entrySet()) {
				stopSound(entry.getKey().intValue());
			}
			for (Map.Entry<Integer, Integer> e : streamIds.entrySet()) {
				soundPool.unload(e.getValue().intValue());
			}
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
		}
	}

	/**
	 * Sound sets loaded so far: LoadSoundsRunnable and LoadKindSoundsRunnable add one each, and
	 * LoadPollTask waits for 2.
	 */
	volatile int mCountLoaded = 0;

	/** The status effects of the coming round, kept for its wheel. */
	StatusEffects statusEffects = new StatusEffects();

	/**
	 * Keeps the status effects of the coming round and brings up its wheel with them.
	 */
	public final void setStatusEffects(StatusEffects effects) {
		statusEffects = effects;
		showWheel(effects);
	}

	/**
	 * Marks the scene as built, so that a later surface change keeps it instead of starting the
	 * round screen again.
	 */
	public final void setStarted(boolean started) {
		roundStarted = started;
	}

	/** The chosen item goes with the next move. */
	public final void useItem(String fightItemKey) {
		setResultText(fightItemKey);
	}

	/** Clears what the last round left on screen (wheel, badges, labels) and the dark overlay. */
	public final void resetRound() {
		effects.clear();
		setOverlayVisible(false);
	}

	/** Plays the view's music clip again from its start. */
	public final void restartMusic() {
		bgmClip.seekTo(0);
		if (OptionsSettings.musicOn) {
			bgmClip.start();
		}
	}

	/**
	 * Called with -1 when the round view is reset (countdown over, pause, round sent): a wheel
	 * still turning then stops as an auto choice, which sends the round.
	 */
	public final void highlightChoice(int choice) {
		// Non-negative values are ignored, and with no wheel showing the call does nothing.
		if (choice < 0 && resultShown) {
			finishRound(true);
		}
	}

	/**
	 * While a sent round waits for its result, each panel shows how often its fighter has played
	 * rock, paper and cisors.
	 */
	public final void setChoicesVisible(boolean visible) {
		// visible false leaves both panels as they are.
		if (visible) {
			opponentPanel.animations.setChoices(activity.myMobble.choiceCounts);
			playerPanel.animations.setChoices(activity.opponentMobble.choiceCounts);
		}
	}

	/** Shows or hides both mobbles. */
	static void setCharactersVisible(FightView fight, boolean visible) {
		fight.playerSprite.hidden = !visible;
		fight.opponentSprite.hidden = !visible;
	}

	/** Marks both mobbles as free to move again, or not. */
	static void setCharactersEnabled(FightView fight, boolean enabled) {
		fight.playerSprite.enabled = enabled;
		fight.opponentSprite.enabled = enabled;
	}

	/** Shows the hurt pose of a fighter whose life is gone. */
	public final void showDefeat() {
		// Either fighter, or both, may change pose, and a current Pv of exactly zero counts as
		// gone.
		if (activity.myMobble.mobble.getCurrentPv() <= 0) {
			setPlayerAnimation(13);
		}
		if (activity.opponentMobble.mobble.getCurrentPv() <= 0) {
			setOpponentAnimation(3);
		}
	}

	/** Shows the name of the mobble whose turn comes, as the hint text. */
	public final void showMobbleNameCard(boolean isBottom) {
		FighterState fighter = isBottom ? activity.myMobble : activity.opponentMobble;
		// The name is upper-cased and the label centred again, since its width changes with the
		// text.
		hintText.setText(fighter.mobble.mName.toUpperCase());
		hintText.setPosition(width / 2 - hintText.getScaledWidth() / 2, height / 3);
		showHint(true);
	}

	/** The own mobble leaves the scene; withObject follows. */
	public final void playExitAnimation(TweenCallback withObject) {
		toggleIdleLoop(false);
		slideOut(playerSprite, withObject);
	}

	/**
	 * A fatality: the death mode backdrop and music, with a flash and a shake. The activity mutes
	 * the new clip at the end of the fight.
	 */
	public final void showFatality() {
		// ResetMusicCallback is run at once as if a tween had completed, with no source. bgmClip
		// is read afterwards, so the activity gets whatever clip the view holds by then.
		new ResetMusicCallback(this).onEvent(TweenCallback.COMPLETE, null);
		activity.tensionSound = bgmClip;
	}

	/**
	 * The fight is won: the opponent leaves under the victory title, and the fight ends 2 s later
	 * (4 s after a fatality).
	 */
	public final void playVictory(boolean afterFatality) {
		toggleIdleLoop(false);
		toggleOpponentLoop(false);
		showBadge(R.drawable.fight_interface_fight_text_youwin_407x125);
		slideOut(opponentSprite, new EmptyCallback(this));
		// endFight(true) follows 4000 ms after a fatality and 2000 ms otherwise, counted from this
		// call.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.endFight(true);
			}
		}, afterFatality ? 4000 : 2000);
	}

	/** The fight is lost: the own mobble leaves under the defeat title; after runs ms later. */
	public final void playDefeat(int ms, Runnable after) {
		toggleIdleLoop(false);
		toggleOpponentLoop(false);
		setPlayerAnimation(13);
		showBadge(R.drawable.fight_interface_fight_text_youlose_430x127);
		// after runs ms after this call, not after the slide ends.
		slideOut(playerSprite, new EmptyCallback(this));
		uiHandler.postDelayed(after, ms);
	}

	/**
	 * The beaten map mobble is caught: the own mobble leaves, the catcher comes in and absorbs the
	 * opponent. Then the fight ends as won and the activity fetches the caught mobble.
	 */
	public final void showCapture() {
		// playExitSequence comes first because it creates backdropSprite, which absorbOpponent
		// aims at; endFight(true) and then onMobbleCaught run when the 3 s slide ends.
		playExitSequence();
		absorbOpponent(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				activity.endFight(true);
				activity.onMobbleCaught();
			}
		});
	}

}
