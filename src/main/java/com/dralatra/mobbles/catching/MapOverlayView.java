/*
 * Draws the layer on top of the map: the player's marker, the catch radius circle, the darkened
 * area outside the wander radius, an optional compass and the nearby Mobbles. It also turns taps
 * on a Mobble into catch requests through the MapHost. Pixel positions come from the MapProvider
 * projection, and the radii and scanning state are read from the host on each draw. The owner sets
 * the position with setMyPosition and the draw flags with setDrawOverlay and setDrawEnlarged.
 * After a touch ends, awaitingCenter makes onDraw compare map corners between draws and tell the
 * host once the map has settled.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

/**
 * View drawn over the map, showing the player's position, the catch radius
 * and the Mobbles around the player.
 *
 */
public final class MapOverlayView extends View {
    /**
     * When true, onDraw skips darkening the area outside the wander radius.
     */
    private boolean drawOverlay;
    /**
     * When true, the catch circle is drawn with the wander radius instead of the catch radius.
     */
    private boolean drawEnlarged;
    private boolean showCompass;

    private int viewWidth;
    private int viewHeight;

    /**
     * Set by the owner; while true, taps on Mobbles are ignored and go to the default View
     * handling.
     */
    public boolean touchBlocked = false;

    private Paint overlayPaint;
    /**
     * Reused on every frame: it is rewound before the darkening step instead of being allocated
     * again.
     */
    Path overlayPath;

    /**
     * The caller's list, read on each draw and touch, so changes to it show on the next redraw.
     */
    private ArrayList<Mobble> mobbles;

    private Bitmap markerBitmap;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private Paint darkFilterPaint;
    private Paint mobblePaint;
    private ImageCache imageCache;

    /**
     * Never above 1: at a density of 1 or more Mobbles draw at full size, while a density of 0.75
     * shrinks them to three quarters.
     */
    private float scale = Math.min(1.0f, MobbleApplication.screenDensity);

    private MapProvider projection;
    private MapHost mapListener;

    private IGeoPoint myPosition;

    /**
     * Set when a touch ends; onDraw clears it once the map corner stays the same over two
     * consecutive draws.
     */
    public boolean awaitingCenter = false;

    /**
     * Static, so every overlay instance shares it; it starts at 0,0 and holds the corner from the
     * latest draw that saw a change.
     */
    private static IGeoPoint previousCenter =
            new GeoPoint(0, 0);
    /**
     * The geo point under the top-left pixel, as read on the latest draw while awaitingCenter is
     * set.
     */
    private static IGeoPoint currentCenter;

    /**
     * Constructs an overlay for the MapViews.
     *
     * @param context The calling activity
     * @param host Listener for data and user interaction requests
     * @param proj Projection from latitude/longitude space to screen space
     * @param m List of Mobbles around the player
     * @param compass Flag if the compass icon should be shown
     */
    public MapOverlayView(final Context context, final MapHost host,
            final MapProvider proj, final ArrayList<Mobble> m,
            final boolean compass) {
        super(context);


        showCompass = compass;

        // Mostly opaque black, used to darken the area outside the wander radius.
        overlayPaint = new Paint();
        overlayPaint.setColor(0xDD000000);
        overlayPaint.setAntiAlias(true);
        overlayPath = new Path();

        mapListener = host;
        projection = proj;
        mobbles = m;

        // Images are looked up here by key; the draw and touch code skip any Mobble whose image is
        // not cached yet.
        imageCache = MobbleApplication.getInstance().getTaskRunner();

        final Typeface source = Typeface.createFromAsset(
                context.getAssets(), "fonts/coaster.ttf");

        markerBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_pin);
        // Filling the parent makes the overlay span the whole map and receive touches anywhere on
        // it.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        darkFilterPaint = new Paint();
        // Multiplying by opaque black turns a bitmap into a black silhouette.
        darkFilterPaint.setColorFilter(
                new PorterDuffColorFilter(0xFF000000,
                        PorterDuff.Mode.MULTIPLY));

