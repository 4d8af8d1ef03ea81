/*
 * Receives the fill time in milliseconds when a FillBarView fills, or -1 when it drains to empty.
 */
package com.dralatra.mobbles.fight;

public interface FillBarListener {
	public void onFillComplete(long fillTime, FillBarView fillBar);
}
