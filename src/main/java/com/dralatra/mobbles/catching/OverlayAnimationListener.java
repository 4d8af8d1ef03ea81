package com.dralatra.mobbles.catching;

import android.view.View;
import android.view.animation.Animation;

import com.dralatra.mobbles.ui.AnimationAdapter;

/**
 * AnimationListener that hides the dim overlay once it has faded out and
 * restores the visibility of the recenter button.
 *
 */
final class OverlayAnimationListener extends AnimationAdapter {
    final ToggleOverlayRunnable parent;

    private final int visibility;

    /**
     * @param p The parent listener
     * @param v Visibility to restore on the recenter button
     */
    OverlayAnimationListener (final ToggleOverlayRunnable p, final int v) {
        parent = p;
        visibility = v;
    }

    @Override
    public final void onAnimationEnd(final Animation a) {
        // The overlay is set GONE only after the fade-out ends; hiding it earlier would cut the
        // animation short.
        parent.activity.dimOverlay.setVisibility(View.GONE);
        parent.activity.dimOverlay.clearAnimation();
        // Restores the value captured when hiding started.
        parent.activity.recenterButton.setVisibility(visibility);
    }
}
