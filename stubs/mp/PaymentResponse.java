// Stand-in for the Fortumo SDK's mp.PaymentResponse. The stand-in PaymentActivity only makes
// failed ones; a test may build a billed one (status 2) for PaymentActivity.setTestResponse.
package mp;

public class PaymentResponse {
    static final int BILLING_STATUS_FAILED = 3;

    private final int billingStatus;
    private final String productName;
    private final String creditAmount;
    private final String priceAmount;
    private final String priceCurrency;

    public PaymentResponse(int billingStatus, String productName, String creditAmount,
            String priceAmount, String priceCurrency) {
        this.billingStatus = billingStatus;
        this.productName = productName;
        this.creditAmount = creditAmount;
        this.priceAmount = priceAmount;
        this.priceCurrency = priceCurrency;
    }

    public int getBillingStatus() {
        return billingStatus;
    }

    public String getProductName() {
        return productName;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getPriceAmount() {
        return priceAmount;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }
}
