/*
 * Binds to the Play in-app billing service for the pay activity. On connection it stores the
 * service on the activity and asks for details of every pack's product id. Each returned price
 * string goes into the activity's sponsorPayRewards map, keyed by product id, and owned purchases
 * are then consumed on a background thread. On disconnection the activity's service reference is
 * cleared, so other code must check it for null.
 */
package com.dralatra.mobbles.shop;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Class to handle communication between Mobbles and Google play   
 *
 */
final class BillingServiceConnection implements ServiceConnection {

	final PayActivity mActivity;

	BillingServiceConnection( PayActivity payActivity ) {
		this.mActivity = payActivity;
	}

	/**
	 * On disconnection 
	 */
	public final void onServiceDisconnected( ComponentName componentname ) {
		this.mActivity.billingService = null;
	}

	/**
	 * On connection, retrieve the prices of the shop items and consume the
	 * owned purchases
	 */
	public final void onServiceConnected( ComponentName componentname,
			IBinder ibinder ) {
		this.mActivity.billingService = IInAppBillingService.Stub.asInterface(
		ibinder );

		ArrayList<String> skuList = new ArrayList<String>();
		for( ShopItem shopItem : this.mActivity.packs ) {
			skuList.add( shopItem.getProductId() );
		}

		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList( "ITEM_ID_LIST", skuList );
		try {
			// Version 3 of the billing API with type "inapp"; a non-zero RESPONSE_CODE leaves the
			// price map unchanged.
			Bundle skuDetails = this.mActivity.billingService.getSkuDetails(
			3, this.mActivity.getPackageName(), "inapp", querySkus );

			int response = skuDetails.getInt( "RESPONSE_CODE" );
			if( response == 0 ) {
				ArrayList<String> responseList = skuDetails.getStringArrayList(
				"DETAILS_LIST" );

				for( String thisResponse : responseList ) {
					JSONObject object = new JSONObject( thisResponse );
					String productId = object.getString( "productId" );
					String priceString = object.getString( "price" );
					this.mActivity.sponsorPayRewards.put(
					productId, priceString );
					String log = productId + "->" + priceString;
				}
			}

		} catch ( Exception localDeadObjectException ) {
			localDeadObjectException.printStackTrace();
		}
		// consumes all the owned items in the background
		( new Thread( new PurchaseConsumeTask( this ) ) ).start();
	}
}
