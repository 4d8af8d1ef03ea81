/*
 * Sorts NearbyMobble objects nearest first, and equal distances compare as 0. Each argument is
 * cast, so any other element type throws ClassCastException.
 */
package com.dralatra.mobbles.catching;

import java.util.Comparator;

final class DistanceComparator implements Comparator {
	final MapMobblesActivity activity;

	DistanceComparator(MapMobblesActivity activity) { this.activity = activity; }

	@Override public final int compare(Object o1, Object o2) {
		if (((NearbyMobble) o1).distance > ((NearbyMobble) o2).distance) {
			return 1;
		} else if (((NearbyMobble) o1).distance < ((NearbyMobble) o2).distance) {
			return -1;
		} else {
			return 0;
		}
	}
}
