/*
 * Registered as a Robolectric shadow, this makes the zoom-in and zoom-out enable calls do nothing,
 * so osmdroid's map view can be created without the views that Robolectric's shadow leaves out.
 */
package com.dralatra.mobbles;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Part of the host (robolectric.properties): Robolectric's shadow skips the zoom buttons' views,
 * which osmdroid's zoom calls enable, so the OSM map screen could not be created.
 */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtons extends ShadowZoomButtonsController {
    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}
