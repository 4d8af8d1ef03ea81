package com.dralatra.mobbles.ui;

/**
 * A listener that can be attached to a sprite.
 * 
 */
public interface Positionable {
    /**
     * Receives the point a dragged sprite moves to; onTransformChanged receives the point where
     * it is released.
     */
    public void onPositionChanged(float newX, float newY);
    public void onTransformChanged(float x, float y);

}
