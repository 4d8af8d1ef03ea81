/*
 * Receives progress and completion from an item's resource download queue and decides how to
 * finish. Items downloaded during a restoration are initialized locally, and unbundled MobbDolls
 * packs succeed at once. Every other item triggers a purchase request to the server, whose reply
 * PurchaseResponseListener2 handles. The item's mIsDownloadingResources flag is cleared first, so
 * cancelDownload no longer touches the finished queue.
 */
package com.dralatra.mobbles.shop;

import android.content.Context;

import com.dralatra.mobbles.core.PackMobbDolls;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.util.DownloadListener;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ServerUrls;

/**
 * Receives download completions of items and fires off purchase request for it
 * when its done.
 */
final class ItemDownloadCallback implements DownloadListener {

	final ShopItem mItem;
	private final Context mContext;
	private final ShopItemListener2 mListener;

	ItemDownloadCallback( ShopItem mItem, ShopItemListener2 listener,
			Context context ) {
		this.mItem = mItem;
		this.mListener = listener;
		this.mContext = context;
	}

	@Override
	public final void onProgress( float progress ) {
		mListener.onProgress( progress );
	}

	@Override
	public final void onComplete() {
		mItem.mIsDownloadingResources = false; // notify that download are now
		// finished
		String log = "onListDownloadsFinished " + mItem.mName;
		// hijack path for items that were just downloaded as part of a
		// restoration process
		if( !mItem.mIsDownloadedDuringRestoration ) {
			// hijack path for MobbDolls packs, no need to talk to the server(if
			// we haven't downloaded a bundle)
			if( mItem instanceof PackMobbDolls &&
			! ( (PackMobbDolls) mItem ).mIsBundled ) {
				mListener.onSuccess( mItem );
			} else {
				// everything has been downloaded, contact the server to
				// finalize the purchase
				final JsonRequest pr = new JsonRequest(
					new PurchaseResponseListener2( ItemDownloadCallback.this,
						mContext, mListener ) );

				// check the item purchase
				int id = mItem.mId;
				// Wallpapers are purchased under their kindId instead of the item id.
				if( mItem instanceof Wallpaper ) {
					id = ( (Wallpaper) mItem ).kindId;
				}

				String url;
				// The item's bundled flag selects the bundled variant of the purchase URL.
				if( mItem.mIsBundled ) {
					url = ServerUrls.getPurchaseUrl( mItem.getType(), id, true );
				} else {
					url = ServerUrls.getPurchaseUrl( mItem.getType(), id, false );
				}
				// MobbDolls packs replace the URL built above with the slot machine purchase path,
				// ending in the pack's mobbdolls value and the player uuid.
				if( mItem instanceof PackMobbDolls ) {
					int mobbdollsId = ( (PackMobbDolls) mItem ).mMobbDollsValue;
					url = ServerUrls.getBaseUrl( true )
					+ "factory/purchase/mobbdolls/slotmachine" + "/"
					+ mobbdollsId + "/" + PlayerPrefs.uuid;
				}
				pr.execute( url );
			}
		} else {
			// Restored items skip the server; an exception from initialize reports failure instead
			// of success.
			try {
				mItem.initialize( mContext );
				mListener.onSuccess( mItem );
			} catch ( Exception e ) { // failed to initialize
				e.printStackTrace();
				mListener.onFailure();
			}
		}
	}
}
