/*
 * Click handler that closes the items view through the activity's hideItemsView; it ignores which
 * view was clicked, so it can sit on any view.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class ItemsClickListener implements View.OnClickListener {
	final NewFightMobblesActivity activity;

	ItemsClickListener(NewFightMobblesActivity newFightmobblesactivity) {
		activity = newFightmobblesactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.hideItemsView();
	}
}
