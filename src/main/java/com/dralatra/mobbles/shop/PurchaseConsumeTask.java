/*
 * Runs off the main thread to consume every owned in-app purchase that Play billing reports, so
 * those products can be bought again. It reads the owned purchase data list and, for each entry
 * whose purchaseState is 0, calls consumePurchase with that entry's purchaseToken. It uses the
 * billing service that BillingServiceConnection stored on the activity before starting this
 * thread.
 */
package com.dralatra.mobbles.shop;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseConsumeTask implements Runnable {

	final BillingServiceConnection mConnection;

	PurchaseConsumeTask( BillingServiceConnection mConnection2 ) {
		this.mConnection = mConnection2;
	}

	public final void run() {
		try {
			Bundle ownedItems = this.mConnection.mActivity.billingService.getPurchases(
			3, this.mConnection.mActivity.getPackageName(), "inapp", null );

			int response = ownedItems.getInt( "RESPONSE_CODE" );
			if( response == 0 ) {
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList( "INAPP_PURCHASE_ITEM_LIST" );
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList( "INAPP_PURCHASE_DATA_LIST" );
				ArrayList<String> signatureList = ownedItems.getStringArrayList( "INAPP_DATA_SIGNATURE" );
				String continueToken = ownedItems.getString( "INAPP_CONTINUATION_TOKEN" );

				// A JSON error skips only that entry, while a RemoteException ends the whole loop;
				// entries lacking purchaseToken or purchaseState are skipped without a call.
				for( int i = 0; i < purchaseDataList.size(); i++ ) {
					String purchaseData = purchaseDataList.get( i );
					try {
						JSONObject jo = new JSONObject( purchaseData );
						if( jo.has( "purchaseToken" ) && jo.has( "purchaseState" ) ) {
							String purchaseToken = jo.getString( "purchaseToken" );
							int purchaseState = jo.getInt( "purchaseState" );
							if( purchaseState == 0 ) {
								String log = "PURCHASE TOKEN TO VALID="
								+ purchaseToken;

								// consume the purchase
								int responseConsumer = this.mConnection.mActivity.billingService.consumePurchase(
								3, this.mConnection.mActivity.getPackageName(), purchaseToken );

								log = "CONSUME response=" + responseConsumer;
							}
						}
					} catch ( JSONException e ) {
						e.printStackTrace();
					}
				}
				return;
			}
		} catch ( RemoteException e ) {
			e.printStackTrace();
		}
	}
}
