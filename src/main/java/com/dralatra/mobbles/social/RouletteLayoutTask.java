/*
 * A runnable bound to a RouletteActivity whose run does nothing.
 */
package com.dralatra.mobbles.social;

final class RouletteLayoutTask implements Runnable {

	final RouletteActivity activity;

	RouletteLayoutTask(RouletteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	}
}
