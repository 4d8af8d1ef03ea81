/*
 * Puts the cached bitmap at the owner's off index into its image view; it is posted, so it runs on
 * the view's UI thread.
 */
package com.dralatra.mobbles.ui;

final class ShowOffImageTask implements Runnable {
	final ToggleImageButton owner;

	ShowOffImageTask(ToggleImageButton owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.imageView.setImageBitmap(owner.imageSource
				.getResourceBitmap(owner.offIndex));
	}
}
