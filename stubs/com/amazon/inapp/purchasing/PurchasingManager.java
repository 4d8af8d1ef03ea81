// Stand-in for Amazon In-App Purchasing v1 PurchasingManager. It answers unpaid, on the main
// thread, to the last registered observer: SDK available (not sandbox); user id SUCCESSFUL; item
// data SUCCESSFUL with every asked sku priced "$0.99"; purchase updates empty; every purchase
// FAILED, unless a test has set a purchase token with setTestPurchaseToken.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PurchasingManager {
    private static PurchasingObserver observer;
    private static String testPurchaseToken;

    private PurchasingManager() {
    }

    /** For tests only: a non-null token makes the next purchases SUCCESSFUL with this token. */
    public static void setTestPurchaseToken(String token) {
        testPurchaseToken = token;
    }

    private interface Answer {
        void to(PurchasingObserver o);
    }

    private static void answer(final Answer answer) {
        final PurchasingObserver o = observer;
        if (o != null) {
            new Handler(Looper.getMainLooper()).post(() -> answer.to(o));
        }
    }

    public static void registerObserver(PurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
        answer(o -> o.onSdkAvailable(false));
    }

    public static void initiateGetUserIdRequest() {
        answer(o -> o.onGetUserIdResponse(new GetUserIdResponse(
                GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, "standin-user")));
    }

    public static void initiateItemDataRequest(Set<String> skus) {
        final Map<String, Item> items = new HashMap<String, Item>();
        for (String sku : skus) {
            items.put(sku, new Item(sku, "$0.99"));
        }
        answer(o -> o.onItemDataResponse(new ItemDataResponse(items)));
    }

    public static void initiatePurchaseRequest(String sku) {
        final String token = testPurchaseToken;
        answer(o -> o.onPurchaseResponse(token == null ? new PurchaseResponse(null)
                : new PurchaseResponse(new Receipt(sku, token))));
    }

    public static void initiatePurchaseUpdatesRequest(Offset offset) {
        // The offset is ignored and no receipts ever come back, whereas the real SDK pages past
        // purchases from that offset.
        answer(o -> o.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse()));
    }
}
