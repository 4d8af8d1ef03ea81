// Stand-in for Google Play In-app Billing v3 (IInAppBillingService AIDL). Stub.asInterface gives
// an unpaid service: sku details list every asked sku at "$0.99"; no purchases are owned;
// getBuyIntent answers RESPONSE_CODE 3 (billing unavailable), unless a test has set a buy intent
// with Stub.setTestBuyIntent; consuming answers 0.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import java.util.ArrayList;
import org.json.JSONObject;

public interface IInAppBillingService {
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    final class Stub {
        private static PendingIntent testBuyIntent;

        private Stub() {
        }

        /** For tests only: a non-null PendingIntent is given by getBuyIntent with RESPONSE_CODE 0. */
        public static void setTestBuyIntent(PendingIntent buyIntent) {
            testBuyIntent = buyIntent;
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            // The binder is ignored and each call builds a new in-process service; the
            // AIDL-generated Stub instead wraps the bound binder and returns null for a null one.
            return new Unpaid();
        }

        private static final class Unpaid implements IInAppBillingService {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                // Entries hold only productId and price; the real service also sends type, title,
                // description and price_amount_micros.
                ArrayList<String> details = new ArrayList<String>();
                ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
                if (skus != null) {
                    for (String sku : skus) {
                        details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"price\":\"$0.99\"}");
                    }
                }
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", 0);
                result.putStringArrayList("DETAILS_LIST", details);
                return result;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) {
                Bundle result = new Bundle();
                final PendingIntent buyIntent = testBuyIntent;
                result.putInt("RESPONSE_CODE", buyIntent == null ? 3 : 0);
                if (buyIntent != null) {
                    result.putParcelable("BUY_INTENT", buyIntent);
                }
                return result;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", 0);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                result.putStringArrayList("INAPP_DATA_SIGNATURE", new ArrayList<String>());
                return result;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                // Any token is accepted here, unlike the real service, which refuses to consume a
                // purchase it does not know.
                return 0;
            }
        }
    }
}
