/*
 * PrizeShopSuccessRunnable posts this with a 1200 ms delay. It closes the prize dialog, then
 * finishes the roulette activity reached through the task's listener.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.ui.BaseDialog;

final class FinishAfterDelayRunnable implements Runnable {

	final PrizeShopSuccessRunnable task;
	private final BaseDialog dialog;

	FinishAfterDelayRunnable(PrizeShopSuccessRunnable task, BaseDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
		task.listener.activity.finish();
	}
}
