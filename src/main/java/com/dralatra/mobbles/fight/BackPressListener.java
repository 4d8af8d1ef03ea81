/*
 * Sends a click on the attached view to the activity's onBackPressed, so the view leaves through
 * the fight screen's normal back handling.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class BackPressListener implements View.OnClickListener {
	final NewFightMobblesActivity activity;

	BackPressListener(NewFightMobblesActivity newFightmobblesactivity) {
		activity = newFightmobblesactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
