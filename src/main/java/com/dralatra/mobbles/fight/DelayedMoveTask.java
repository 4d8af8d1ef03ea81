package com.dralatra.mobbles.fight;

// Referenced classes of package com.dralatra.mobbles.fight:
// RoundStartCallback

final class DelayedMoveTask implements Runnable {
	private final int value;
	final RoundStartCallback owner;

    DelayedMoveTask(RoundStartCallback callback, int i) {
        owner = callback;
        value = i;
    }

	/**
	 * Posted 100 ms late for perfect rounds. Counts the perfect, then plays the perfect move with true.
	 */
	@Override
	public final void run() {
			owner.activity.countAnimation();
			owner.activity.fightView.showTransition(true, value);
	}
}
