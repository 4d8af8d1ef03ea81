/*
 * When the catch help dialog closes, runs the result dialog's dismiss callback, reached through
 * the help listener's owner; nothing happens if none was set.
 */
package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

final class HelpDismissListener implements DialogInterface.OnDismissListener {
	final ShowCatchHelpListener owner;

	HelpDismissListener(ShowCatchHelpListener showCatchHelpListener) {
		owner = showCatchHelpListener;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		if (owner.owner.dismissCallback != null) {
			owner.owner.dismissCallback.run();
		}

	}
}
