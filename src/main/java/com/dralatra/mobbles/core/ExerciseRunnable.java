/*
 * Runs on a worker thread: it adds excitement to the mobble in four steps of 25, sleeping 200 ms
 * between steps, then records the start time in the mobble's ring of exercise times.
 */
package com.dralatra.mobbles.core;

/**
 * Task for exercice increment
 * 
 * 
 */
final class ExerciseRunnable implements Runnable {
	
	final Mobble mobble;
	private long startTime;
	private long lastTime;
	
	private float progress;

	ExerciseRunnable(Mobble mobble) {
		this.mobble = mobble;
		this.progress = 0;
	}

	@Override
	public final void run() {
		startTime = System.currentTimeMillis();
		lastTime = startTime;

		Mobble mobble = this.mobble;
		while (progress < 100f) {
			mobble.addExcitement(1f * 25f);
			progress += 25f;
			
			try {
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The index grows without bound and wraps by modulo, so the oldest slot is overwritten,
		// e.g. an array of length 3 with index 4 writes slot 1.
		mobble.mLastTimeExercices[(mobble.mCurrentIndexTimeExercice++)
				% mobble.mLastTimeExercices.length] = startTime;

	}
}
