package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.core.Mobble;

/**
 * Pairs a {@link Mobble} with a distance.
 *
 */
final class NearbyMobble {
    public Mobble mobble;
    public float distance;

    private NearbyMobble() {
    }

    /**
     * The byte argument is unused; it only exposes the private constructor inside the package.
     */
    NearbyMobble(final byte b) {
        this();
    }
}
