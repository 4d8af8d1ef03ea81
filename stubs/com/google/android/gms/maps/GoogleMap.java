// Stand-in for Google Maps v2's GoogleMap (Play services can't be had). No tiles are drawn: the map
// is a plain FrameLayout that keeps a camera (target and zoom, 2 at first as in the SDK), projects
// points with the Web Mercator projection the real map uses (256 dp tiles at zoom 0), and pans
// when dragged with one finger.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    final FrameLayout surface;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;

    GoogleMap(Context context) {
        surface = new Surface(context);
    }

    public final CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0, 0);
    }

    public final void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
        surface.invalidate();
    }

    public final Projection getProjection() {
        return new Projection(target, zoom, surface.getWidth(), surface.getHeight(),
                surface.getResources().getDisplayMetrics().density);
    }

    private final class Surface extends FrameLayout {
        private float lastX, lastY;

        Surface(Context context) {
            super(context);
        }

        /**
         * Only one-finger drags move the camera; pinch zoom, which the SDK's map handles, is
         * ignored. The last point updates on every event, so a drag is measured from the
         * touch-down point.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                // The point that was under the finger follows it.
                Projection projection = getProjection();
                android.graphics.Point centre = new android.graphics.Point(
                        (int) (getWidth() / 2 - (event.getX() - lastX)), (int) (getHeight() / 2 - (event.getY() - lastY)));
                target = projection.fromScreenLocation(centre);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}
