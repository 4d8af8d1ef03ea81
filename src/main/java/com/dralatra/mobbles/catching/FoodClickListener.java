/*
 * Each instance is bound to one FoodItem. A click calls start on the dialog's typeface field,
 * makes the dialog's mobble eat the food and then updates the food choice.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

import com.dralatra.mobbles.core.FoodItem;

// listener for a food item: feeds it to the mobble
final class FoodClickListener implements View.OnClickListener
{
	private final FoodItem food;
	
	FoodClickListener(FoodDialog owner, FoodItem food)
	{
		super();
		this.owner = owner;
		this.food = food;
	}

	@Override
	public final void onClick(View v)
	{
		owner.typeface.start();
		owner.mobble.eatFood(owner.context, food);
		// The update comes after eating so that the choices shown match the new state.
		owner.updateFoodChoice();
		
		// callback
		if (owner.callback != null)
			owner.callback.refresh();
	}
	
	final FoodDialog owner;
}
