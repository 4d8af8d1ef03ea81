package com.dralatra.mobbles.ui;

/**
 * Empty marker interface.
 */
public interface Marker {

}
