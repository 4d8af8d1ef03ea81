/*
 * Adapts the Google map of a fragment to MapProvider, converting between osmdroid points and
 * Google LatLng in both directions. Every map call goes through map(), which asks the fragment for
 * its map each time and zooms to level 17 once, on the first call. So the first call must come
 * after the fragment has its map. Any call, even one that only reads coordinates, moves the camera
 * if it is the first.
 */
package com.dralatra.mobbles.catching;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

/** MapProvider over the Google map of a MySupportMapFragment. */
final class GoogleMapProvider implements MapProvider {
	/** Street level, where the catch circle is a good part of the screen. */
	private static final float ZOOM = 17;

	private final MySupportMapFragment fragment;
	/**
	 * False until map() first zooms. It is never reset, so zoom changes the player makes
	 * afterwards stay.
	 */
	private boolean zoomed;

	/** The fragment's map exists once its view does, after the screen's onCreate. */
	GoogleMapProvider(final MySupportMapFragment fragment) {
		this.fragment = fragment;
	}

	/** The map, brought to street level the first time. */
	private GoogleMap map() {
		final GoogleMap map = fragment.getMap();
		if (!zoomed) {
			map.moveCamera(CameraUpdateFactory.zoomTo(ZOOM));
			zoomed = true;
		}
		return map;
	}

	@Override
	public View getView() {
		return fragment.getView();
	}

	@Override
	public Point toPixels(final IGeoPoint point) {
		// Screen pixels under the map's current projection, so the answer changes with every pan
		// and zoom.
		return map().getProjection().toScreenLocation(new LatLng(point.getLatitude(), point.getLongitude()));
	}

	@Override
	public GeoPoint getGeoPointAt(final int x, final int y) {
		// The inverse of toPixels: view pixels back to a point on the map.
		final LatLng at = map().getProjection().fromScreenLocation(new Point(x, y));
		return new GeoPoint(at.latitude, at.longitude);
	}

	@Override
	public GeoPoint getCenter() {
		final LatLng target = map().getCameraPosition().target;
		return new GeoPoint(target.latitude, target.longitude);
	}

	@Override
	public void setCenter(final IGeoPoint point) {
		// Only the target moves; the current zoom is kept.
		map().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(point.getLatitude(), point.getLongitude())));
	}
}
