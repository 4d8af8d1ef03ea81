package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.core.Mobble;

/**
 * Implemented by a map screen: onMobbleFound and onRefresh are callbacks, and the rest report its
 * map state.
 */
public interface MapHost {
	void onMobbleFound(Mobble mobble);

	void onRefresh();

	boolean isReady();

	org.osmdroid.a.a_2 getMapView();

	int getZoomLevel();

	int getMaxZoom();
}
