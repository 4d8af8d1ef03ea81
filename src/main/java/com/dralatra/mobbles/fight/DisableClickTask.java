/*
 * Posted runnable that makes the item button ignore taps; the button's image and visibility stay
 * as they are.
 */
package com.dralatra.mobbles.fight;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class DisableClickTask implements Runnable {
	final NewFightMobblesActivity activity;

	DisableClickTask(NewFightMobblesActivity newFightmobblesactivity) {
		activity = newFightmobblesactivity;
	}

	@Override
	public final void run() {
		activity.itemImage.setClickable(false);
	}
}
