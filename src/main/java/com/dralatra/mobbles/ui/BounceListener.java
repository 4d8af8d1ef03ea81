package com.dralatra.mobbles.ui;

/*
 * Attached to a sprite that bounces off the borders.
 */
public abstract class BounceListener {
	
}
