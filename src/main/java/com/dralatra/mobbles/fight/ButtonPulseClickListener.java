/*
 * Click handler that ButtonPulseListener installs when its pop-in starts; a click opens the items
 * view, reaching the activity through that listener.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

// Referenced classes of package com.dralatra.mobbles.fight:
// ButtonPulseListener

final class ButtonPulseClickListener implements View.OnClickListener {
	final ButtonPulseListener owner;

	ButtonPulseClickListener(ButtonPulseListener listener) {
		owner = listener;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.showItemsView();
	}
}
