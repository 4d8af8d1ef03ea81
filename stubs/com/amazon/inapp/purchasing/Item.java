// Stand-in for Amazon In-App Purchasing v1 Item: a consumable sku with the price the stand-in
// PurchasingManager lists.
package com.amazon.inapp.purchasing;

public class Item {
    public enum ItemType {
        CONSUMABLE
    }

    private final String sku;
    private final String price;

    Item(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    /**
     * The sku doubles as the title here, where the real Item gives the catalog title.
     */
    public String getTitle() {
        return sku;
    }

    public ItemType getItemType() {
        return ItemType.CONSUMABLE;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return "";
    }
}
