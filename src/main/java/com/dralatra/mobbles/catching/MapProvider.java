/*
 * The one interface the shared map screen uses to reach either map library. It converts between
 * screen pixels and geographic points, reads the centre and moves the map, so the same catching
 * code runs on top of both maps.
 */
package com.dralatra.mobbles.catching;

import android.graphics.Point;
import android.view.View;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

/**
 * The map under a map screen, seen through one interface: GoogleMapProvider for the Google screen,
 * OsmMapProvider for the osmdroid one. Screen points are in pixels of getView().
 */
public interface MapProvider {
	/**
	 * The view the map draws into. Its pixel coordinates are the ones toPixels returns and
	 * getGeoPointAt takes.
	 */
	View getView();

	/** The pixel of point on the view. */
	Point toPixels(IGeoPoint point);

	/** The geo point under pixel (x, y) of the view. */
	GeoPoint getGeoPointAt(int x, int y);

	/** The geo point at the view's centre. */
	GeoPoint getCenter();

	/** Moves the map so that point is at the centre. */
	void setCenter(IGeoPoint point);
}
