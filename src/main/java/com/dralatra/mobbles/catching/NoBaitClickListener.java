/*
 * Shows a BaseDialog with a title from a string resource and a positive button that has a null
 * listener, so no code here runs when it is pressed.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

import com.dralatra.mobbles.ui.BaseDialog;

final class NoBaitClickListener implements View.OnClickListener
{

	NoBaitClickListener(BaitActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		new BaseDialog(activity, (byte) 0)
			.setTitleResource(2131297014)
				.setPositiveButtonResource(2131296321, null)
					.show();
	}
	
	final BaitActivity activity;
}
