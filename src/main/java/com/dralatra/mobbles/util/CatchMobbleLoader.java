package com.dralatra.mobbles.util;

import android.content.Context;

import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * Loads a Mobble caught on the map through the catch request.
 */
public final class CatchMobbleLoader extends MobbleLoader {

	/**
	 * Id of the catched mobble
	 */
	private int mobbleId;

	/**
	 * Mobble udid sent with the catch request
	 */
	private String udid;

	/**
	 * @param mobbleId
	 *            id of the catched Mobble
	 * @param udid
	 *            udid sent with the catch request
	 */
	public CatchMobbleLoader(final Context context,
			final ImageCache imageCache, final int mobbleId, final String udid,
			final LoadListener listener) {
		// Wallpaper id 0 is passed because start() below builds its own catch request instead of
		// the wallpaper info request.
		super(context, imageCache, 0, listener);
		this.mobbleId = mobbleId;
		this.udid = udid;
	}

	@Override
	public final void start() {
		this.forceRequest = true;
		this.request = new JsonRequest(this);
		this.request.cacheable = true;
		this.request.setTimeout(100);

		// Example: with base URL B, mobble 12, user 34 and udid "u" the URL is B +
		// "map/catchMobble/12/34/u".
		this.request.setUrl(ServerUrls.getBaseUrl(true) + "map/catchMobble/"
				+ this.mobbleId + "/" + PlayerPrefs.username + "/" + udid);
		this.request.send();
	}
}
