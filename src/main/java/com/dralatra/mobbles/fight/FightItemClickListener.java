/*
 * Handles a tap in the fight items list: the position indexes activity.fightItems, and the item is
 * used only when the player's mobble level has reached its levelUnlocked. Otherwise a notification
 * explains the lock.
 */
package com.dralatra.mobbles.fight;

import android.view.View;
import android.widget.AdapterView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.NotificationDialog;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class FightItemClickListener implements AdapterView.OnItemClickListener {
	final NewFightMobblesActivity activity;

	FightItemClickListener(NewFightMobblesActivity newFightmobblesactivity) {
		activity = newFightmobblesactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		FightItem item = activity.fightItems.get(i);
		// A level equal to levelUnlocked counts as unlocked: an item unlocked at 6 works at level
		// 6 but not at level 5.
		if (activity.myMobble.mobble.getLevel() >= item.levelUnlocked) {
			activity.fightView.useItem(item.staticIdentifier);
			activity.hideItemsView();
			activity.setSelectedItem(item);
		} else {
			// The title formats the level as text, while the body passes the mobble's name and the
			// level as resource format arguments.
			String s = String.format(activity.getString(R.string.fight_unlocked_text),
					(new StringBuilder()).append(item.levelUnlocked).toString());
			String s1 = activity.getString(R.string.fight_item_lock, activity.myMobble.mobble.mName, item.levelUnlocked);
			(new NotificationDialog(activity, activity.handler4, s, s1,
					R.drawable.ic_item_help)).show();
		}
	}
}
