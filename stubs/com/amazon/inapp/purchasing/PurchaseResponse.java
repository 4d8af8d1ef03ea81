// Stand-in for Amazon In-App Purchasing v1 PurchaseResponse: FAILED with no receipt, SUCCESSFUL
// only with the receipt a test asked for (PurchasingManager.setTestPurchaseToken).
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
    public enum PurchaseRequestStatus {
        SUCCESSFUL, FAILED
    }

    private final Receipt receipt;

    PurchaseResponse(Receipt receipt) {
        this.receipt = receipt;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return receipt == null ? PurchaseRequestStatus.FAILED : PurchaseRequestStatus.SUCCESSFUL;
    }

    public Receipt getReceipt() {
        return receipt;
    }
}
