// Stand-in for Amazon In-App Purchasing v1 PurchaseUpdatesResponse: no past purchases.
package com.amazon.inapp.purchasing;

public class PurchaseUpdatesResponse {
}
