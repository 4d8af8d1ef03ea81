package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.core.PackMobbDolls;

/**
 * Bound to one grid cell. It hands the pack shown there to PayActivity.startPurchase.
 */
final class DollPackClickListener implements View.OnClickListener {
	/* Member Variables */
	final DollPackAdapter adapter;
	private final PackMobbDolls p;

	/**
	 * Try purchase doll pack on click.
	 */
	DollPackClickListener(final DollPackAdapter adapter, final PackMobbDolls p) {
		super();
		this.adapter = adapter;
		this.p = p;
	}

	@Override
	public final void onClick(final View v) {
		PayActivity.startPurchase(adapter.payActivity, p);
	}
}
