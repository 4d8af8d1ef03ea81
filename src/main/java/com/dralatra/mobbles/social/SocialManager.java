/*
 * A single shared sync point. getInstance builds the one instance on first use. sync sends the
 * player's data unless the last sync request is still among JsonRequest's active downloads. Both
 * methods are synchronized, so two threads cannot start overlapping syncs.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.BackgroundService;
import com.dralatra.mobbles.core.PlayerData;
import com.dralatra.mobbles.util.JsonRequest;

/**
 * Keeps the server's copy of the player up to date: sync() sends the player's mobbles and profile
 * (social/updateMyMobbles). A sync asked for while the previous one is still under way is dropped.
 * Sending one starts the service's sync interval again and marks the data as sent.
 */
public final class SocialManager {

	private static SocialManager instance;

	private JsonRequest pendingSync;

	public static synchronized SocialManager getInstance() {
		if (instance == null) {
			instance = new SocialManager();
		}
		return instance;
	}

	public synchronized void sync() {
		// Only the most recent sync is tracked; once it leaves activeDownloaders, the next call
		// sends again.
		if (pendingSync != null && JsonRequest.activeDownloaders.contains(pendingSync)) {
			return;
		}
		// The tick time and the dirty flag are reset before the request runs, so any change marked
		// dirty after this point counts toward the next sync.
		BackgroundService.lastTickTime = System.currentTimeMillis();
		PlayerData.dirty = false;
		pendingSync = SocialRequests.updateMyMobbles();
		pendingSync.execute();
	}
}
