/*
 * Click handler that steps the food page back: currentPage is decremented before showFoodPage
 * reads it, so from page 3 it shows page 2.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class DecrementClickListener implements View.OnClickListener {
	final MobbleActivity activity;

	DecrementClickListener(MobbleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		MobbleActivity.showFoodPage(this.activity, --this.activity.currentPage);
	}
}
