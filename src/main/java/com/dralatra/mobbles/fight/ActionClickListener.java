/*
 * Forwards a click on whatever view it is attached to to the fight activity's animateItemOut,
 * ignoring which view was clicked.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final NewFightMobblesActivity activity;

	ActionClickListener(NewFightMobblesActivity newFightmobblesactivity) {
		activity = newFightmobblesactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.animateItemOut();
	}
}
