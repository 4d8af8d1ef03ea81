/*
 * Callbacks through which the mobble core notifies listeners of refreshes and of changes to time,
 * level, items, food, counters, happiness, status and sets, passing the new value or item where
 * there is one.
 */
package com.dralatra.mobbles.core;

public interface MobbleEventListener {
	void onRefresh();

	void onResume2();

	void onCristalsPicked();

	void onTimeChanged(final long seconds);

	void onLevelChanged(final int level);

	void onTimestampChanged(long timestamp);

	void onItemUsed(Exercise exercise);

	void onFoodGiven(FoodItem foodItem);

	void onCountChanged(int value);

	void onValueChanged(int value);

	/**
	 * Happiness changed. (MobbleActivity's own onReset is another thing.)
	 */
	void onHappyChanged();

	void onStatusChanged();

	void onSetChanged();

}
