/*
 * Completes a server purchase. When success is 1 it sets the wallet to the returned mobbdolls
 * balance, initializes the item and reports success. A missing success flag, or an exception from
 * initialize, reports failure instead.
 */
package com.dralatra.mobbles.shop;

import android.content.Context;

import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

/**
 * Handles purchase transaction server responses.
 */
final class PurchaseResponseListener2 implements JsonCallback {

	final ItemDownloadCallback mParent;
	private final ShopItemListener2 mListener;
	private final Context mContext;

	PurchaseResponseListener2( ItemDownloadCallback parent,
			Context context, ShopItemListener2 listener ) {
		this.mParent = parent;
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	public final void onResult( JSONObject result ) {
		if( result.optInt( "success" ) == 1 ) {
			final JSONObject data = result.optJSONObject( "data" );
			final int newBalance = data.optInt( "mobbdolls" );

			// The wallet is updated before initialize runs, so the balance stays changed even when
			// initialize fails and onFailure is reported.
			Wallet.getInstance().setCoins( newBalance );

			try {
				mParent.mItem.initialize( mContext );
				mListener.onSuccess( mParent.mItem );
				return;
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
		mListener.onFailure();
	}
}
