/*
 * Forwards download progress to the loader's listener; on completion saves the mobble unless the
 * catching path already saved it, then reports it as loaded.
 */
package com.dralatra.mobbles.util;

import com.dralatra.mobbles.core.Mobble;

final class LoaderCallback implements DownloadListener {
	final MobbleLoader loader;
	private final Mobble mobble;

	LoaderCallback(MobbleLoader deviceMobbleLoader, Mobble fetchedMobble) {
		this.loader = deviceMobbleLoader;
		this.mobble = fetchedMobble;
	}

	@Override
	public final void onComplete() {
		// When catching, MobbleLoader.onResult saved the mobble before the downloads started.
		if (!this.loader.catching) {
			this.loader.saveMobble(this.mobble);
		}
		this.loader.listener.onLoaded(this.mobble);
	}

	@Override
	public final void onProgress(float percent) {
		this.loader.listener.onProgress(percent); // forward progress to the listener
	}
}