        // fill and outline of the catch radius circle
        fillPaint = new Paint();
        // The same green as the outline at a low alpha, so the circle shows as a translucent disc
        // with a solid rim.
        fillPaint.setColor(0x3389FF33);
        strokePaint = new Paint();
        strokePaint.setColor(0xFF89FF33);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3f);
        strokePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(35);
        textPaint.setTypeface(source);
        textPaint.setShadowLayer(1f, 1f, 1f, Color.BLACK);

        mobblePaint = new Paint();
        mobblePaint.setAntiAlias(true);
    }

    public final void setDrawOverlay(final boolean highlight) {
        this.drawOverlay = highlight;
    }

    public final void setDrawEnlarged(final boolean pressed) {
        this.drawEnlarged = pressed;
    }

    /**
     * Sets the current user position and redraws the view.
     *
     * @param point Coordinates of the player
     */
    public final void setMyPosition(final IGeoPoint point) {
        myPosition = point;
        invalidate();
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        // The wander radius in pixels, read from the host each frame; it bounds the darkened area
        // and the enlarged catch circle.
        int radiusPx = mapListener.getWanderRadius();

        if (myPosition != null) {
            final Point point = projection.toPixels(myPosition);
            final String prompt = "myPosition=" + myPosition.getLongitude() + ","
                    + myPosition.getLatitude() + "  pixel=" + point.x + "x" + point.y;
            if (!drawOverlay) {
                // darken everything outside the wander radius
                overlayPath.rewind();
                final int width = this.getWidth();
                final int height = this.getHeight();

                overlayPath.moveTo(point.x, point.y - radiusPx);
                // The circle is added clockwise and the rectangle counter-clockwise, so under the
                // path's default winding fill the circle becomes a hole and only the part of the
                // rectangle outside it is filled. The rectangle runs from minus to plus the view
                // size, so it covers the whole view wherever the player is.
                overlayPath.addCircle(point.x, point.y, radiusPx,
                        Path.Direction.CW);

                overlayPath.lineTo(-width, -height);
                overlayPath.addRect(-width, -height, width, height,
                        Path.Direction.CCW);

                overlayPath.close();
                canvas.drawPath(overlayPath, overlayPaint);
            }
            // With drawEnlarged the circle grows to the wander radius: a catch radius of 80 px
            // with a wander radius of 300 px draws a 300 px circle.
            int catchRadius = mapListener.getCatchRadius();
            if (drawEnlarged) {
                catchRadius = radiusPx;
            }
            // draw catch radius
            canvas.drawCircle(point.x, point.y, catchRadius, fillPaint);
            canvas.drawCircle(point.x, point.y, catchRadius, strokePaint);
            // draw my current position
            canvas.drawBitmap(markerBitmap,
                    point.x - markerBitmap.getWidth() / 2,
                    point.y - markerBitmap.getHeight() / 2,
                    null);

            if (showCompass) {
                final Bitmap compass = imageCache.getResourceBitmap(
                        R.drawable.icn_compass);

                final double COMPASS_RATIO = 0.95d;
                final double compassRadius = MapOSMActivity.searchRadiusPx
                        * COMPASS_RATIO;
                // The compass sits at a fixed 150 degrees on a circle of 95% of the search radius.
                // sin 150° is 0.5 and cos 150° is about -0.87, so a 200 px radius (190 px after
                // the ratio) puts the icon's top-left 95 px left of the player and about 165 px
                // below.
                final double randomCompassAngle = 150d;
                final double moveCompassX = Math.sin(
                        Math.toRadians(randomCompassAngle)) * compassRadius;
                final double moveCompassY = Math.cos(
                        Math.toRadians(randomCompassAngle)) * compassRadius;

                final int left = (int) (point.x - moveCompassX);
                final int top = (int) (point.y - moveCompassY);
                canvas.drawBitmap(compass, left, top, null);
            }
        }

        // Keeps at most one Mobble with id -1 drawn per frame.
        boolean foundFakeMobble = false;
        // draw each mobble whose bitmap is loaded
        for (final Mobble mobble : mobbles) {
            final String bkey = Mobble.buildPosingKey(
                    mobble.mKindId, 10, 0, 0);
            // This is the same key the touch handler uses; null means the image is not cached yet,
            // so the Mobble is skipped on this frame.
            final Bitmap bitmap = imageCache.getBitmap(bkey);

            if (bitmap != null) {
                // only the first mobble with id -1 is drawn
                if (mobble.mId == -1) {
                    if (foundFakeMobble) {
                        continue;
                    }
                    foundFakeMobble = true;
                }

                final Point point = projection.toPixels(mobble.mapMarker);
                // Before the first fix there is no position to measure from: the mobble counts as
                // out of range.
                final float distance = myPosition == null ? Float.MAX_VALUE
                        : mobble.mapMarker.distanceTo(myPosition);

                // The distance is rounded to a whole number before it is compared with 200.
                final float thisDist = Math.round(distance);

                final String prompt = "drawing mobble m=" + mobble.mKindId
                        + "  distance=" + thisDist;

                // Outside scanning, only Mobbles closer than 200 in distanceTo's units are shown;
                // while scanning, every loaded one is.
                if (mapListener.isScanningActive() || thisDist < 200) {
                    canvas.save();
                    // The canvas is shrunk by scale around a pivot near the Mobble's point, and
                    // the bitmap is drawn centred there. Save and restore keep this scaling from
                    // carrying over to later Mobbles.
                    canvas.scale(scale, scale, point.x - markerBitmap.getWidth()
                            * scale, point.y - markerBitmap.getHeight() * scale
                            / 2);
                    canvas.drawBitmap(bitmap, point.x - bitmap.getWidth()
                            * scale / 2, point.y - bitmap.getHeight() * scale
                            / 2, mobblePaint);
                    canvas.restore();
                }
            }
        }

        // the map has stopped moving once its corner stays put between draws
        if (awaitingCenter) {
            // The geo point under the view's top-left pixel serves as a marker of where the map
            // currently is.
            currentCenter = projection.getGeoPointAt(0, 0);
            // If the corner matches the one stored on the previous draw, the map did not move
            // between two frames and has settled. The flag is then cleared and the host is told
            // once.
            if (currentCenter.equals(previousCenter)) {
                awaitingCenter = false;
                mapListener.onMapMoved();
            } else {
                // Otherwise the new corner is stored and the check repeats on the next draw.
                previousCenter = currentCenter;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent e) {

        // process touch events
        if (e.getAction() == MotionEvent.ACTION_DOWN) {

            // was one of the mobbles tapped?
            for (final Mobble mobble : mobbles) {
                final Point point = projection.toPixels(mobble.mapMarker);
                final String bkey = Mobble.buildPosingKey(
                        mobble.mKindId, 10, 0, 0);
                // A tap counts when it falls strictly inside the Mobble's bitmap box, scaled by
                // scale around its projected point: a 100 px bitmap at scale 0.75 is hit within
                // 37.5 px either side. The first match in list order wins.
                final Bitmap bitmap = imageCache.getBitmap(bkey);
                // is it within the bitmap of the mobble?
                if (bitmap != null && point != null && !touchBlocked
                        && e.getX() > (point.x - (bitmap.getWidth() / 2)
                                * scale)
                        && e.getX() < (point.x + (bitmap.getWidth() / 2)
                                * scale)
                        && e.getY() > (point.y - (bitmap.getHeight() / 2)
                                * scale)
                        && e.getY() < (point.y + (bitmap.getHeight() / 2)
                                * scale)) {
                    // Returning true consumes the tap, so the default handling does not run.
                    mapListener.onCatchRequested(mobble);
                    return true;
                }
            }
            if (projection != null && mapListener.getCurrentPoint() != null) {
                final String code =
                        "Distance : " + projection.getCenter().distanceTo(
                                mapListener.getCurrentPoint());
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // nothing to do while moving
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // Lifting the finger tells the host that the map moved, on top of the settle check in
            // onDraw.
            mapListener.onMapMoved();
        }

        // Events that are not consumed by a Mobble tap go to the default View handling.
        return super.onTouchEvent(e);
    }

    @Override
    protected final void onSizeChanged(final int w, final int h, final int oldw,
            final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
