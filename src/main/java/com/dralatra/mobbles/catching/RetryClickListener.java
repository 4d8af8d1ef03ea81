/*
 * Resets the bait before showing the bait list again; it is attached to the error dialog shown
 * when no mobble was loaded.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

// retries mobble selection
final class RetryClickListener implements View.OnClickListener
{
	RetryClickListener(MobbleSelectClickListener2 owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		owner.activity.resetBait();
		owner.activity.showBaitList();
	}
	
	final MobbleSelectClickListener2 owner;
}
