/*
 * Click handler for the item button set by ShowHelpButtonTask: below level 6 it shows a notice
 * that items unlock at level 6; otherwise it opens the items view.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.NotificationDialog;

// Referenced classes of package com.dralatra.mobbles.fight:
// ShowHelpButtonTask

final class HelpButtonListener implements View.OnClickListener {
	final ShowHelpButtonTask owner;

	HelpButtonListener(ShowHelpButtonTask task) {
		owner = task;
	}

	@Override
	public final void onClick(View view) {
		// Level 6 itself passes; level 5 gets the notice.
		if (owner.activity.myMobble.mobble.getLevel() < 6) {
			String s = String.format(owner.activity.getString(R.string.fight_unlocked_text),
					"6");
			String s1 = owner.activity.getString(R.string.fight_my_mobble);
			(new NotificationDialog(owner.activity, owner.activity.handler4, s,
					s1, R.drawable.ic_item_help)).show();
		} else {
			owner.activity.showItemsView();
		}
	}
}
