/*
 * Handler callback that finishes the invite-response activity whatever message it gets, so a null
 * message works; returning false marks the message unhandled.
 */
package com.dralatra.mobbles.fight;

import android.os.Handler;
import android.os.Message;

final class FinishActivityCallback implements Handler.Callback {
	final FightInviteClickListener owner;
	FinishActivityCallback(final FightInviteClickListener inviteClickListener) {
		this.owner = inviteClickListener;
	}
	@Override
	public final boolean handleMessage(final Message msg) {
		this.owner.activity.finish();
		return false;
	}
}
