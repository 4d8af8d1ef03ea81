/*
 * Adapts an osmdroid MapView to MapProvider. Projections go through the map's current Projection,
 * and points are always handed out as GeoPoint. Centring is delayed when the map has not yet been
 * laid out.
 */
package com.dralatra.mobbles.catching;

import android.graphics.Point;
import android.view.View;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/** MapProvider over an osmdroid MapView. */
final class OsmMapProvider implements MapProvider {
	/** Street level, where the catch circle is a good part of the screen. */
	private static final int ZOOM = 17;

	/**
	 * The wrapped view, which getView returns as is.
	 */
	private final MapView map;

	OsmMapProvider(final MapView map) {
		this.map = map;
		// Set once here, so the map opens at street level before any centre is applied.
		map.getController().setZoom(ZOOM);
	}

	@Override
	public View getView() {
		return map;
	}

	@Override
	public Point toPixels(final IGeoPoint point) {
		// Passing null as the reuse point makes osmdroid allocate a fresh Point, so callers may
		// keep the result.
		return map.getProjection().toPixels(point, null);
	}

	@Override
	public GeoPoint getGeoPointAt(final int x, final int y) {
		// fromPixels reads the projection as it is now, so the same pixel gives another point
		// after a pan or zoom.
		return toGeoPoint(map.getProjection().fromPixels(x, y));
	}

	@Override
	public GeoPoint getCenter() {
		return toGeoPoint(map.getMapCenter());
	}

	/**
	 * Until its first layout the map has no size, and osmdroid would put point at its top-left
	 * corner: it is then centred once laid out (posted before the map is attached, this runs after
	 * its first layout).
	 */
	@Override
	public void setCenter(final IGeoPoint point) {
		// A width of 0 means the view has not been laid out yet.
		if (map.getWidth() == 0) {
			map.post(new Runnable() {
				@Override
				public void run() {
					map.getController().setCenter(point);
				}
			});
			return;
		}
		// Once the map has a size, it is centred at once.
		map.getController().setCenter(point);
	}

	/**
	 * A GeoPoint is returned as it is. Any other IGeoPoint is copied through its microdegree (E6)
	 * coordinates, which keep six decimal places of a degree.
	 */
	private static GeoPoint toGeoPoint(final IGeoPoint p) {
		return p instanceof GeoPoint ? (GeoPoint) p : new GeoPoint(p.getLatitudeE6(), p.getLongitudeE6());
	}
}
