// Stand-in for Amazon In-App Purchasing v1 Receipt (only made for a test's purchase).
package com.amazon.inapp.purchasing;

public class Receipt {
    private final String sku;
    private final String purchaseToken;

    Receipt(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public Item.ItemType getItemType() {
        return Item.ItemType.CONSUMABLE;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }
}
