/*
 * Pairs a FoodItem with its count in one FoodPackage; kindId is copied from the food when built.
 */
package com.dralatra.mobbles.core;

public final class FoodQuantity {
	
	public FoodQuantity(FoodPackage owner, int quantity, FoodItem food) {
		this.owner = owner;
		this.kindId = food.kindId;
		this.quantity = quantity;
		this.food = food;
	}
	
	final FoodPackage owner;
	public int kindId;
	public int quantity;
	public FoodItem food;
}
