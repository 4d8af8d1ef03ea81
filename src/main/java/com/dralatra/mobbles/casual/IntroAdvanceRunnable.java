/*
 * Advances the intro slideshow of an IntroDialog by one page per run and reposts itself every 5
 * seconds on the dialog's handler. Once every page has been shown, it records the intro as done in
 * preferences and dismisses the dialog. It reads and advances the dialog's shared currentIndex,
 * which IntroDialog.show starts at 1 after adding page 0 itself.
 */
package com.dralatra.mobbles.casual;

import android.view.View;
import android.widget.FrameLayout;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;

final class IntroAdvanceRunnable implements Runnable {

	final IntroDialog dialog;
	private final int slideCount;

	IntroAdvanceRunnable(IntroDialog dialog,int slideCount) {
		this.dialog = dialog;
		this.slideCount = slideCount;
	}

	@Override
	public final void run() {
		if (this.dialog.currentIndex < slideCount){
			final View v = View.inflate(this.dialog.context, this.dialog.layoutIds[this.dialog.currentIndex], null);
			this.dialog.applyTypeface(v);
			if(this.dialog.currentIndex>1)
				MActivity.unbindDrawables(this.dialog.flipper.getChildAt(0));
			this.dialog.flipper.addView(v);
			this.dialog.flipper.showNext();
			FrameLayout l = (FrameLayout)this.dialog.flipper.getCurrentView();
			this.dialog.adjustTextSizes(l);
			this.dialog.handler.postDelayed(this,5000);
			this.dialog.currentIndex++;
		}
		else{
			MobbleApplication.preferences.edit().putBoolean("introDone",true).commit();
			try{
				this.dialog.dismiss();
			}catch (Exception e) {e.printStackTrace();}
		}
	}


}
