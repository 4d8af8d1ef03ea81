/*
 * Builds a StatRewardPopup at the stored position for the activity's mobble and registers
 * ShowDialogDismissListener before showing it, so the popup's close is handled. It then refreshes
 * the activity's menu items.
 */
package com.dralatra.mobbles.casual;

// shows the stat reward popup at the given position
final class ShowDialogRunnable implements Runnable {

	final MobbleActivity activity;
	private final int posX;
	private final int posY;

	ShowDialogRunnable(MobbleActivity activity, int posX, int posY) {
		this.activity = activity;
		this.posX = posX;
		this.posY = posY;
	}

	@Override
	public final void run() {
		final StatRewardPopup statRewardPopup = new StatRewardPopup(this.activity, this.posX, this.posY,this.activity.mobble,activity.bitmapCache);
		statRewardPopup.setOnDismissListener(new ShowDialogDismissListener(this));
		statRewardPopup.show();
		this.activity.refreshMenuItems();
	}

}
