/*
 * Posted 1 s after a finished tickle to return the mobble to state 8, the state onScroll sets
 * while tickling.
 */
package com.dralatra.mobbles.casual;

final class ResumeStateRunnable implements Runnable {
	final SceneGestureListener gesture;
	
	ResumeStateRunnable(SceneGestureListener gesture) {
		this.gesture = gesture;
 	}
	public final void run() {
		gesture.scene.mobble.setState(8);
	}
}
