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
	private final MySupportMapFragment fragment;

	GoogleMapProvider(final MySupportMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View getView() {
		return fragment.getView();
	}

	@Override
	public Point toPixels2(final IGeoPoint point) {
		return fragment.getMap().getProjection().toScreenLocation(new LatLng(point.getLatitude(), point.getLongitude()));
	}

	@Override
	public GeoPoint getGeoPointAt(final int x, final int y) {
		final LatLng at = fragment.getMap().getProjection().fromScreenLocation(new Point(x, y));
		return new GeoPoint(at.latitude, at.longitude);
	}

	@Override
	public GeoPoint getCenter() {
		final LatLng target = fragment.getMap().getCameraPosition().target;
		return new GeoPoint(target.latitude, target.longitude);
	}

	@Override
	public void setCenter(final IGeoPoint point) {
		final GoogleMap map = fragment.getMap();
		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(point.getLatitude(), point.getLongitude())));
	}
}
