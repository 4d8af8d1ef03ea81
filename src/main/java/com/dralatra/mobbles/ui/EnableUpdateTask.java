/*
 * Pushes the owner's enabled flag onto its image view, fully opaque when enabled and at alpha 100
 * when not.
 */
package com.dralatra.mobbles.ui;

final class EnableUpdateTask implements Runnable {

	final ToggleImageButton owner;

	EnableUpdateTask(ToggleImageButton owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.imageView.setEnabled(owner.enabled);
		owner.imageView.setAlpha(owner.enabled ? 255 : 100);
	};
}
