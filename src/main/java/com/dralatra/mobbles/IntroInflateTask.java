/*
 * Inflates the intro's second page and applies the activity's typeface to it, then adds it to the
 * flipper and advances to it.
 */
package com.dralatra.mobbles;

import android.view.View;

final class IntroInflateTask implements Runnable {
	final IntroActivity activity;

	IntroInflateTask(IntroActivity activity) {super(); this.activity = activity;}

	public final void run() {
		this.activity.pageTwo = View.inflate(this.activity, 2130903107, null);
		this.activity.applyTypeface(this.activity.pageTwo);
		this.activity.flipper.addView(this.activity.pageTwo);
		this.activity.flipper.showNext();
	}
}
