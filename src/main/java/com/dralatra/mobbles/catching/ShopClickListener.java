/*
 * Opens Shopv3Activity with an explicit intent started from the FoodDialog's context; the intent
 * carries no extras.
 */
package com.dralatra.mobbles.catching;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;

final class ShopClickListener implements View.OnClickListener
{
	ShopClickListener(FoodDialog owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		Intent shopIntent = new Intent(owner.context, Shopv3Activity.class);
		owner.context.startActivity(shopIntent);
	}
	
	final FoodDialog owner;
}
