/*
 * Turns a click on the attached view into the activity's onBackPressed, the same path the system
 * back key takes on the fight screen.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class BackClickListener implements View.OnClickListener {
	final NewFightMobblesActivity activity;

	BackClickListener(NewFightMobblesActivity newFightmobblesactivity) {
		activity = newFightmobblesactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
