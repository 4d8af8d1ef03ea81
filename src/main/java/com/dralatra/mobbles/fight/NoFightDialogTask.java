/*
 * Run on the UI thread when the invited fight is not among the open requests; shows a no-fight
 * dialog whose OK button finishes the responding activity.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

final class NoFightDialogTask implements Runnable {
	final FightRequestsCallback callback;

	NoFightDialogTask(final FightRequestsCallback fightRequestsCallback) {
		this.callback = fightRequestsCallback;
	}

	@Override
	public final void run() {
		new BaseDialog(callback.activity).setTitleResource(
				R.string.no_fight_started).setPositiveButtonResource(
				R.string.ok, new NoFightDismissListener(this)).show();
	}
}
