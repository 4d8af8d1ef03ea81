package com.dralatra.mobbles.ui;

/**
 * A listener that can be attached to a sprite.
 * 
 */
public interface Positionable {
    /**
     * Receives a sprite's new position; the other method receives scale and rotation.
     */
    public void onPositionChanged(float newX, float newY);
    public void onTransformChanged(float newScale, float rotation);

}
