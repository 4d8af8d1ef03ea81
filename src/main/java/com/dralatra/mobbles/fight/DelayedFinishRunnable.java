package com.dralatra.mobbles.fight;

/**
 * Calls roundFinisher.finish() through the owning callback's view.
 */
final class DelayedFinishRunnable implements Runnable {
	final AnimationEndCallback parent;

	DelayedFinishRunnable(final AnimationEndCallback animationEndCallback) {
		parent = animationEndCallback;
	}

	@Override
	public final void run() {
		parent.owner.view.roundFinisher.finish();
	}
}
