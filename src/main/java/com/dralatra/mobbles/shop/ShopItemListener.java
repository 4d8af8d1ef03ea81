package com.dralatra.mobbles.shop;

/**
 * Receives the item chosen in the shop. The retry button calls it again.
 */
public interface ShopItemListener {
	/**
	 * 
	 * @param item
	 *            The item that the user clicked on in shop.
	 */
	void onItemSelected(ShopItem item);
}
