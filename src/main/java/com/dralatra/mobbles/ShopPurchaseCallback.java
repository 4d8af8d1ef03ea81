package com.dralatra.mobbles;

import java.util.ArrayList;

import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.util.MobbleLoader;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/** Async callback that starts loading a mobble once the shop 
 *   item is available. */
final class ShopPurchaseCallback
implements ShopItemListener2 {
	//Fields------------------------------------------------------------------------------------------------------------
	/** Reference to the activity object. ...*/
	final TestActivity activity;
	
	private final ImageCache listener;
	private final ArrayList items;
	/**
	 * Selects the entry of items to load; items must hold Integer values with an entry at index,
	 * or the cast or get throws. The ShopItem passed to onSuccess is not used.
	 */
	private final int index;
	
	//Constructor-------------------------------------------------------------------------------------------------------
	/*package*/ ShopPurchaseCallback(final TestActivity _activity,
									 final ImageCache _listener,
									 final ArrayList _items,
									 final int _index) {
		super();
		
		this.activity = _activity;
		
		this.listener = _listener;
		this.items = _items;
		this.index = _index;
	}
	
	//Methods-----------------------------------------------------------------------------------------------------------
	@Override
	public final void onSuccess(final ShopItem item) {
		// create a loader for the mobble at the current index
		final MobbleLoader builder = new MobbleLoader(this.activity,
													  this.listener,
													  ((Integer) this.items.get(this.index)).intValue(),
													  new NextMobbleDownloadListener(this.activity,
															 this.index,
															 this.items));
		// begin loading
		builder.forceRequest = true;
		// forceRequest is set before start() so it is in place when loading begins; the load callback
		// gets the same index and items.
		builder.start();
		return;
	}
	
	@Override
	public final void onProgress(final float p) {
		return;
	}
	
	/**
	 * Failure and progress are ignored, so a failed lookup loads nothing and reports nothing.
	 */
	@Override
	public final void onFailure() {
		return;
	}
}
