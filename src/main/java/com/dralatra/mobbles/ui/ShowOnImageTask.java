/*
 * Puts the cached bitmap at the owner's on index into the owner's image view when the posted task
 * runs.
 */
package com.dralatra.mobbles.ui;

final class ShowOnImageTask implements Runnable {
	final ToggleImageButton owner;

	ShowOnImageTask(ToggleImageButton owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.imageView.setImageBitmap(owner.imageSource
				.getResourceBitmap(owner.onIndex));
	}
}
