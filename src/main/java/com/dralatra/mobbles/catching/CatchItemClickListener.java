/*
 * Opens the food dialog for a mobble row that cannot be chosen yet, first saving the list scroll
 * state so the adapter's refresh can restore it.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

import com.dralatra.mobbles.core.Mobble;

final class CatchItemClickListener implements View.OnClickListener {
	final CatchListAdapter owner;
	private final Mobble mobble;

	CatchItemClickListener(CatchListAdapter owner, Mobble mobble) {
		this.owner = owner;
		this.mobble = mobble;
	}

	@Override
	public final void onClick(View v) {

		owner.savedListState = owner.listView.onSaveInstanceState();
		owner.dialog = new FoodDialog(owner.context, mobble, owner);
		owner.dialog.show();

	}
}
