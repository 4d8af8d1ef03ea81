/*
 * Restores the item button: visible, clickable, with the default items image and a
 * HelpButtonListener that checks the mobble's level before opening the items.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

import com.dralatra.mobbles.R;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity, HelpButtonListener

final class ShowHelpButtonTask implements Runnable {
	final NewFightMobblesActivity activity;

	ShowHelpButtonTask(NewFightMobblesActivity newFightmobblesactivity) {
		activity = newFightmobblesactivity;
	}

	@Override
	public final void run() {
		activity.itemImage.setVisibility(View.VISIBLE);
		// Clickability is set here because DisableClickTask and the tutorial setup can leave it
		// switched off.
		activity.itemImage.setClickable(true);
		activity.itemImage.setImageResource(R.drawable.interface_bouton_fightitems_0_80x85);
		activity.itemImage.setOnClickListener(new HelpButtonListener(this));
	}
}
