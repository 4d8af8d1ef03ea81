package com.dralatra.mobbles.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.util.imagecache.ImageCache;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

/**
 * A drawable image with position, scale, rotation, alpha and simple physics. Its bitmap comes from
 * an explicit bitmap, a cache key or a resource id, in that order.
 */
public class Sprite implements TweenAccessor<Sprite> {
	private Bitmap image;
	protected ImageCache imageLoader;
	public float y = 0.0f;
	public float rotation = 0.0f;

	@SuppressWarnings("deprecation")
	public Sprite() {
		// The display metrics are static and read once, by the first sprite built through this
		// constructor; dpToPx depends on that having happened.
		if (displayMetrics == null) {
			displayMetrics = MobbleApplication.getInstance().getResources()
					.getDisplayMetrics();
		}
		paint.setAntiAlias(true);
		transform = new Matrix();
	}

	public Sprite(int resourceId, ImageCache imageLoader2, float inPermanentScale) {
		this();
		setPermanentScale(inPermanentScale);
		this.resourceId = resourceId;
		this.imageLoader = imageLoader2;
		// Runs after the id and cache are set, so the size comes from the loaded bitmap; before
		// that it would find no bitmap and record 0.
		updateSize();
	}

	public Sprite(int resourceId, ImageCache imageLoader2) {
		this();
		this.resourceId = resourceId;
		imageLoader = imageLoader2;
		updateSize();
	}

	/**
	 * Constructor used when image resides in memory (or disk cache), not as a
	 * resource. Like the other constructors, it runs the bare constructor
	 * first.
	 * 
	 * @param keyName
	 * @param imageCache
	 * @param permanentScale
	 */
	public Sprite(String keyName, ImageCache imageCache, float permanentScale) {
		this();
		setPermanentScale(permanentScale);
		imageName = keyName;
		imageLoader = imageCache;
		updateSize();
	}

	/**
	 * Constructor that does not scale images.
	 * 
	 * @param keyName
	 * @param imageCache
	 */
	public Sprite(String keyName, ImageCache imageCache) {
		this(); // call the bare constructor
		imageName = keyName;
		imageLoader = imageCache;
		// Marks the key as just used so the cache keeps the bitmap.
		imageLoader.markForRecycle(keyName);
		updateSize();
	}

	public Sprite(ImageCache imageLoader3) {
		this();
		this.imageLoader = imageLoader3;
	}

	/**
	 * Precedence is explicit bitmap, then cache key, then resource id. A permanent scale of 0
	 * takes the bitmap unscaled.
	 */
	private Bitmap getBitmap() {
		// the image object, a bitmap, always takes precedence
		if (image != null) {
			return image;
		}
		// if image is null, return bitmap from cache
		if (imageName != null && imageLoader != null) {
			// retrieve the bitmap according to if we need to resize it
			return (permanentScale == 0.0f) ? imageLoader.getBitmap(imageName)
					: imageLoader.getScaledBitmap(imageName, permanentScale);
		}
		// return the resource from cache
		if (resourceId != 0 && imageLoader != null) {
			return (permanentScale == 0.0f) ? imageLoader
					.getResourceBitmap(resourceId) : imageLoader
					.loadResourceBitmap(resourceId, permanentScale);
		}
		// return null if all else fails
		return null;
	}

	public final boolean isImageMissing() {
		return getBitmap() == null;
	}

