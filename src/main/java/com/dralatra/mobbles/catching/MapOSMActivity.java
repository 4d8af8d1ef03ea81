/*
 * Builds the map screen's map from osmdroid instead of Google Maps. It adds an osmdroid MapView to
 * the container the shared screen code gives it, then hands it back wrapped in an OsmMapProvider,
 * so that code works only through the MapProvider interface.
 */
package com.dralatra.mobbles.catching;

import android.view.View;
import android.widget.FrameLayout;

import org.osmdroid.views.MapView;

/**
 * The map screen on an osmdroid (OpenStreetMap) map, for devices without Google Maps: everything
 * but the map itself is MapMobblesActivity's. Tiles that can't be loaded leave the map blank; it
 * still projects, pans and zooms.
 */
public class MapOSMActivity extends MapMobblesActivity {
	@Override
	MapProvider createMap(final FrameLayout container, final View.OnTouchListener touchListener) {
		final MapView map = new MapView(this, 256);
		// Lets the player pinch to zoom, which a single-finger map would not allow.
		map.setMultiTouchControls(true);
		container.addView(map);
		// The zoom level is set inside the provider's constructor, so every map built here starts
		// at street level.
		return new OsmMapProvider(map);
	}
}
