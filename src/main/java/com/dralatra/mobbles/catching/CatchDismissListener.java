/*
 * Finishes the BaitActivity held by the owning CatchResponseListener once the failure dialog is
 * dismissed.
 */
package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

final class CatchDismissListener implements DialogInterface.OnDismissListener
{
	CatchDismissListener(CatchResponseListener owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override public final void onDismiss(DialogInterface dialog) { owner.activity.finish(); }
	
	final CatchResponseListener owner;
}
