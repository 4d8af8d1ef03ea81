package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.core.Mobble;

import org.osmdroid.api.IGeoPoint;

/**
 * Implemented by a map screen: onMapMoved and onCatchRequested are callbacks, and the rest report
 * its map state.
 */
public interface MapHost {
	void onCatchRequested(Mobble mobble);

	void onMapMoved();

	boolean isScanningActive();

	IGeoPoint getCurrentPoint();

	int getWanderRadius();

	int getCatchRadius();
}
