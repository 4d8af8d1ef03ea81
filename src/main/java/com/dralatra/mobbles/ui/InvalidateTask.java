package com.dralatra.mobbles.ui;

/**
 * A simple class used to invalidate the speedometer view and redraw it.
 */
final class InvalidateTask implements Runnable {
	/**
	 * One instance per view is posted again and again.
	 */
	final SpeedoMeterView view;

	InvalidateTask(SpeedoMeterView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.invalidate();
	}
}
