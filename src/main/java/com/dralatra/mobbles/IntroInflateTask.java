package com.dralatra.mobbles;

import android.view.View;

final class IntroInflateTask implements Runnable {
	final IntroActivity activity;

	IntroInflateTask(IntroActivity activity) {super(); this.activity = activity;}

	public final void run() {
		this.activity.inflatedPage = View.inflate(this.activity, 2130903107, null);
		IntroActivity.access$2200(this.activity,this.activity.inflatedPage);
		// The flipper advances only after the new page is inflated and passed on.
		this.activity.flipper.showNext();
	}
}
