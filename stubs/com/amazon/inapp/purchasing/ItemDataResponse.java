// Stand-in for Amazon In-App Purchasing v1 ItemDataResponse: always SUCCESSFUL with the items the
// stand-in PurchasingManager lists (no unavailable skus).
package com.amazon.inapp.purchasing;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class ItemDataResponse {
    public enum ItemDataRequestStatus {
        SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED
    }

    private final Map<String, Item> itemData;

    ItemDataResponse(Map<String, Item> itemData) {
        this.itemData = itemData;
    }

    public ItemDataRequestStatus getItemDataRequestStatus() {
        return ItemDataRequestStatus.SUCCESSFUL;
    }

    public Set<String> getUnavailableSkus() {
        return Collections.emptySet();
    }

    public Map<String, Item> getItemData() {
        return itemData;
    }
}
