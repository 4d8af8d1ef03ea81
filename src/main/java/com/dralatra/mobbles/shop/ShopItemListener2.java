/*
 * Callbacks for setting up a shop item: progress while its resources download, then success with
 * the item or failure.
 */
package com.dralatra.mobbles.shop;

/**
 * Interface for receiving item setup events.
 */
public interface ShopItemListener2 {

	public abstract void onSuccess( ShopItem item );

	public abstract void onFailure();

	public abstract void onProgress( float f );
}
