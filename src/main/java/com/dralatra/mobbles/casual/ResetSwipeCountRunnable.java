/*
 * Posted 5 s after a finished tickle to set scrubCount back to 0, so new strokes can reach the
 * tickle count again.
 */
package com.dralatra.mobbles.casual;

final class ResetSwipeCountRunnable implements Runnable {
	final SceneGestureListener gesture;
	
	ResetSwipeCountRunnable(SceneGestureListener gesture) {
		this.gesture = gesture;
 	}
	public final void run() {
		gesture.scene.scrubCount = 0;
	}
}
