/*
 * Both callbacks post their view work to the UI thread through the activity, so they can be called
 * from a loading thread. onProgress turns the fraction into a value from 0 to 100. onLoaded fills
 * the bar, stops the spinner and both mobble images' animations, makes the action button close the
 * screen, and then calls onTransferSucceeded.
 */
package com.dralatra.mobbles.social;

import android.view.View;
import android.widget.ProgressBar;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.LoadListener;

/**
 * Follows the load of the received mobble on the transfer screen: the bar shows the progress; once
 * the mobble is loaded the waiting animations stop, the action button appears (it closes the
 * screen) and the transfer is reported done.
 */
final class TransferProgressObserver implements LoadListener {
	final TransferActivity activity;
	private final ProgressBar progress;

	TransferProgressObserver(TransferActivity activity, ProgressBar progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public void onProgress(final float percent) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A fraction of 0.456 becomes 45, since the cast drops the decimals.
				progress.setProgress((int) (100f * percent));
			}
		});
	}

	@Override
	public void onLoaded(Mobble m) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Set to 100 directly, so the bar ends full even if the last progress report fell
				// short.
				progress.setProgress(100);
				activity.spinner.clearAnimation();
				activity.spinner.setVisibility(View.INVISIBLE);
				activity.mMyMobbleImage.clearAnimation();
				activity.mFriendMobbleImage.clearAnimation();
				activity.actionButton.setVisibility(View.VISIBLE);
				activity.actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
				activity.onTransferSucceeded();
			}
		});
	}
}