	/**
	 * The draw method will not throw exceptions or die if the image is null.
	 */
	public void draw(Canvas canvas) {
		try {
			// get the bitmap
			Bitmap bitmap = getBitmap();
			// we require that image is non-null
			if (bitmap == null) {
				return;
			}

			// A save happens only when rotating; the matching restore below tests the same
			// condition so the canvas stack stays balanced.
			if (rotation != 0.0f) {
				canvas.save();
				// Determine rotation pivot point
				if (pivotXRatio != -1.0f && pivotYRatio != -1.0f) {
					// Rotate canvas using this pivot point.
					canvas.rotate(rotation, x + (scaledWidth * pivotXRatio), y
							+ (scaledHeight * pivotYRatio));
				} else {
					// Without pivot ratios the sprite turns about the center of its scaled size,
					// e.g. 100x60 at x=10, y=20 turns about (60, 50).
					canvas.rotate(rotation, x + scaledWidth / 2, y + scaledHeight / 2);
				}
			}

			// scale about the center, mirrored horizontally when flipped
			if (scale != 1.0f) {
				canvas.save();
				// A negative x scale mirrors about the same center, so a flipped sprite stays in
				// place.
				canvas.scale(flipped ? -scale : scale, scale, x + scaledWidth / 2, y + scaledHeight/ 2);
				canvas.drawBitmap(bitmap, x, y, paint);
				canvas.restore();
			} else if (flipped) {
				canvas.save();
				// mirror horizontally about the center
				canvas.scale(-1, 1, x + scaledWidth / 2, y + scaledHeight / 2);
				canvas.drawBitmap(bitmap, x, y, paint);
				canvas.restore();
			} else {
				canvas.drawBitmap(bitmap, x, y, paint);
			}
			if (rotation != 0.0f) {
				canvas.restore();
			}

		} catch (Exception e) {
			// Errors are printed and swallowed so the caller can keep drawing other sprites.
			e.printStackTrace();
		}
	}

	/**
	 * The final height of the sprite when it is rendered.
	 * 
	 * @return
	 */
	public int getScaledHeight() {
		// Sizes are recomputed here, lazily, after setScale or setPermanentScale marked them
		// dirty.
		if (dirty) {
			updateSize();
			dirty = false;
		}
		return scaledHeight;
	}

	/**
	 * The actual height of the sprite's bitmap.
	 * 
	 * @return
	 */
	public final int getBitmapHeight() {
		Bitmap bitmap = getBitmap();
		if (bitmap == null) {
			return 0;
		}

		return bitmap.getHeight();
	}

	// tween types: 1 x, 2 y, 3 x and y, 4 alpha, 5 scale, 6 rotation
	@Override
	public final int getValues(Sprite target, int tweenType, float[] returnValues) {
		// Writes the current value for the tween type and returns how many values were written: 2
		// for x and y together, 0 for an unknown type.
		int count = 1;
		switch (tweenType) {
		case 1:
			returnValues[0] = x;
			break;
		case 2:
			returnValues[0] = y;
			break;
		case 3:
			returnValues[0] = x;
			returnValues[1] = y;
			count = 2;
			break;
		case 4:
			returnValues[0] = paint.getAlpha();
			break;
		case 5:
			returnValues[0] = scale;
			break;
		case 6:
			returnValues[0] = rotation;
			break;
		default:
			// Unknown types fail only when assertions are enabled; otherwise nothing is written.
			assert (false);
			count = 0;
			break;
		}
		return count;
	}

	/**
	 * The final width of the sprite when it is rendered.
	 * 
	 * @return
	 */
	public int getScaledWidth() {
		if (dirty) {
			updateSize();
			dirty = false;
		}
		return scaledWidth;
	}

	/**
	 * Returns the location of the sprite, including any movement due to tween
	 * engine animations.
	 */
	public final float getX() {
		return x;
	}

	/**
	 * Returns the location of the sprite, including any movement due to tween
	 * engine animations.
	 */
	public final float getY() {
		return y;
	}

	public final boolean containsPoint(float pointX, float pointY) {
		// The left and right edges are exclusive and the top edge inclusive; hitPadding widens
		// every side equally. The getters apply a pending scale change first.
		if (pointX > x - hitPadding && pointX < x + getScaledWidth() + hitPadding
				&& pointY >= y - hitPadding && pointY < y + getScaledHeight() + hitPadding) {
			return true;
		}
		return false;
	}

