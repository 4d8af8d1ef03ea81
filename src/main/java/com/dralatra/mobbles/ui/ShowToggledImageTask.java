/*
 * Shows the on-index bitmap when the owner is selected and the off-index bitmap otherwise, reading
 * the flag when it runs rather than when it was posted.
 */
package com.dralatra.mobbles.ui;

final class ShowToggledImageTask implements Runnable {
	final ToggleImageButton owner;

	ShowToggledImageTask(ToggleImageButton owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.imageView
				.setImageBitmap(owner.selected ? owner.imageSource
						.getResourceBitmap(owner.onIndex) : owner.imageSource
						.getResourceBitmap(owner.offIndex));
	}
}
