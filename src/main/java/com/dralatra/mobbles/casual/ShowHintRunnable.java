/*
 * Adds 3 points to the mobble when run with the level explanation.
 */
package com.dralatra.mobbles.casual;

final class ShowHintRunnable implements Runnable {
	final SceneGestureListener gesture;
	
	ShowHintRunnable(SceneGestureListener gesture) {
		this.gesture = gesture;
	}
	public final void run() {
		gesture.scene.mobble.addPoints(3);
	}
}
