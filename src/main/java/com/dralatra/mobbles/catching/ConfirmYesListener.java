/*
 * Tutorial Yes button: reports the mobble as caught to the result dialog's callback, then calls
 * its done listener with a null view; either callback may be unset.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

import com.dralatra.mobbles.core.Mobble;

final class ConfirmYesListener implements View.OnClickListener {
	final MobbleSelectionListener listener;
	private final Mobble mobble;

	ConfirmYesListener(MobbleSelectionListener mobbleSelectionListener,
			Mobble mobble) {
		listener = mobbleSelectionListener;
		this.mobble = mobble;
	}

	@Override
	public final void onClick(View v) {
		if (listener.owner.resultCallback != null) {
			listener.owner.resultCallback.onResult(mobble, true);
		}
		if (listener.owner.doneListener != null)
			listener.owner.doneListener.onClick(null);
	}
}
