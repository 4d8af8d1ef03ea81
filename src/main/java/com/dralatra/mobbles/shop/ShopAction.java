/*
 * Pairs a display label with a Runnable; execute runs it directly on whichever thread calls it, so
 * any threading is up to the caller.
 */
package com.dralatra.mobbles.shop;

/**
 * Action to be executed by the shop.
 */
public final class ShopAction {

	private String label;
	private Runnable action;

	public ShopAction( String label, Runnable action ) {
		this.label = label;
		this.action = action;
	}

	/**
	 * @return the label associated with the action to be performed
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * Performs the associate action
	 */
	public final void execute() {
		action.run();
	}
}
