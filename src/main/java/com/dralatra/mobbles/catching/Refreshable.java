/*
 * Implemented by CatchListAdapter, which is handed to each FoodDialog it opens.
 */
package com.dralatra.mobbles.catching;

public interface Refreshable {
	public void refresh();
}
