/*
 * On click, resets the bait, dismisses the catch result dialog and shows the bait list again, so
 * another bait can be chosen.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener
{
	CloseClickListener2(MobbleSelectClickListener2 owner, CatchResultDialog dialog)
	{
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		owner.activity.resetBait();
		dialog.dismiss();
		owner.activity.showBaitList();
	}
	
	private final CatchResultDialog dialog;
	final MobbleSelectClickListener2 owner;
}
