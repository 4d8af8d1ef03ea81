/*
 * Toggle on the items popup. Each click flips activity.showAltIcon and switches the toggle's icon
 * between the grid and list images. It then refills the grid from fightItems in the new mode.
 */
package com.dralatra.mobbles.fight;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dralatra.mobbles.R;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class ToggleViewListener implements View.OnClickListener {
	final NewFightMobblesActivity activity;
	private final ImageView imageView;
	private final GridView gridView;

	ToggleViewListener(NewFightMobblesActivity newFightmobblesactivity,
			ImageView imageview, GridView gridview) {
		activity = newFightmobblesactivity;
		imageView = imageview;
		gridView = gridview;
	}

	@Override
	public final void onClick(View view) {
		activity.showAltIcon = !activity.showAltIcon;
		int i;
		// When showAltIcon is true the grid image shows; the flag lives on the activity, so the
		// mode persists after this listener.
		if (activity.showAltIcon) {
			i = R.drawable.fight_popupitem_toggle_grille_60x63;
		} else {
			i = R.drawable.fight_popupitem_toggle_liste_60x63;
		}
		imageView.setImageResource(i);
        activity.populateItemGrid( gridView, activity.fightItems, activity.showAltIcon);
	}
}
