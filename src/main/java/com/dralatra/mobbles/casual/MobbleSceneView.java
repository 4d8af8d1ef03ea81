/*
 * Runs the casual scene of a mobble on a SurfaceView: it draws the wallpaper, the mobble with its
 * shadow or egg, emote bubbles, dragged items, cristals, hearts and overlays, and it runs a small
 * physics step for the mobble. surfaceCreated makes the sound pool and keeps the holder.
 * surfaceChanged rebuilds every sprite at a scale of width / 480, starts sound loading on a worker
 * thread and starts a RenderThread, and surfaceDestroyed stops that thread and releases all audio.
 * updateScene advances the TweenManager by elapsed time and applies gravity, wall bounces,
 * landing, dizziness, egg hatching and random jumps, while drawScene paints the sprites array back
 * to front. Touches go to cristal pickup, to the dragSprite's positionListener, or to the
 * GestureDetector, and the fields velocityX/Y, tapTimes and the intro flag join these paths
 * together.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.ActionDurationTable;
import com.dralatra.mobbles.core.Exercise;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleEventListener;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.SpriteAnimation;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.fight.FightTextLabel;
import com.dralatra.mobbles.ui.BadgedLabel;
import com.dralatra.mobbles.ui.ColorSprite;
import com.dralatra.mobbles.ui.MobbleFrameSequencer;
import com.dralatra.mobbles.ui.OrbitRing;
import com.dralatra.mobbles.ui.Sprite;
import com.dralatra.mobbles.ui.StackedBonusLabel;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.SafeSoundPool;
import com.dralatra.mobbles.util.VibratorHelper;
import com.dralatra.mobbles.util.XorShiftRandom;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

public final class MobbleSceneView extends SurfaceView implements SurfaceHolder.Callback {

    /* The sprites */
    public Sprite backgroundSprite;
    /**
     * Black overlay held at alpha 160; setLightsOn shows it only while the wallpaper's lights are
     * off.
     */
    public Sprite darkOverlay;
    /**
     * White overlay that flashScreen shows at full alpha and fades out.
     */
    public Sprite lightOverlay;
    /**
     * Built in surfaceChanged only when a mobble exists; its position is written each update by
     * the physics in updateScene.
     */
    public Sprite mobbleSprite;
    public Sprite shadowSprite;
    /**
     * Created only when the mobble is in state 12 at surfaceChanged time, and null otherwise, so
     * every use checks for null or for that state.
     */
    public Sprite eggSprite;
    public Sprite messageSprite;
    public Sprite effectSprite;
    public Sprite bubbleSprite;
    public Sprite bubbleIconSprite;
    public Sprite eggGlowSprite;
    public Sprite eggParticles;
    /**
     * One sprite serves every drag (food, exercise, set, sponge); its positionListener decides
     * what a move or a release does, and onTouchEvent treats the view as dragging while it has an
     * image.
     */
    public Sprite dragSprite;
    public Sprite dirtySprite;
    public Sprite popupBubbleSprite;
    /**
     * Back-to-front draw order for drawScene. Slots can be null when there is no mobble or no egg,
     * and drawScene skips them.
     */
    public Sprite[] sprites;
    public FightTextLabel damageText;
    private Sprite hintSprite;

    public MobbleActivity activity;

    /* resource handling */
    private ImageCache resourceLoader;
    private HashMap<Integer, Bitmap> bitmapCache;

    /* Managers */
    MobbleFrameSequencer effectManager;
    /**
     * Advanced only by updateScene, which passes the milliseconds since its previous call.
     */
    public TweenManager tweenManager;

    public Mobble mobble;
    Wallpaper background;

    /**
     * surfaceWidth / 480, so a 1080-px surface gives 2.25; bitmaps and the physics speeds scale by
     * it.
     */
    public float scale;

    /**
     * sceneReady, running, surfaceReady and tutorialActive are public flags. running and destroyed
     * are flipped while a render thread is joined and before a new one starts.
     */
    public boolean sceneReady = false;
    public boolean running = true;
    public boolean surfaceReady = false;
    public boolean tutorialActive = false;
    /**
     * Negative: the ground line lies at surfaceHeight + groundOffset. For a height of 1920 it is
     * -326, which puts the ground 326 px above the bottom.
     */
    int groundOffset;
    /**
     * Set to -groundOffset - 3, so 323 for a height of 1920; cristals use -bottomOffset as their
     * floor height.
     */
    private int bottomOffset;
    /**
     * 180 dp in pixels. drawScene draws a cristal behind the mobble when the cristal's bottom lies
     * above surfaceHeight - bottomMargin, and in front of it otherwise.
     */
    int bottomMargin = (int) (180 * MobbleApplication.screenDensity);
    /**
     * mobbleWidth and mobbleHeight are cached by updateMobbleSize and read by physics and
     * placement; they must be refreshed whenever the mobble image changes.
     */
    int surfaceWidth, surfaceHeight, mobbleWidth, mobbleHeight;

    // instance objects
    private GestureDetector gestureDetector;
    private SurfaceHolder holder;
    private RenderThread renderThread;
    /**
     * Created on the thread that builds the view; the delayed runnables for the idle return, the
     * hatch intro and the bonus labels are posted to it.
     */
    Handler handler = new Handler();
    XorShiftRandom random;
    private Paint blackPaint, whitePaint;
    /**
     * While true, updateScene skips all mobble physics. playIntro and setNightModeFlag(true) set
     * it, and reset, setNightModeFlag(false) and any touch down clear it.
     */
    boolean intro;

    /* Timing and sounds */
    long surfaceChangedTime;
    /**
     * Together with running, tells the render side to stop. It is set in surfaceDestroyed and
     * around the restart in surfaceChanged.
     */
    public boolean destroyed = false;

    /**
     * Maps an exercise id to its sound id in the current soundPool. Filled by loadExerciseSound
     * and cleared whenever that pool is released.
     */
    public HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

    /**
     * lastJumpTime keeps jumps at least 700 ms apart. lightsOffTime holds back the state-3 switch
     * for 2 s after the lights go out.
     */
    long lastPhysicsTime;
    long lastTweenUpdate;
    long lastJumpTime = 0L;
    long lightsOffTime;

    public Canvas canvas;

    Context context;

    /* View state objects */
    // The last point where a stroke was counted, for petting (SceneGestureListener) and the
    // sponge (ScratchTouchListener).
    float lastTouchX, lastTouchY;

    boolean blinkPending;
    boolean blinkRunning;
    private boolean facingLeft;

    int dragX, dragY;
    int scrubCount = 0;
    // Direction of the last counted stroke; each change of direction counts one stroke.
    boolean lastSwipeNegative;
    /**
     * Ring buffer of the last five wall hits, written by recordTap. The initial zeros are more
     * than 5 s old, so dizziness needs five real hits first.
     */
    long[] tapTimes = new long[5];
    /**
     * Next slot of tapTimes to overwrite, cycling through 0 to 4.
     */
    private int tapIndex = 0;
    /**
     * True while the egg shake tween runs; it blocks both a new shake and hatching.
     */
    boolean tapAnimating;
    /**
     * Read and cleared by onLanded, which reports a shower to the activity when it is set.
     */
    boolean showerPending;

    /**
     * Five fixed slots; showHearts fills only the null ones, so calling it again does not stack
     * hearts.
     */
    Sprite[] heartSprites = new Sprite[5];

    // physics
    double velocityX = 0.0, velocityY = 0.0;
    /**
     * Set when the mobble's bottom reaches the ground line. Random jumps need it, and its change
     * from false to true triggers onLanded.
     */
    boolean onGround;
    /**
     * Cleared on each landing by onLanded.
     */
    public boolean bounceActive = false;

    // vibration
    VibratorHelper vibrator;

    OrbitRing speechBubble;
    /**
     * Popup label drawn as the last entry of sprites and moved by showPopupText and hidePopup.
     */
    private BadgedLabel messageView;

    // dirt/rain
    boolean cleaningStarted = false;
    /**
     * Set by startCleaning only when the mobble's cleanliness is exactly 0, and cleared through
     * clearNeedsCleaning.
     */
    boolean needsCleaning = false;
    // cristals lying on the ground
    Sprite[] cristalSprites;
    /**
     * Hash codes of the cristal sprites already tapped, so the same sprite cannot start a second
     * pickup.
     */
    private HashSet<Integer> pickedCristals = new HashSet<Integer>();
    // thoughts
    Sprite[] thoughtSprites;

    /**
     * When set, onTouchEvent skips every branch except cristal pickup and returns false.
     */
    boolean inputLocked = false;

    /**
     * Filled by loadMobbleSounds and chosen by playSound; the mapping between the two methods is
     * not in numeric order.
     */
    private int sound1Id;
    private int sound2Id;
    private int sound3Id;
    private int sound4Id;
    int clickSoundId, lightSoundId, eatSoundId, bounceSoundId, dizzySoundId, happySoundId;
    int landSoundId, chimeSoundId, popSoundId, scratchSoundId, cristalSoundId, spareCounter;
    int doubleTapSoundId, flingSoundId, dropSoundId, scratchStreamId;
    boolean scratchPlaying;
    private int soundStreamId;
    SafeSoundPool soundPool;
    /**
     * Pools replaced by reloadSounds. surfaceDestroyed releases them again with the current pool.
     */
    private ArrayList<SafeSoundPool> oldSoundPools = new ArrayList<SafeSoundPool>();
    SafeMediaPlayer musicPlayer;
    SafeMediaPlayer effectPlayer;
    /**
     * False until the first landing, so onLanded does not force the idle state on that first
     * landing.
     */
    private boolean firstIdle;

    /**
     * Decoded once at its resource size. drawScene draws it under each front cristal,
     * bottom-aligned by crystalShadowHeight.
     */
    Bitmap crystalShadowBitmap;
    int crystalShadowHeight;
    // The photo: CountdownRunnable asks for it, and RenderThread draws the next frame into it.
    volatile boolean screenshotRequested;
    Bitmap screenshotBitmap;

    /**
     * Builds only objects that do not depend on size. Sprites wait for surfaceChanged and the
     * sound pool waits for surfaceCreated.
     */
    public MobbleSceneView(MobbleActivity x, ImageCache imageCache) {
        super(x);
        resourceLoader = imageCache;

        long now = System.currentTimeMillis();

        activity = x;

        background = x.wallpaper;

        bitmapCache = new HashMap<Integer, Bitmap>();

        context = activity;

        effectManager = new MobbleFrameSequencer(this, resourceLoader);
        tweenManager = new TweenManager();
        random = new XorShiftRandom();

        // Long press is turned off, so the listener sees only taps, scrolls and flings.
        gestureDetector = new GestureDetector(context, new SceneGestureListener(this, (byte) 0));
        gestureDetector.setIsLongpressEnabled(false);

        mobble = x.mobble;

        Vibrator vibServ = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator = new VibratorHelper(vibServ);

        /* setup the speech bubble */
        speechBubble = new OrbitRing(resourceLoader);

        /* setup the message bubble */
        messageView = new BadgedLabel(context, resourceLoader);
        messageView.hidden = true;
        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        // The alpha is set after setColor, which leaves blackPaint at 200 of 255.
        blackPaint.setAlpha(200);

        damageText = new FightTextLabel(context, "3");
        damageText.setTextSize(70.0F);
        damageText.hidden = true;

        // Registers this view for the surface lifecycle; surfaceCreated, surfaceChanged and
        // surfaceDestroyed then drive everything else.
        getHolder().addCallback(this);

        this.setOnFocusChangeListener(new FocusChangeLogger(this));

        crystalShadowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.crystal_ombre_60x13);
        crystalShadowHeight = crystalShadowBitmap.getHeight();

        // Ten cristal slots and three thought slots, all starting empty (null).
        cristalSprites = new Sprite[10];
        thoughtSprites = new Sprite[3];
        String timing = "MobbleSceneView constructor took =" + (System.currentTimeMillis() - now) + "ms";
    }

    /**
     * Sets showerPending to true, so that the next onLanded calls activity.onShowered.
     */
    static void markShowerPending(MobbleSceneView view, boolean pending) {
        view.showerPending = true;
    }

    /**
     * Rebuilds the whole scene for the new size. The earlier render thread must be stopped first
     * because the new one reads the replaced sprites. The method ends by starting a fresh
     * RenderThread on the holder saved in surfaceCreated.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        long now = System.currentTimeMillis();
        // The render thread from an earlier surfaceChanged is stopped before a new one starts.
        running = false;
        destroyed = true;
        joinThread(renderThread);
        surfaceWidth = width;
        surfaceHeight = height;

        // Worked number: a 720-px wide surface gives 1.5, so every scaled bitmap is 1.5 times its
        // 480-wide design size.
        scale = width / 480.0F;

        // 17 percent of the height, made negative. A height of 1280 gives -217, and bottomOffset
        // becomes 214.
        groundOffset = -(int) (height * 0.17F);
        bottomOffset = -groundOffset - 3;

        // The wallpaper is scaled by the same factor and centred, so on a tall screen it can
        // overflow above and below.
        Bitmap temp = resourceLoader.getScaledBitmap(background.scaleResource(resourceLoader), scale);

        backgroundSprite = new Sprite();
        if (temp != null) {
            backgroundSprite.setImage(temp);
        }

        // Created hidden; the setLightsOn call later in this method decides whether it shows.
        darkOverlay = new ColorSprite(0, 0, 0);
        darkOverlay.setAlpha(160.0F);
        darkOverlay.hidden = true;
        backgroundSprite.setPosition(width / 2 - backgroundSprite.getScaledWidth() / 2, height / 2 - backgroundSprite.getScaledHeight() / 2);

        lightOverlay = new ColorSprite(255, 255, 255);
        lightOverlay.hidden = true;

        // Without a mobble, mobbleSprite and shadowSprite stay null, and those slots in sprites
        // are skipped when drawing.
        if (mobble != null) {
            // Frame key from the kind, the step count for the current status and state, frame 0,
            // and the current set; the mobble starts centred with its bottom on the ground line.
            mobbleSprite = new Sprite(Mobble.buildPosingKey(mobble.mKindId, ActionDurationTable.getStepCount(mobble.computeStatus(), mobble.mState), 0, mobble.mCurrentSetId), resourceLoader, scale);
            shadowSprite = new Sprite(R.drawable.casual_decors_ombre_215x42, resourceLoader, scale);

            mobbleSprite.setPosition(width / 2 - mobbleSprite.getScaledWidth() / 2, groundOffset + height - mobbleSprite.getScaledHeight());
            shadowSprite.setY((float) (groundOffset + height - shadowSprite.getScaledHeight()));
            // After a capture outside the menu both sprites start hidden; playIntro later makes
            // them visible and fades them in.
            if (activity.comesFromCapture && !activity.inMenu) {
                mobbleSprite.hidden = true;
                shadowSprite.hidden = true;
            }

            // the mobble is still an egg
            if (mobble.mState == 12) {
                // The egg sits 15 px above the ground line and the mobble sprite stays hidden
                // until hatching.
                eggSprite = new Sprite("egg_" + mobble.mEggId, resourceLoader, scale);
                eggSprite.setPosition(width / 2 - eggSprite.getScaledWidth() / 2, height - eggSprite.getScaledHeight() + groundOffset - 15);
                mobbleSprite.hidden = true;
                // The glow is centred on the egg, unscaled and hidden.
                eggGlowSprite = new Sprite(R.drawable.egg_glow_174x174, resourceLoader);
                eggGlowSprite.setPosition(eggSprite.x + eggSprite.getScaledWidth() / 2 - eggGlowSprite.getScaledWidth() / 2, eggSprite.y + eggSprite.getScaledHeight() / 2 - eggGlowSprite.getScaledHeight() / 2);
                eggGlowSprite.hidden = true;
                eggParticles = new Sprite();
            }

            // Must run after mobbleSprite exists, because the physics and bubble placement read
            // the cached size.
            updateMobbleSize();

            popupBubbleSprite = new Sprite(R.drawable.interface_casual_icone_click_112x133, resourceLoader);

            dirtySprite = new Sprite(R.drawable.fx_patate_167x83, resourceLoader);
        }
        // place holder for all animations effects
        effectSprite = new Sprite();
        // Both the bubble and its icon start hidden; showBubble sets the icon image and shows
        // them.
        bubbleSprite = new Sprite(R.drawable.emote_bulle_base_105x105, resourceLoader);
        bubbleIconSprite = new Sprite(R.drawable.emote_sommeil_105x105, resourceLoader);
        bubbleIconSprite.hidden = true;
        bubbleSprite.hidden = true;
        dragSprite = new Sprite(resourceLoader);

        // noEvents on dragSprite: for cristals, drawScene runs physics only on sprites with this
        // flag set.
        dragSprite.noEvents = true;

        // Sponge image placed at a fixed 200,200 and hidden.
        hintSprite = new Sprite(R.drawable.eponge_156x119, resourceLoader);
        hintSprite.hidden = true;
        hintSprite.setPosition(200.0F, 200.0F);

        messageSprite = new Sprite(resourceLoader);

        // Order matters: background, shadow, dark overlay, mobble, message, egg effects, bubbles,
        // drag item, light overlay, popup. The dark overlay therefore dims only the background and
        // shadow, and the light flash covers nearly everything.
        sprites = new Sprite[]{backgroundSprite, shadowSprite, darkOverlay, mobbleSprite, messageSprite, eggParticles, eggGlowSprite, eggSprite, bubbleSprite, bubbleIconSprite, dragSprite, lightOverlay, messageView};

        // Applies the wallpaper's stored light state to the new overlay without playing the switch
        // sound.
        setLightsOn(background.mLightsOn, false);

        // The flags are set before the render thread is created so that it does not see the
        // stopped state from the start of this method.
        running = true;
        destroyed = false;
        surfaceChangedTime = System.currentTimeMillis();

        surfaceReady = true;

        // Sounds load on a separate thread so the surface setup does not wait for the sound pool.
        try {
            Thread rawThread = new Thread(new SoundLoadRunnable(this));
            rawThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((MobbleActivity) context).onReset();

        String timing = "MobbleSceneView onSurfaceChanged took =" + (System.currentTimeMillis() - now) + "ms";

        // Uses the holder saved by surfaceCreated, which runs before surfaceChanged.
        renderThread = new RenderThread(this, this.holder, this);
        renderThread.start();
    }

    /** Waits for the thread to end, ignoring interruption. */
    private static void joinThread(Thread thread) {
        // Loops until the thread is dead; an interrupted join is printed and retried, so this can
        // block the calling thread for as long as the render loop runs.
        while (thread != null && thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // A pool of 32 streams on the music stream; surfaceDestroyed releases it and reloadSounds
        // replaces it.
        soundPool = new SafeSoundPool(32, AudioManager.STREAM_MUSIC, 0);

        this.holder = holder;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Drops messages with what 0 from the handler before the thread is stopped.
        handler.removeMessages(0);
        running = false;
        destroyed = true;
        // All tweens are killed so no callback moves sprites after the surface is gone.
        tweenManager.killAll();

        // Waits for the render thread to end, then clears its target so the thread no longer
        // refers to this view.
        if (renderThread != null && renderThread.isAlive()) {
            joinThread(renderThread);
            renderThread.target = null;
        }

        // Streams and players are stopped first; releasing follows in its own try so a failure
        // while stopping does not skip the releases.
        try {
            soundIds.clear();
            stopSound();
            if (effectPlayer != null) {
                effectPlayer.stop();
            }
            if (musicPlayer != null) {
                musicPlayer.stop();
            }
        } catch (Exception ex) { ex.printStackTrace(); }

        renderThread = null;
        try {
            renderThread = null;
            // The live pool is released and nulled, and every play call checks soundPool for null.
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }

            // Pools kept by reloadSounds are released here too, each in its own try so one failure
            // does not stop the rest.
            for (SafeSoundPool old : oldSoundPools) {
                if (old != null) {
                    try {
                        old.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (effectPlayer != null) {
                effectPlayer.stop();
                effectPlayer.release();
            }
            if (musicPlayer != null) {
                musicPlayer.release();
            }
        } catch (Exception ex) { ex.printStackTrace(); }
        // Requests a collection after the bitmaps and audio are dropped.
        System.gc();
    }

    /**
     * One simulation step, run with the view passed in. It advances the tweens, then (unless intro
     * is set) applies gravity and the bounds to the mobble sprite, then updates the effects, and
     * finally handles the egg hatch or the idle behaviour. Every branch reads view.mobble, so
     * nothing happens without a mobble.
     */
    static void updateScene(MobbleSceneView view) {
        long now = System.currentTimeMillis();
        if (view.mobble != null) {
            try {
                // The manager runs on this view's clock: each update passes the ms since the last one.
                view.tweenManager.update(view.lastTweenUpdate == 0L ? 0L : now - view.lastTweenUpdate);
                view.lastTweenUpdate = now;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Physics is skipped during the intro so tweens can move the mobble freely.
            if (!view.intro && view.mobble != null) {
                view.lastPhysicsTime = now;
                // gravity
                view.velocityY = 1.4 * view.scale + view.velocityY;
                float posX = view.mobbleSprite.x;
                float posY = view.mobbleSprite.y;
                // Horizontal speed is multiplied by scale here; vertical speed already carries the
                // gravity step of 1.4 × scale, which adds 3.15 per update at scale 2.25.
                float newX = (float) (posX + view.velocityX * view.scale);
                float newY = (float) (posY + view.velocityY);
                // The right bound lets the mobble go 100 px past the edge. A hit clamps x there,
                // reverses velocityX at 30 percent (10 becomes -3), sets state 9 and records a
                // hit. The bounce sound plays only above 3, so that example is silent.
                if (view.mobbleWidth + newX > view.surfaceWidth + 100) {
                    newX = view.surfaceWidth - view.mobbleWidth + 100;
                    view.velocityX *= -0.3;
                    if (view.mobble.mState != 9) {
                        view.mobble.setState(9);
                    }
                    view.recordTap();
                    if (Math.abs(view.velocityX) > 3.0 && view.soundPool != null) {
                        view.soundPool.playSound(view.bounceSoundId, 0);
                    }
                } else if (newX < -100.0F) {
                    newX = -70.0F;
                    view.velocityX *= -0.3;
                    if (Math.abs(view.velocityX) > 3.0 && view.soundPool != null) {
                        view.soundPool.playSound(view.bounceSoundId, 0);
                    }
                    view.recordTap();
                    if (view.mobble.mState != 9) {
                        view.mobble.setState(9);
                    }
                } else if (view.mobbleHeight + newY > view.surfaceHeight + view.groundOffset) {
                    view.velocityY *= -0.3;
                    newY = view.surfaceHeight - view.mobbleHeight + view.groundOffset;
                    if (!view.onGround) {
                        view.onLanded();
                    }
                    view.onGround = true;
                    // the mobble gets dizzy when all recorded wall hits are less than 5 seconds old
                    long checkTime = System.currentTimeMillis();
                    // Starts true; any slot older than 5 s, including the initial zeros, turns it
                    // false.
                    boolean dizzy = true;
                    for (long tapTime : view.tapTimes) {
                        if (checkTime - tapTime > 5000L) {
                            dizzy = false;
                            break;
                        }
                    }
                    // Zeroing slot 0 keeps the check false until recordTap writes that slot again.
                    // Dizziness lasts until ResumeIdleRunnable runs 2 s later, and onTouchEvent
                    // ignores input while the state is 10.
                    if (dizzy) {
                        view.tapTimes[0] = 0L;
                        view.velocityX = 0.0;
                        OrbitRing bubble = view.speechBubble;
                        // The speech bubble is centred 30 px left of the mobble's middle and 20 px
                        // below its top.
                        float bubbleX = view.mobbleSprite.x + view.mobbleWidth / 2 - 30.0F;
                        float bubbleY = view.mobbleSprite.y + 20.0F;
                        bubble.centerX = (int) bubbleX;
                        bubble.centerY = (int) bubbleY;
                        if (view.soundPool != null) {
                            view.soundPool.playSound(view.dizzySoundId, 0);
                        }
                        view.mobble.setState(10);
                        view.speechBubble.visible = true;
                        try {
                            // ResumeIdleRunnable is posted 2 s later; until then the state stays
                            // 10.
                            view.handler.postDelayed(new ResumeIdleRunnable(view), 2000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    view.onGround = false;
                }
                // Exact equality holds after the ground snap above, so resting contact also gets
                // friction: velocityX is multiplied by 0.4 each update, and the resting x is saved
                // on the mobble.
                if (view.mobbleHeight + newY == view.surfaceHeight + view.groundOffset) {
                    if (!view.onGround) {
                        view.onLanded();
                    }
                    view.onGround = true;
                    view.velocityX *= 0.4;
                    view.mobble.lastXposition = (int) view.mobbleSprite.x;
                }
                // A wall bounce (state 9) ends once horizontal speed falls below 0.1.
                if (Math.abs(view.velocityX) < 0.1f && view.mobble.mState == 9) {
                    view.mobble.setState(1);
                }
                view.mobbleSprite.setPosition(newX, newY);
                // The bubble follows the mobble except in state 3, where showBubble started a
                // bounce tween on it.
                if (!view.bubbleSprite.hidden && view.mobble.mState != 3) {
                    view.positionBubble();
                }
            }
            // The frame sequencer gets the same clock value as the tweens.
            if (view.effectManager != null) {
                view.effectManager.update(now);
            }
            if (view.mobble.mState == 12) {
                // Hatching needs the hatch time passed, no shake running, and the activity's
                // consent. The state becomes 1212, the size is cached again, and the intro
                // runnable is posted 2 s later.
                if (now > view.mobble.mTimeEclosion && !view.tapAnimating && view.activity.canHatchEgg()) {
                    view.mobble.setState(1212);
                    view.activity.onOverlayShown();
                    view.updateMobbleSize();
                    view.handler.postDelayed(new IntroAnimationRunnable(view), 2000L);
                } else if (view.eggSprite != null && !view.eggSprite.hidden && view.random.nextInt(600) == 3 && !view.tapAnimating) {
                    view.shakeEgg();
                }
            } else if (view.mobble.mState == 1 && view.onGround && now - view.mobble.mLastStateChanged > 100L
                    && now - view.surfaceChangedTime > 1500L) {
                // Used as the bound of nextInt, and a jump needs the roll to equal 3. With the
                // default of 1 the roll is always 0, so in other states no jump happens.
                int jumpChance = 1;
                int jumpX = 0;
                // Status 1 with the lights on gives 1 chance in 260 and a sideways push from -4 to
                // 3.
                if (view.mobble.mStatus == 1) {
                    if (view.background.mLightsOn) {
                        jumpChance = 260;
                        jumpX = (int) (view.random.nextFloat() * 8.0F) - 4;
                    } else {
                        jumpChance = 0;
                        jumpX = 0;
                    }
                } else if (view.mobble.mStatus == 4) {
                    // Status 4 gives 1 chance in 15, and the push points toward the screen centre:
                    // a mobble centred at or left of the middle gets 0 to 7, otherwise 0 down to
                    // -7.
                    jumpChance = 15;
                    // Example: surface 720 and mobble centre at 300, which is at or left of 360,
                    // so the jump goes right.
                    jumpX = view.mobbleSprite.x + view.mobbleSprite.getScaledWidth() / 2 <= view.surfaceWidth / 2 ? (int) (view.random.nextFloat() * 8.0F) : (int) (view.random.nextFloat() * -8.0F);
                } else if (view.mobble.mState == 13) {
                    // State 13 jumps with 1 chance in 200 and a push from -4 to 3.
                    jumpChance = 200;
                    jumpX = (int) (view.random.nextFloat() * 8.0F) - 4;
                }
                // Jumps are also held at least 700 ms apart by lastJumpTime.
                if (view.random.nextInt(jumpChance) == 3 && now - view.lastJumpTime > 700L) {
                    view.lastJumpTime = now;
                    view.mobble.setState(7);
                    // Upward speed from -14 to -33 before setVelocity multiplies it by screen
                    // density; playSound(3) plays the sound loaded from the _2 file.
                    view.setVelocity(jumpX, (int) (view.random.nextFloat() * 20) * -1 - 14);
                    view.playSound(3);
                }
                // With the lights off, the idle mobble switches to state 3 once 2 s have passed
                // both since its last state change and since the lights went out.
                if (!view.background.mLightsOn && view.mobble.mState != 3 && now - view.mobble.mLastStateChanged > 2000L
                        && now - view.lightsOffTime > 2000L) {
                    view.mobble.setState(3);
                }
            }
        }
    }

    /**
     * Loads the three kind-specific sounds into the current pool. The file suffixes _2, _3 and _4
     * go to sound2Id, sound1Id and sound3Id, which playSound picks for ids 3, 1 and 2.
     */
    public final void loadMobbleSounds() {
        long start = System.currentTimeMillis();
        try {
            if (this.mobble != null) {
                sound2Id = this.resourceLoader.loadSound(soundPool, "sound_" + this.mobble.mKindId + "_2");
                sound1Id = this.resourceLoader.loadSound(soundPool, "sound_" + this.mobble.mKindId + "_3");
                sound3Id = this.resourceLoader.loadSound(soundPool, "sound_" + this.mobble.mKindId + "_4");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String timing = "LoadSoundMobble took " + (System.currentTimeMillis() - start) + "ms";
    }

    public final void loadSoundsAsync() {
        // SoundEffectLoader runs on its own thread.
        Thread thread = new Thread(new SoundEffectLoader(MobbleSceneView.this));
        thread.start();
    }

    /**
     * Swaps in a new pool and reloads everything into it. soundIds is cleared because its ids
     * belong to the released pool, and the old pool is kept so surfaceDestroyed releases it again.
     */
    public final void reloadSounds() {
        soundPool.release();
        soundIds.clear();
        oldSoundPools.add(soundPool);
        // The replacement uses 1 as its last constructor argument, where surfaceCreated uses 0.
        soundPool = new SafeSoundPool(32, AudioManager.STREAM_MUSIC, 1);
        // Exercises are reloaded through the activity, then the mobble sounds on this thread and
        // the shared effects in the background.
        activity.loadExercises();
        loadMobbleSounds();
        loadSoundsAsync();
    }

    /**
     * Plays the catch intro as one timeline on tweenManager. The panel slides in over 3 s, then
     * the mobble and shadow fade in over 1 s, and after a 200 ms pause the panel slides back up.
     * intro is set so physics leaves the sprites alone meanwhile.
     */
    public final void playIntro() {
        musicPlayer = SafeMediaPlayer.create(context, 2131034213);
        activity.inMenu = true;
        intro = true;

        shadowSprite.hidden = false;
        // Alpha 0 here, with 255 as the target below, gives the fade in; reset uses 255 as full
        // visibility.
        shadowSprite.setAlpha(0.0F);
        resourceLoader.trimMemory();
        messageSprite.setResourceId(R.drawable.interface_catching_device01_425x373);
        mobbleSprite.setAlpha(0.0F);
        mobbleSprite.hidden = false;
        // The panel starts just above the top edge, centred horizontally.
        messageSprite.setPosition(surfaceWidth / 2 - messageSprite.getScaledWidth() / 2, -messageSprite.getScaledHeight());
        messageSprite.hidden = false;
        // The first tween ends in SceneResetCallback and the last in ShowPanelCallback; each step
        // waits for the one before because this is a sequence.
        Timeline.createSequence().push(Tween.to(messageSprite, 2, 3000).ease(Cubic.OUT).target(0.0F)
                .setCallback(new SceneResetCallback(this)))
                .push(Timeline.createParallel().push(Tween.to(mobbleSprite, 4,
                1000).ease(Cubic.OUT).target(255.0F))
                .push(Tween.to(shadowSprite, 4, 1000).ease(Cubic.OUT).target(255.0F)))
                .pushPause(200)
                .push(Tween.to(messageSprite, 2, 1000).ease(Cubic.OUT).target((float) -messageSprite.getScaledHeight())
                .setCallback(new ShowPanelCallback(this))).start(tweenManager);
    }

    /**
     * Lays up to min(cristals, 10) cristals on the floor at random x. Occupied slots are
     * overwritten, and these sprites get no velocity.
     */
    public final void spawnCristals(int cristals) {
        for (int a = 0; a < cristals && a < cristalSprites.length; ++a) {
            cristalSprites[a] = new Sprite(R.drawable.crystal_60x53, resourceLoader, 1.0F);
            // x ranges over 0 to surfaceWidth - 21 and y is the floor line at surfaceHeight -
            // bottomOffset; heightOverride records the same floor as -bottomOffset.
            cristalSprites[a].setPosition((int) (random.nextFloat() * (surfaceWidth - 20)), surfaceHeight - bottomOffset);
            cristalSprites[a].noEvents = true;
            cristalSprites[a].heightOverride = -bottomOffset;
        }
    }

    /**
     * Throws new cristals out of the mobble's centre into empty slots only, up to the given count.
     */
    public final void dropCristals(int cristals) {
        // floor tracks the heightOverride of the latest slot seen, so each new cristal rests 4 px
        // lower than that one.
        int nb = 0, floor = -bottomOffset;

        // Nothing drops before the surface is ready or while the mobble already holds more than 10
        // cristals.
        if (!surfaceReady || mobble.mNbCristals.getValue() > 10) {
            return;
        }

        // Example: with slots 0 and 1 filled at -129 and -125 and a count of 2, slots 2 and 3 get
        // -121 and -117.
        for (int a = 0; a < cristalSprites.length && nb < cristals; ++a) {
            if (cristalSprites[a] != null) {
                floor = cristalSprites[a].heightOverride;
            } else if (cristalSprites[a] == null) {
                cristalSprites[a] = new Sprite(R.drawable.crystal_60x53, resourceLoader, 1.0F);
                cristalSprites[a].maxBounces = 10;
                // The cristal starts centred on the mobble sprite.
                int newX = (int) (mobbleSprite.x + mobbleSprite.getScaledWidth() / 2 - cristalSprites[a].getScaledWidth() / 2);
                int newY = (int) mobbleSprite.y + mobbleSprite.getScaledHeight() / 2 - cristalSprites[a].getScaledHeight() / 2;
                cristalSprites[a].setPosition(newX, newY);

                cristalSprites[a].noEvents = true;
                floor += 4;
                cristalSprites[a].heightOverride = floor;
                floor = cristalSprites[a].heightOverride;
                // Horizontal speed 4 to 9, with the sign chosen by a coin flip; vertical speed -15
                // to -24, so the cristal leaves upward.
                int speedX = (int) (random.nextFloat() * 6.0F) + 4;
                if (!(random.nextFloat() > 0.5F)) {
                    speedX = -speedX;
                }
                cristalSprites[a].velocityX = speedX;
                cristalSprites[a].velocityY = (int) (random.nextFloat() * 10.0F) * -1 - 15;
                nb++;
            }
        }
    }

    /**
     * Loads the exercise's sound once per id, keyed by exercise id. A repeated call for the same
     * id reuses the entry in soundIds.
     */
    public final void loadExerciseSound(Exercise exercise) {
        String message = "loadExerciseSounds  id=" + exercise.id;

        // playExercise unboxes soundIds.get(exercise.id), so this must have run for that exercise
        // first.
        if (!soundIds.containsKey(exercise.id)) {
            int val = resourceLoader.loadSound(soundPool, "sound_exercise_" + exercise.id);
            soundIds.put(exercise.id, val);
            String result = "result of sound loading=" + val;
        }
    }

    public final void stopSound() {
        try {
            if (soundPool != null) {
                // Stops only the stream started last by playExercise.
                soundPool.stop(soundStreamId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void playClickSound() {
        // The click sound is loaded on first use; later calls reuse clickSoundId.
        if (clickSoundId == 0 && soundPool != null) {
            clickSoundId = soundPool.load(context, 2131034200, 1);
        }
        if (soundPool != null) {
            soundPool.playSound(clickSoundId, 0);
        }
    }

    /**
     * Starts the exercise animation and, for a real exercise, its sound; soundStreamId keeps the
     * stream so stopSound can cut it.
     */
    public final void playExercise(SpriteAnimation animation, int exerciseStatus, Exercise exercise) {
        effectManager.start(animation, exerciseStatus, exercise);
        // y 0 is treated as "shadow not placed yet". The shadow then moves under the mobble's
        // visible bottom edge.
        if (shadowSprite.y == 0.0F && animation.activityId == 1) {
            shadowSprite.setY(mobbleSprite.y + mobbleSprite.getScaledHeight() - shadowSprite.getScaledHeight());
        }
        if (exercise != null) {
            System.gc();
            String message = "Playing sprite with max limit : " + animation.maxRepeat;
            if (soundPool != null) {
                // Repeats are passed as soundNbRepeats - 1, floored at 0: 3 gives 2, and 0 gives
                // 0.
                soundStreamId = soundPool.playSound(soundIds.get(exercise.id).intValue(), Math.max(0, exercise.soundNbRepeats - 1));
            }
            String result = "Playing sound sound_exercise_" + exercise.id + " with max limit : " + (exercise.soundNbRepeats - 1) + "  id=" + soundStreamId;
        }
    }

    public final void setMobbleLabel(String label) {
        mobbleSprite.setImageName(label);
    }

    /**
     * Values are in density-independent units; density 2 turns (3, -20) into (6, -40). updateScene
     * also multiplies x by scale when it moves the sprite.
     */
    public final void setVelocity(float x, float y) {
        velocityY = MobbleApplication.screenDensity * y;
        velocityX = MobbleApplication.screenDensity * x;
    }

    /**
     * Writes value straight into visible, so true shows the bubble.
     */
    public final void setSpeechHidden(boolean value) {
        speechBubble.visible = value;
    }

    /**
     * Stops the exercise sound under way before the panels change; setRunning(true) follows.
     */
    public final void pause() {
        running = false;
        stopSound();
    }

    /**
     * Sets running directly, with no sound handling.
     */
    public final void setRunning(boolean value) {
        running = value;
    }

    /**
     * Puts the mobble back to normal after a photo or a resurrection: its tweens stop, it is fully
     * visible with its shadow, still, and under physics again.
     */
    public final void reset() {
        mobbleSprite.invokeCallback(tweenManager);
        mobbleSprite.setAlpha(255.0F);
        shadowSprite.hidden = false;
        intro = false;
        velocityX = 0.0;
        velocityY = 0.0;
    }

    /**
     * numBubbles doubles as the icon's resource id; 0 hides the bubble and icon. Nothing happens
     * before the surface is ready.
     */
    public final void showBubble(int numBubbles) {
        if (surfaceReady) {
            // The bubble is anchored at the mobble's top-right corner (same maths as
            // positionBubble), and the icon is centred inside it.
            if (numBubbles != 0) {
                int newX = (int) (mobbleSprite.x + mobbleSprite.getScaledWidth() - bubbleSprite.getScaledWidth() / 2);
                int newY = (int) mobbleSprite.y;

                bubbleIconSprite.setResourceId(numBubbles);
                bubbleSprite.setPosition(newX, newY);
                bubbleIconSprite.setPosition(bubbleSprite.x + bubbleSprite.getScaledWidth() / 2 - bubbleIconSprite.getScaledWidth() / 2, bubbleSprite.y + bubbleSprite.getScaledHeight() / 2 - bubbleIconSprite.getScaledHeight() / 2);

                bubbleSprite.hidden = bubbleIconSprite.hidden = false;
                // Only state 3 gets the bouncing bubble; in other states the bubble stays fixed,
                // and updateScene moves it with the mobble.
                if (mobble.mState == 3) {
                    animateBubble(true);
                } else {
                    animateBubble(false);
                }
            } else {
                bubbleSprite.hidden = bubbleIconSprite.hidden = true;
            }
        }
    }

    /**
     * Both sprites get invokeCallback(tweenManager) first. With true the pair is placed and given
     * a 2000 ms, 30-unit bounce; with false invokeCallback runs again and nothing starts.
     */
    public final void animateBubble(boolean isVisible) {
        try {
            bubbleSprite.invokeCallback(tweenManager);
            bubbleIconSprite.invokeCallback(tweenManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isVisible) {
            positionBubble();
            bubbleSprite.startBounceTween(tweenManager, 2000, 30);
            bubbleIconSprite.startBounceTween(tweenManager, 2000, 30);
        } else {
            try {
                bubbleSprite.invokeCallback(tweenManager);
                bubbleIconSprite.invokeCallback(tweenManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Paints one frame with the view passed in. It places the shadow, clears the canvas, and draws
     * sprites in array order, with cristals, dirt and thoughts slotted around the mobble. Hearts,
     * speech bubble, effects and damage text follow on top. A null canvas skips everything.
     */
    static void drawScene(MobbleSceneView view, Canvas canvas, long time) {
        if (canvas != null) {
            // the shadow shrinks while the mobble is up in the air
            view.shadowSprite.setScale(Math.min(1.0F, Math.max(0.1F, view.scale * (view.mobbleSprite.y / (view.surfaceHeight - view.mobbleHeight - 85)))));
            // Example: surfaceHeight 800 and mobbleHeight 300 give a divisor of 415, so a mobble
            // at y 207.5 with scale 1 gives a shadow at 0.5, and the value is clamped to 0.1 to 1.
            // The shadow is centred under the mobble, shifted 10 dp left.
            view.shadowSprite.setX(view.mobbleSprite.x + view.mobbleWidth / 2 - view.shadowSprite.getScaledWidth() / 2 - (int) (10 * MobbleApplication.screenDensity));
            Sprite[] sprites = view.sprites;
            int count = sprites.length;
            // CLEAR mode wipes the previous frame entirely before drawing.
            canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            for (int i = 0; i < count; i++) {
                Sprite sprite = sprites[i];
                // Hidden and null slots are skipped.
                if (sprite != null && !sprite.hidden) {
                    boolean isMobble = sprite == view.mobbleSprite;
                    Sprite[] cristals = view.cristalSprites;
                    int cristalCount = cristals.length;
                    // The cristal passes run only at the mobble's slot, so cristals share its
                    // depth in the array.
                    if (isMobble) {
                        // cristals behind the mobble
                        for (int c = 0; c < cristalCount; c++) {
                            // Cristals whose bottom lies above surfaceHeight - bottomMargin count
                            // as farther away and are drawn before the mobble.
                            Sprite cristal = cristals[c];
                            if (cristal != null && cristal.y + cristal.getScaledHeight() < view.surfaceHeight - view.bottomMargin) {
                                // Only cristals with noEvents set move by physics here; a picked
                                // cristal has it cleared and is moved by its pickup tween.
                                if (cristal.noEvents) {
                                    cristal.updatePhysics(time, view.surfaceWidth, view.surfaceHeight);
                                }
                                cristal.draw(canvas);
                            }
                        }
                    }
                    if (sprite == view.mobbleSprite) {
                        // The dirt patch shows only in state 20, centred horizontally and a
                        // quarter of the way down the mobble.
                        if (view.mobble.mState == 20) {
                            view.dirtySprite.setPosition(view.mobbleSprite.x + view.mobbleSprite.getScaledWidth() / 2 - view.dirtySprite.getScaledWidth() / 2, view.mobbleSprite.y + view.mobbleSprite.getScaledHeight() / 4);
                            view.dirtySprite.draw(canvas);
                        }
                        // Thoughts are drawn just before the mobble, so the mobble covers them
                        // where they overlap.
                        int thoughtCount = view.thoughtSprites.length;
                        for (int t = 0; t < thoughtCount; t++) {
                            if (view.thoughtSprites[t] != null) {
                                view.thoughtSprites[t].draw(canvas);
                            }
                        }
                    }
                    sprite.draw(canvas);
                    if (isMobble) {
                        // cristals in front of the mobble, with their shadow
                        for (int c = 0; c < cristalCount; c++) {
                            Sprite cristal = cristals[c];
                            // Cristals near the bottom are drawn after the mobble, each with the
                            // shadow bitmap aligned to its bottom edge.
                            if (cristal != null && cristal.y + cristal.getScaledHeight() >= view.surfaceHeight - view.bottomMargin) {
                                if (cristal.noEvents) {
                                    cristal.updatePhysics(time, view.surfaceWidth, view.surfaceHeight);
                                }
                                canvas.drawBitmap(view.crystalShadowBitmap, cristal.x, cristal.y + cristal.scaledHeight - view.crystalShadowHeight, null);
                                cristal.draw(canvas);
                            }
                        }
                    }
                }
            }
            // Hearts, the speech bubble, the effect sprite and the damage text come after the
            // whole array, so they sit above even the overlays.
            for (Sprite heart : view.heartSprites) {
                if (heart != null && !heart.hidden) {
                    heart.draw(canvas);
                }
            }
            if (view.speechBubble.visible) {
                view.speechBubble.draw(canvas);
            }
            if (view.effectSprite != null) {
                view.effectSprite.draw(canvas);
            }
            if (!view.damageText.hidden) {
                view.damageText.draw(canvas);
            }
        }
    }

    /**
     * Tween callback target; clearing tapAnimating allows the next shake and hatching.
     */
    static void endEggShake(MobbleSceneView view, boolean finished) {
        view.tapAnimating = false;
    }

    /**
     * Vibrates for 100 ms and jiggles the egg 10 px right, 100 ms per pass with 10 repeats.
     * RestoreScaleCallback receives the start x for the end of the tween.
     */
    final void shakeEgg() {
        if (!tapAnimating) {
            vibrator.vibrate(100L);
            tapAnimating = true;
            final float fromX = eggSprite.x;
            Tween.to(eggSprite, 1, 100).ease(Linear.INOUT).target(eggSprite.x + 10.0F).repeat(10, 0)
                    .setCallback(new RestoreScaleCallback(this, fromX)).start(tweenManager);
        }
    }

    /**
     * Tween callback target; clearing blinkRunning allows the next wiggle.
     */
    static void endWiggle(MobbleSceneView view, boolean finished) {
        view.blinkRunning = false;
    }

    /**
     * Shakes the mobble sideways for 60 ms per pass with 10 repeats, after the activity records a
     * tickle. Each call flips the direction, so successive wiggles alternate between +15 and -15
     * px.
     */
    public final void wiggle() {
        if (!blinkRunning) {
            MobbleActivity.recordTickle();
            blinkRunning = true;
            facingLeft = !facingLeft;
            int targetX = facingLeft ? 15 : -15;

            Tween.to(mobbleSprite, 1, 60).ease(Linear.INOUT).target(targetX + mobbleSprite.x).repeat(10, 0)
                    .setCallback(new SceneStateCallback(this)).start(tweenManager);
        }
    }

    /**
     * Maps 1, 2, 3 and 4 to sound1Id, sound3Id, sound2Id and sound4Id, and any other id to 0.
     */
    public final void playSound(int id) {
        int resourceID;
        switch (id) {
            case 1:
                resourceID = sound1Id;
                break;
            case 2:
                resourceID = sound3Id;
                break;
            case 3:
                resourceID = sound2Id;
                break;
            case 4:
                resourceID = sound4Id;
                break;
            default:
                resourceID = 0;
                break;
        }
        // Nothing plays while the activity is paused.
        if (!activity.paused) {
            if (soundPool != null) {
                if (soundPool != null) {
                    soundPool.playSound(resourceID, 0);
                }
            }
        }
    }

    /**
     * Spawns a heart in each empty slot with a random image and fades it in over 1.5 s; the extra
     * animation on the sprite runs on the same manager.
     */
    public final void showHearts() {
        // Only empty slots get a heart. Heart a starts at x + width / 2 * 0.2 * a; for example,
        // width 300 and a = 3 give x + 90.
        for (int a = 0; a < heartSprites.length; ++a) {
            if (heartSprites[a] == null) {
                double roll = random.nextFloat();
                // One roll picks the image: below 0.2 the first image, below 0.4 the second, below
                // 0.6 the third, and the last image otherwise, which is 40 percent of rolls.
                int imageId = roll < 0.2 ? R.drawable.salete_0_169x30 : roll < 0.4 ? R.drawable.salete_1_137x48 : roll < 0.6 ? R.drawable.salete_2_85x36 : R.drawable.salete_3_85x36;
                Sprite heart = new Sprite(imageId, resourceLoader);
                // y is surfaceHeight minus two thirds of the mobble height, raised by a random
                // amount up to a third more. For height 300 that spans 200 to 300 px above the
                // bottom.
                heart.setPosition((int) (mobbleSprite.x + mobbleSprite.getScaledWidth() / 2 * 0.2 * a),
                        (int) (surfaceHeight - mobbleSprite.getScaledHeight() / 1.5F) + (int) (-1.0F * random.nextFloat() * mobbleSprite.getScaledHeight() / 3.0F));
                heart.setAlpha(0.0F);
                heartSprites[a] = heart;
                // From alpha 0 up to 240 of 255, so hearts never become fully opaque.
                Tween.to(heartSprites[a], 4, 1500).ease(Linear.INOUT).target(240.0F).start(tweenManager);
                heart.startAnimation(tweenManager);
            }
        }
    }

    /**
     * Called on each wall hit in updateScene; the dizziness check there reads all five slots.
     */
    final void recordTap() {
        tapTimes[tapIndex] = System.currentTimeMillis();
        // Wraps after the fifth slot, so index 4 is followed by index 0 and the oldest hit is
        // overwritten.
        tapIndex = (tapIndex + 1) % tapTimes.length;
    }

    /**
     * Same anchor as showBubble: the top-right corner of the mobble, with the icon centred in the
     * bubble.
     */
    final void positionBubble() {
        int bubbleX = (int) (mobbleSprite.x + mobbleSprite.getScaledWidth() - bubbleSprite.getScaledWidth() / 2);
        int bubbleY = (int) mobbleSprite.y;
        bubbleSprite.setPosition(bubbleX, bubbleY);
        bubbleIconSprite.setPosition(bubbleSprite.x + bubbleSprite.getScaledWidth() / 2 - bubbleIconSprite.getScaledWidth() / 2, bubbleSprite.y + bubbleSprite.getScaledHeight() / 2 - bubbleIconSprite.getScaledHeight() / 2);
    }

    /**
     * Plays the eat sound and floats a count label from the mouth. The label's tweens start only
     * after a random delay of up to 600 ms posted to the handler.
     */
    public final void showBonus(int bonusAmount) {
        if (mobble != null && mobbleSprite != null) {
            if (soundPool != null) {
                soundPool.playSound(eatSoundId, 0);
            }

            StackedBonusLabel spriteLabel = new StackedBonusLabel(context);

            // The mouth point is the sprite position plus a fraction of its size, minus 30 px. For
            // width 300 and mMouthX 0.5 the label starts 120 px right of the sprite's x.
            spriteLabel.setPosition(mobbleSprite.getX() + mobbleSprite.scaledWidth * mobble.mMouthX - 30.0F, mobbleSprite.getY() + mobbleSprite.scaledHeight * mobble.mMouthY - 30.0F);
            spriteLabel.hidden = false;
            spriteLabel.paint.setAlpha(255);
            spriteLabel.stackCount = bonusAmount;

            // In parallel: the label rises 60 dp over 1.2 s, and after 800 ms it fades over 400
            // ms, so fading ends together with the rise.
            Timeline tweens = Timeline.createParallel();
            tweens.push(Tween.to(spriteLabel, 4, 400).ease(Cubic.IN).target(0.0F).delay(800));
            tweens.push(Tween.to(spriteLabel, 2, 1200).ease(Linear.INOUT)
                    .target(spriteLabel.y - Sprite.dpToPx(60)));
            // tweens.start() is called here with no manager; StartTweenRunnable receives the
            // timeline and the label when the delay ends.
            tweens.start();

            handler.postDelayed(new StartTweenRunnable(this, spriteLabel, tweens), (int) (Math.random() * 600.0));
        }
    }

    /**
     * Runs each time the mobble touches the ground after being in the air.
     */
    final void onLanded() {
        // A pending shower is reported once and then cleared.
        if (showerPending) {
            activity.onShowered();
        }
        showerPending = false;
        bounceActive = false;
        // From the second landing on, states 10, 4, 11 and 14 are kept and any other state becomes
        // idle (1).
        if (firstIdle && mobble.mState != 10 && mobble.mState != 4 && mobble.mState != 11 && mobble.mState != 14) {
            mobble.setState(1);
            if (mobble.listener != null) {
                MobbleEventListener listener = mobble.listener;
            }
        }
        firstIdle = true;
    }

    static void feedMobble(MobbleSceneView view, FoodItem item) {
        // The drag left the mobble in state 11 (mouth open). The two 600 ms tweens only move
        // dragSprite to the mouth and fade it, and FoodDropCallback starts the meal when the fade
        // ends.
        float mouthX = view.mobbleSprite.x + view.mobbleWidth * view.mobble.mMouthX - view.dragSprite.getScaledWidth() / 2.0F;
        // The target centres dragSprite on the mouth point: the sprite position plus mMouthX and
        // mMouthY times the cached size, minus half the drag item's size.
        float mouthY = view.mobbleSprite.y + view.mobbleHeight * view.mobble.mMouthY - view.dragSprite.getScaledHeight() / 2.0F;
        Tween moveTween = Tween.to(view.dragSprite, 3, 600).ease(Quad.IN).target(mouthX, mouthY);
        Tween fadeTween = Tween.to(view.dragSprite, 5, 600).ease(Linear.INOUT)
                .target(0.0F).delay(0);
        TweenManager manager = view.tweenManager;
        moveTween.start(manager);
        // Only the fade tween carries the callback; both last 600 ms and start together, so the
        // move has finished when the food is handed over.
        fadeTween.setCallback(new FoodDropCallback(view, item)).start(manager);
    }

    /**
     * Starts a food drag with the item image's bottom centre under the finger. The mouth point is
     * taken now, so the listener aims where the mouth was when the drag began.
     */
    public final void startFoodDrag(FoodItem item, float x, float y) {
        dragSprite.setImageName("food_" + item.kindId);
        dragSprite.hidden = false;
        dragSprite.setPosition(x - dragSprite.getScaledWidth() / 2, y - dragSprite.getScaledHeight());

        float feedX = mobbleSprite.x + mobbleWidth * mobble.mMouthX;
        float feedY = mobbleSprite.y + mobbleHeight * mobble.mMouthY;
        dragSprite.positionListener = new FoodDragListener(this, feedX, feedY, item);
    }

    /**
     * Exercise id -2 uses the camera icon; the item starts at 0,0 until the next touch down moves
     * it under the finger.
     */
    public final void startExerciseDrag(Exercise exe) {
        // if the feed is an exercise, we set the image to match its id
        if (exe.id == -2) {
            dragSprite.setResourceId(R.drawable.camera_icone_appareil);
        } else {
            dragSprite.setImageName("exerciseItem_" + exe.id);
        }
        dragSprite.hidden = false;
        dragSprite.setPosition(0.0F, 0.0F);
        float feedX = mobbleSprite.x + mobbleWidth * mobble.mMouthX;
        float feedY = mobbleSprite.y + mobbleHeight * mobble.mMouthY;

        dragSprite.positionListener = new ExerciseTouchListener(this, feedX, feedY, exe);
    }

    /**
     * Like startFoodDrag, but the set label is centred on the finger, and SetTouchListener handles
     * moves and release.
     */
    public final void startSetDrag(MobbleSet set, float x, float y) {
        // we enter set drag mode
        dragSprite.setImageName(set.getLabel());

        dragSprite.hidden = false;
        dragSprite.setPosition(x - dragSprite.getScaledWidth() / 2, y - dragSprite.getScaledHeight() / 2);

        float feedX = mobbleSprite.x + mobbleWidth * mobble.mMouthX;
        float feedY = mobbleSprite.y + mobbleHeight * mobble.mMouthY;

        dragSprite.positionListener = new SetTouchListener(this, feedX, feedY, set);
    }

    /**
     * Hearts go to a random x within the first half of the mobble's width and are shown only when
     * value is true; empty slots are left alone.
     */
    public final void setNightMode(boolean value) {
        for (int a = 0; a < heartSprites.length; ++a) {
            if (heartSprites[a] != null) {
                heartSprites[a].setX(mobbleSprite.x + (int) (random.nextFloat() * mobbleSprite.getScaledWidth() / 2.0F));
                heartSprites[a].hidden = !value;
            }
        }
    }

    /**
     * Tween callback target that ends the cleaning need.
     */
    static void clearNeedsCleaning(MobbleSceneView view, boolean cleaned) {
        view.needsCleaning = false;
    }

    /**
     * The sponge becomes the drag item and ScratchTouchListener takes its moves. The stroke count
     * starts at 0.
     */
    public final void startCleaning(float x, float y) {
        dragSprite.setResourceId(R.drawable.eponge_156x119);

        dragSprite.setPosition(x, y - dragSprite.getScaledHeight());
        dragSprite.hidden = false;
        scrubCount = 0;
        // Exact comparison: only a cleanliness of exactly 0 marks the mobble as needing cleaning.
        needsCleaning = mobble.mCleaness == 0.0F;
        dragSprite.positionListener = new ScratchTouchListener(this);
    }

    /**
     * Stores the state on the wallpaper object, which updateScene also reads, and shows or hides
     * the dark overlay at alpha 160.
     */
    public final void setLightsOn(boolean lightOn, boolean fromMobble) {
        background.mLightsOn = lightOn;

        darkOverlay.setAlpha(160.0F);
        darkOverlay.hidden = lightOn;

        // The switch sound plays only when the mobble toggled the light and a pool exists.
        if (fromMobble && soundPool != null) {
            soundPool.playSound(lightSoundId, 0);
        }

        // Turning the lights off starts the 2 s wait before updateScene moves an idle mobble to
        // state 3.
        if (!lightOn) {
            lightsOffTime = System.currentTimeMillis();
        }
    }

    /**
     * Only forwards to SurfaceView.
     */
    @Override
    protected final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public final void playHappySound() {
        if (soundPool != null) {
            soundPool.playSound(happySoundId, 0);
        }
    }

    /**
     * Uses a fixed string resource as the popup text.
     */
    public final void showPopup(int x, int y, int newCount) {
        showPopupText(x, y, newCount, context.getString(2131296432));
    }

    /**
     * Each call first runs invokeCallback(tweenManager) on the click bubble and the label, then
     * moves the label, sets its rotation to newCount and its text, and starts a random animation.
     */
    public final void showPopupText(int x, int y, int newCount, String value) {
        popupBubbleSprite.invokeCallback(tweenManager);
        messageView.setPosition(x, y);
        messageView.setRotation(newCount);
        messageView.invokeCallback(tweenManager);
        messageView.label = value;
        messageView.startRandomAnimation(tweenManager);
        messageView.hidden = false;
    }

    /**
     * Hides the label at once, then runs invokeCallback on the click bubble and starts the label's
     * animation.
     */
    public final void hidePopup() {
        messageView.hidden = true;
        if (popupBubbleSprite != null) {
            popupBubbleSprite.invokeCallback(tweenManager);
        }
        if (messageView != null) {
            messageView.startAnimation(tweenManager);
        }
    }

    /**
     * Shows the number near the top quarter of the screen, 20 dp left of centre, and fades it over
     * 900 ms.
     */
    public final void showDamageNumber(int real) {
        damageText.setScale(1.0F);

        damageText.setText("" + real);
        damageText.setPosition(surfaceWidth / 2 - (int) (20 * MobbleApplication.screenDensity), surfaceHeight * 0.25F);
        damageText.hidden = false;
        // The previous fade on this label is killed, so a new number restarts the fade rather than
        // running two at once.
        tweenManager.killTarget(damageText);
        Tween fadeTween = Tween.to(damageText, 5, 900).ease(Cubic.IN)
                .target(0.0F);
        fadeTween.start(tweenManager);
    }

    /**
     * With status true the scene shows the death view: the mobble is dimmed to alpha 100, physics
     * is paused through intro, and the mobble is centred and bouncing above a tombstone. false
     * restores the normal view.
     */
    public final void setNightModeFlag(boolean status) {
        mobbleSprite.setAlpha(status ? 100 : 255);
        // Lights follow the flag (off while set) without the switch sound, and turning them off
        // also records lightsOffTime.
        setLightsOn(!status, false);
        if (status) {
            intro = true;
            mobbleSprite.setPosition(surfaceWidth / 2 - mobbleSprite.scaledWidth / 2, surfaceHeight / 2 - mobbleSprite.scaledHeight / 2 + groundOffset);
            mobbleSprite.invokeCallback(tweenManager);
            mobbleSprite.startBounceTween(tweenManager, 4000, 40);
            // The tombstone bitmap is decoded unscaled and stands on the ground line, centred.
            messageSprite.setImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.mort_tombe_247x295));
            messageSprite.setPosition(surfaceWidth / 2 - messageSprite.scaledWidth / 2, surfaceHeight - messageSprite.scaledHeight + groundOffset);
            messageSprite.hidden = false;
            shadowSprite.hidden = true;
        } else {
            mobbleSprite.invokeCallback(tweenManager);
            intro = false;
            shadowSprite.hidden = false;
            messageSprite.hidden = true;
            // The tombstone image is dropped once the flag is cleared.
            messageSprite.setImage((Bitmap) null);
        }
    }

    /**
     * Flashes white: the overlay appears at full alpha and fades over 600 ms, and
     * EnableHeadCallback runs when the fade ends.
     */
    public final void flashScreen() {
        if (lightOverlay != null) {
            lightOverlay.hidden = false;
            lightOverlay.setAlpha(255.0F);
            Tween.to(lightOverlay, 4, 600).ease(Cubic.IN).target(0.0F)
                    .setCallback(new EnableHeadCallback(this)).start(tweenManager);
        }
    }

    /**
     * Touch entry point. Cristal pickup on touch down is checked before the input lock, so it
     * works even while input is locked. Past the lock, a touch goes to the drag item if it has an
     * image, otherwise to the mobble, the egg or a release elsewhere. Any touch that passes the
     * lock returns true.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        float x = event.getX(), y = event.getY(), rawX = event.getRawX(), rawY = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            intro = false;
            // Touching any cristal not picked before collects every cristal on the ground at once,
            // then the loop stops.
            for (int a = 0; a < cristalSprites.length; ++a) {
                Sprite c = cristalSprites[a];
                if (c != null && c.containsPoint(x, y) && !pickedCristals.contains(c.hashCode())) {
                    vibrator.vibrate(20L);
                    int picked = 0;
                    // picked counts every non-null slot, and that count is what the wallet
                    // receives.
                    for (int b = 0; b < cristalSprites.length; ++b) {
                        if (cristalSprites[b] != null) {
                            picked++;
                            Sprite pickup = cristalSprites[b];
                            // Clearing noEvents stops drawScene's physics for the cristal so the
                            // 400 ms tween alone moves it to the top-right, 5 px from the edge at
                            // y 25.
                            pickup.noEvents = false;
                            String message = "Pickup cristal start at " + System.currentTimeMillis();
                            Tween.to(pickup, 3, 400).ease(Cubic.IN)
                                    .target(surfaceWidth - pickup.getScaledWidth() - 5, 25.0F).setCallback(new CrystalPickupCallback(this, pickup, b)).start(tweenManager);
                        }
                    }

                    // The wallet gets the number of cristals on the ground, and the mobble's own
                    // count is reset to 0.
                    Wallet.getInstance().addCristals(picked);
                    // Only the touched sprite is recorded, by hash code.
                    pickedCristals.add(c.hashCode());
                    activity.onCristalsPicked();
                    mobble.mNbCristals.setValue(0);
                    break;
                }
            }
        }
        // if the events are locked, we stop handling them.
        if (!inputLocked && surfaceReady && mobble != null && !mobble.isBusy() && mobble.mState != 10) {
            // dragSprite having an image means a drag is under way. It uses raw screen
            // coordinates: down moves the item under the finger, move calls onPositionChanged, and
            // up calls onTransformChanged.
            if (!dragSprite.isImageMissing()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dragSprite.setPosition(rawX - dragSprite.getScaledWidth() / 2, rawY - dragSprite.getScaledHeight());
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (dragSprite.positionListener != null) {
                        dragSprite.positionListener.onPositionChanged(rawX, rawY);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && dragSprite.positionListener != null) {
                    dragSprite.positionListener.onTransformChanged(rawX, rawY);
                }
            } else {
                // A touch on the visible mobble hides the popup, and it reaches the gesture
                // detector only when moving is unlocked and the state is not 4.
                if (mobbleSprite.containsPoint(x, y) && !mobbleSprite.hidden) {
                    messageView.hidden = true;
                    if (mobble.mState != 4 && Tuto.unlockedMoveMobble.value) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            intro = false;
                            if (mobble.mState == 6) {
                                mobble.setState(1);
                            }
                            dragX = 0;
                            dragY = 0;
                            // On release, a grounded mobble in state 5 or 9 returns to idle, and
                            // state 6 always does.
                            if (onGround && (mobble.mState == 5 || mobble.mState == 9)) {
                                mobble.setState(1);
                            }
                            return gestureDetector.onTouchEvent(event);
                        }
                        consumed = gestureDetector.onTouchEvent(event);
                    }
                    return consumed;
                }
                // A tap on the egg while it is still an egg shakes it on touch down, and the whole
                // gesture counts as handled.
                if (eggSprite != null && eggSprite.containsPoint(x, y) && !eggSprite.hidden && mobble.mState == 12) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        shakeEgg();
                    }
                    return true;
                }
                // A release anywhere else resets the drag and stroke counters and sends view
                // coordinates, not raw ones, to any listener left on dragSprite.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    intro = false;
                    dragX = 0;
                    dragY = 0;
                    scrubCount = 0;
                    if (dragSprite != null && dragSprite.positionListener != null) {
                        dragSprite.positionListener.onTransformChanged(event.getX(), event.getY());
                    }
                    return gestureDetector.onTouchEvent(event);
                }
            }
            // Returns true for every event that passed the lock, including ones no branch acted
            // on.
            consumed = true;
        }
        return consumed;
    }

    /**
     * Caches the scaled size of the current mobble frame for the physics and placement code; it
     * runs after the sprite is built and again when hatching starts.
     */
    public final void updateMobbleSize() {
        mobbleWidth = mobbleSprite.getScaledWidth();
        mobbleHeight = mobbleSprite.getScaledHeight();
    }
}
