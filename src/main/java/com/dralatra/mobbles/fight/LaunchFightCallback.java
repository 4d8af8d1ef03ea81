/*
 * Once its refresh runs, opens NewFightMobblesActivity with the same fight id and mobble uuid
 * extras as the direct path in FightStartClickListener, then finishes the responding activity.
 */
package com.dralatra.mobbles.fight;

import android.content.Intent;

import com.dralatra.mobbles.catching.Refreshable;

final class LaunchFightCallback implements Refreshable {
		
	final FightStartClickListener listener;
	LaunchFightCallback(FightStartClickListener startClickListener) {
		this.listener = startClickListener;
	}
	@Override
	public final void refresh() {
		final Intent intent = new Intent(listener.activity,
				NewFightMobblesActivity.class);
		intent.putExtra("fightId", listener.activity.fightId);
		intent.putExtra("mobbleUdid", listener.activity.playerMobble.mUuid);
		listener.activity.startActivity(intent);
		listener.activity.finish();
	}
};
