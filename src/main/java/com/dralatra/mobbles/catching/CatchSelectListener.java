/*
 * Row click for a choosable mobble: it hands the mobble to the adapter's selectListener, which in
 * the picker dialog is a SelectionForwardListener.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

import com.dralatra.mobbles.core.Mobble;

final class CatchSelectListener implements View.OnClickListener {
	final CatchListAdapter owner;
	private final Mobble mobble;

	CatchSelectListener(CatchListAdapter owner, Mobble mobble) {
		super();
		this.owner = owner;
		this.mobble = mobble;
	}

	@Override
	public final void onClick(View v) {
		owner.selectListener.onMobbleChosen(mobble);
	}
}
