/*
 * Timer task that, on each run, refreshes the detail dialog's countdown layout for its item.
 */
package com.dralatra.mobbles.shop;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final ItemDetailDialog item;

	CountdownTask(ItemDetailDialog item) {
		this.item = item;
	}

	@Override
	public void run() {
		item.updateCountdown(item.timerLayout, item.item);
	}
}