	/**
	 * Kills this sprite's tweens in the given tween manager, printing any exception.
	 * 
	 * @param tween
	 */
	@SuppressWarnings("unchecked")
	public final void invokeCallback(TweenManager tween) {
		try {
			tween.killTarget(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void setValues(Sprite target, int tweenType, float[] newValues) {
		// Uses the same type numbering as getValues(); rotation is set directly, the other values
		// through their setters.
		switch (tweenType) {
		case 1:
			setX(newValues[0]);
			break;
		case 2:
			setY(newValues[0]);
			break;
		case 3:
			setX(newValues[0]);
			setY(newValues[1]);
			break;
		case 4:
			setAlpha(newValues[0]);
			break;
		case 5:
			setScale(newValues[0]);
			break;
		case 6:
			rotation = newValues[0];
			break;
		default:
			assert (false);
			break;
		}
	}

	/**
	 * Resets any animations that the sprite may have had on.
	 */
	public final void resetTransform() {
		// 255 is fully opaque.
		paint.setAlpha(255);
		rotation = 0.0f;
		scale = 1.0f;
		dirty = true;
		transform.reset();
	}

	public void setAlpha(float a) {
		// The fraction is dropped, e.g. 127.9 becomes 127.
		paint.setAlpha((int) a);
	}

	public final synchronized void setImage(Bitmap img) {
		image = img;
		// clear extra image details when we clear the image from the sprite
		if (image == null) {
			// Clearing the bitmap also drops the key and id, so getBitmap returns null instead of
			// falling back to the cache.
			resourceId = 0;
			imageName = null;
		}
		updateSize();
	}

	/**
	 * Requires imageLoader to be set.
	 */
	public final synchronized void setImageName(String fileName) {
		imageName = fileName;
		updateSize();
		// mark this item as used at this time to avoid its immediate reclaim
		imageLoader.markForRecycle(imageName);
	}

	public final synchronized void setResourceId(int inResourceId) {
		resourceId = inResourceId;
		updateSize();
	}

	/**
	 * Random bouncing animation.
	 */
	public final void startRandomAnimation(TweenManager tween) {
		Math.random();
		startAnimation(tween);
	}

	/**
	 * Animate the tween.
	 * 
	 * @param listener
	 *            The tween engine object the animation is added to.
	 */
	public final void startAnimation(TweenManager listener) {
		// the loop duration is random
		int loopDist = (int) (500 + Math.random() * 1000.0);
		// loopDist falls between 500 and 1499 ms; each bounce rises 10 pixels.
		startBounceTween(listener, loopDist, 10);
	}

	/**
	 * Tween type 2 is y. The sprite moves from its current y to y - dropDist over loopDist ms;
	 * SpriteTweenCallback then moves it back down.
	 */
	public final void startBounceTween(TweenManager listener, int loopDist,
			int dropDist) {
		// move up by dropDist, repeating forever; the callback moves it back down
		Tween tween = Tween.to(this, 2, loopDist).ease(Linear.INOUT)
				.target(y - dropDist)
				.setCallback(
						new SpriteTweenCallback(this, listener, loopDist,
								dropDist)).setCallbackTriggers(TweenCallback.END).repeat(-1, loopDist);
		try {
			tween.start(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the position of the sprite
	 */
	public void setPosition(float newX, float newY) {
		x = newX;
		y = newY;
	}

	/**
	 * Sets the rotation, in degrees.
	 * 
	 * @param value
	 */
	public final void setRotation(float value) {
		rotation = value;
	}

	/**
	 * Sets the size of the sprite, using a scale factor from 0 to 1
	 */
	public void setScale(float newScale) {
		scale = newScale;
		// Width and height are refreshed by the next size getter, not here.
		dirty = true;
	}

	/**
	 * Sets the scale with which the bitmap is loaded from the cache.
	 */
	public final void setPermanentScale(float newScale) {
		this.permanentScale = newScale;
		dirty = true;
	}

	public final void setX(float newX) {
		setPosition(newX, y);
	}

	public final void setY(float newY) {
		setPosition(x, newY);
	}

	private void updateSize() {
		// get the bitmap. if we can't get it, fail with nice defaults
		Bitmap bitmap = getBitmap();
		// With no bitmap the sprite measures 0 x 0. Otherwise sizes truncate, e.g. a 101 px bitmap
		// at scale 0.5 gives 50.
		if (bitmap == null) {
			scaledHeight = scaledWidth = bitmapWidth = bitmapHeight = 0;
			return;
		}

		// final width after scaling
		scaledWidth = (int) (bitmap.getWidth() * scale);
		// final height after scaling
		scaledHeight = (int) (bitmap.getHeight() * scale);
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
	}

	/**
	 * Perform physics calculations on the sprite.
	 */
	public final void updatePhysics(long curTimeMillis, int maxRight,
			int maxBottom) {
		// a locked sprite is placed by its tweens only
		if (lockPosition) {
			return;
		}
		// gravity
		velocityY = (velocityY + 1.4);
		@SuppressWarnings("unused")
		long timeDelta = lastTime;
		// Gravity adds 1.4 to the vertical speed on every call, whatever time passed between
		// calls.
		lastTime = curTimeMillis;
		// move by the current velocity
		x = (float) (x + velocityX);
		y = (float) (y + velocityY);

		// A non-zero heightOverride replaces bottomLimit (-160), so by default the floor sits 160
		// px above maxBottom, e.g. maxBottom 800 gives a floor at 640.
		int minTop = heightOverride == 0 ? bottomLimit : heightOverride;
		if (bounceEnabled && x + scaledWidth > maxRight + 0) {
			// Hitting a wall reverses the horizontal speed and keeps 30% of it, e.g. 10 becomes
			// -3.
			velocityX *= -0.3;
			x = maxRight - scaledWidth + 0;
			if (bounceListener != null) {
			}
		} else if (bounceEnabled && x < 0) {
			velocityX *= -0.3;
			x = 30;
			if (bounceListener != null) {
			}
		} else if (y + scaledHeight > maxBottom + minTop) {
			velocityY *= -0.3;
			// The sprite is placed exactly on the floor before the next step.
			y = maxBottom - scaledHeight + minTop;
			// after maxBounces floor hits (0: no limit) the sprite stops bouncing
			if (maxBounces > 0 && ++bounces >= maxBounces) {
				velocityY = 0;
			}
			// 1 callback per collision
			if (!grounded) {
				grounded = true;
				if (bounceListener != null) {
				}
			}
		} else {
			// Leaving the floor re-arms the once-per-contact landing check.
			grounded = false;
		}
		// slow horizontal movement while resting on the bottom
		if (y + scaledHeight == minTop + maxBottom) {
			// While the bottom edge sits exactly on the floor, each call keeps 40% of the
			// horizontal speed.
			velocityX *= 0.4;
		}

		setPosition(x, y);
	}

	/**
	 * Dimensions and physics.
	 */
	public float x;
	public float scale = 1.0f;
	public float scaleY = 1.0f;
	// a pivot point at which to rotate the sprite.
	// -1 indicates that image should be rotated about the center.
	// The pivot X and Y ratios are ratios of the width/height at which to pivot
	// on.
	// 0.5f and 0.5f is therefore the same as setting the pivot to the center of
	// the image.
	public float pivotXRatio = -1.0f;
	public float pivotYRatio = -1.0f;
	
	public Paint paint = new Paint();

	public boolean hidden;

	public boolean animating;

	/**
	 * Matrix for drawing options.
	 */
	public Matrix transform;

	private int bitmapWidth;
	private int bitmapHeight;
	public int scaledWidth = 0;
	public int scaledHeight = 0;
	/**
	 * Set by the scale setters; cleared by the size getters after updateSize.
	 */
	private boolean dirty = false;

	// the screen scaling density
	public static DisplayMetrics displayMetrics;

	// the pixel-density scaled representation of dp
	public static int dpToPx(int dp) {
		// Needs displayMetrics from an earlier bare constructor; e.g. 10 dp at density 2.0 gives
		// 20 px, truncated.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, displayMetrics));
	}

	private String imageName;
	private int resourceId; // resource id to load the image from.

	private float permanentScale;
	// replaces the bottom limit when non-zero
	public int heightOverride;
	public Positionable positionListener;

	public BounceListener bounceListener;

	private long lastTime;

	private boolean grounded;

	// mirror the image horizontally
	public boolean flipped;

	/**
	 * Pixels around the sprite that still count as touching it, to allow for
	 * "slop" in touch detection.
	 */
	public int hitPadding = 0;

	public boolean enabled = false;	public double velocityX = 0;
	public double velocityY = 0;
	// distance from bottom border until bounce
	private int bottomLimit = -160;

	/**
	 * Only the side walls depend on this flag; the floor bounces in every case.
	 */
	public boolean bounceEnabled = true;

	/**
	 * Set on sprites that take no touch events of their own; the scene moves those under
	 * physics (its loose cristals) while a picked-up one is tweened instead.
	 */
	public boolean noEvents;

	/**
	 * When set, updatePhysics leaves the position to the tweens.
	 */
	public boolean lockPosition;

	/**
	 * Number of floor hits after which the sprite stops bouncing; 0 for no limit.
	 */
	public int maxBounces;
	private int bounces;

}
