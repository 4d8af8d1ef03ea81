/*
 * Receives the end signal of the pose download started by the catch result dialog, then swaps the
 * dialog's spinner for the image read back from the shared image cache by key.
 */
package com.dralatra.mobbles.catching;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.dralatra.mobbles.util.ValueListener;

final class CatchImageCallback implements ValueListener {
	final CatchResultDialog owner;
	private final ProgressBar progressBar;
	private final String bitmapKey;

	CatchImageCallback(CatchResultDialog catchResultDialog,
			ProgressBar progressBar, String bitmapKey) {
		owner = catchResultDialog;
		this.progressBar = progressBar;
		this.bitmapKey = bitmapKey;
	}

	@Override
	public final void onValue(float value) {
	}

	@Override
	public final void onFlag(boolean flag) {
		// The flag's value is not checked, so the spinner is hidden for either value.
		progressBar.setVisibility(View.GONE);
		owner.mobbleImage.setVisibility(View.VISIBLE);
		Bitmap bmp = owner.imageCache.getBitmap(bitmapKey);
		owner.mobbleImage.setImageBitmap(bmp);
	}
}
