/*
 * Describes one downloadable asset by URL, cache name and type; its fields are final, and
 * DownloadTask reads all three.
 */
package com.dralatra.mobbles.util;

/**
 * One asset to fetch: its URL and the name it gets in the ImageCache.
 */
public final class ResourceItem {
	/** Type of a picture, checked to decode before it is stored. */
	public static final int TYPE_IMAGE = 1;
	/** Type of a sound, stored as received. */
	public static final int TYPE_SOUND = 2;

	public final String url;
	public final String resName;
	public final int type;

	public ResourceItem(final String url, final String resName) {
		// Without a type the item counts as an image, so it must decode before it is stored.
		this(url, resName, TYPE_IMAGE);
	}

	public ResourceItem(final String url, final String resName, final int type) {
		this.url = url;
		this.resName = resName;
		this.type = type;
	}
}
