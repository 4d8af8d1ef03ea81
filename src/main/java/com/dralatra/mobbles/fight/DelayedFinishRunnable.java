package com.dralatra.mobbles.fight;

/**
 * Finishes the round screen through the owning callback's view: its timer thread is stopped.
 */
final class DelayedFinishRunnable implements Runnable {
	final AnimationEndCallback parent;

	DelayedFinishRunnable(final AnimationEndCallback animationEndCallback) {
		parent = animationEndCallback;
	}

	@Override
	public final void run() {
		parent.owner.owner.roundView.timer.cancel();
	}
}
