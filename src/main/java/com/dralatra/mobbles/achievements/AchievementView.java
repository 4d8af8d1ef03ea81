/*
 * Contract for a view bound to one achievement that can redraw itself.
 */
package com.dralatra.mobbles.achievements;

public interface AchievementView {

	public void bind(Achievement achievement);

	public void refresh();
}
