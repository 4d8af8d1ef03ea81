package com.dralatra.mobbles.achievements;

import com.dralatra.mobbles.MobbleApplication;

/**
 * Simple runnable that marks the player as a Facebook fan and moves on to the next popup.
 */
final class ProfileRefreshTask implements Runnable{
	final PlayerProfileActivity dialog;

	ProfileRefreshTask(PlayerProfileActivity dialog){
		this.dialog = dialog;
	}

	@Override
	public void run(){
		// Mark the user as being a FB fan.
		MobbleApplication.achievementStore.setFbFan(1);
		// The fan flag is saved even when no detail dialog is open. The next popup follows only
		// after that dialog is dismissed.
		if(dialog.detailDialog != null){
			dialog.detailDialog.dismiss();

			dialog.showQueuedPopup();
		}
	}
}
