/*
 * Invalidates the activity's mobble overlay on each progress step and on completion, so the
 * overlay redraws while the download advances.
 */
package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.util.DownloadListener;

/** Download listener: just redraw the overlay. */
final class RedrawListener implements DownloadListener {
	final MapMobblesActivity activity;

	RedrawListener(MapMobblesActivity activity) { this.activity = activity; }

	@Override public final void onProgress(final float progress) {
		this.activity.mobbleOverlay.invalidate();
	}

	@Override public final void onComplete() {
		this.activity.mobbleOverlay.invalidate();
	}
}
