/*
 * Posted runnable that hides the item button with GONE, which takes it out of the layout;
 * ShowHelpButtonTask makes it visible again.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class HideButtonTask implements Runnable {
	final NewFightMobblesActivity activity;

    HideButtonTask(NewFightMobblesActivity newFightmobblesactivity) {
        activity = newFightmobblesactivity;
    }

	@Override
	public final void run() {
		activity.itemImage.setVisibility(View.GONE);
	}
}
