/*
 * Updates cleanImage from activity state: its visibility from the mobble, tutorial and wish-list
 * flags, then its opacity from the mobble's state; any exception is printed and stops the
 * remaining updates.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.Tuto;

final class WishListTutoUpdater implements Runnable {
	final MobbleActivity activity;
	private final boolean justFinishedWishList;

	WishListTutoUpdater(MobbleActivity activity, boolean justFinishedWishList)
	{
		this.activity = activity;
		this.justFinishedWishList = justFinishedWishList;
	}

	@Override
	public final void run()
	{
		try {
			String mobbleMessage = "mMobble != null " + (this.activity.mobble != null);
			String stateMessage = " !mMobble.isStateIn(MobbleState.INCUBATING, MobbleState.HAUNTING) " + !this.activity.mobble.isInAnyState(new int[] { 12, 24 });
			String tutoMessage = "Tuto.showedWishListExplanation.value " + Tuto.showedWishListExplanation.value;
			String eclosingMessage = "!mIsEclosing " + !this.activity.wasShowing;
			String wishListMessage = "!didJustFinishWholeWhishlist " + !this.justFinishedWishList;
			String captureMessage = "mComesFromCapture " + this.activity.comesFromCapture;
			String deposeMessage = "!mIsDeposeFinished " + !this.activity.inMenu;
			// Shown only when the mobble exists, is in neither state 12 nor 24, the wish-list
			// explanation was shown, wasShowing is false and the wish list was not just finished.
			if(this.activity.mobble != null && !this.activity.mobble.isInAnyState(new int[] { 12, 24 }) && Tuto.showedWishListExplanation.value && !this.activity.wasShowing && !this.justFinishedWishList)
			{
				this.activity.cleanImage.setVisibility(View.VISIBLE);
			} else {
				this.activity.cleanImage.setVisibility(View.GONE);
			}
			// This later check overrides the first: coming from capture while not in the menu
			// hides the image.
			if(this.activity.comesFromCapture && !this.activity.inMenu)
			{
				this.activity.cleanImage.setVisibility(View.GONE);
			}
			// State 3 dims the image to alpha 100 of 255.
			if(this.activity.mobble.isInAnyState(new int[] { 3 }))
			{
				this.activity.cleanImage.setAlpha(100);
			} else {
				this.activity.cleanImage.setAlpha(255);
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
