package com.dralatra.mobbles.catching;

import android.view.View;

/**
 * Clicking done triggers nothing here; returning to selection goes through CloseClickListener2.
 */
final class EmptyClickListener implements View.OnClickListener
{
	EmptyClickListener(MobbleSelectClickListener2 owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		// empty listener used as the CatchResultDialog done listener
	}
	
	final MobbleSelectClickListener2 owner;
}
