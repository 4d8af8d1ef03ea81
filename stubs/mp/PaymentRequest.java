// Stand-in for the Fortumo SDK's mp.PaymentRequest and its builder. The request only holds its
// values; toIntent gives an Intent that carries them as extras (the service secret excepted).
package mp;

import android.content.Context;
import android.content.Intent;

public class PaymentRequest {
    private final String serviceId;
    private final String productName;
    private final String displayString;

    private PaymentRequest(String serviceId, String productName, String displayString) {
        this.serviceId = serviceId;
        this.productName = productName;
        this.displayString = displayString;
    }

    String getProductName() {
        return productName;
    }

    public Intent toIntent(Context context) {
        return new Intent(context, PaymentActivity.class).putExtra("serviceId", serviceId)
                .putExtra("productName", productName).putExtra("displayString", displayString);
    }

    public static class PaymentRequestBuilder {
        private String serviceId;
        private String productName;
        private String displayString;

        public void setService(String serviceId, String appSecret) {
            // appSecret is dropped here, unlike Fortumo's builder, which keeps it with the service
            // id.
            this.serviceId = serviceId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setDisplayString(String displayString) {
            this.displayString = displayString;
        }

        public PaymentRequest build() {
            return new PaymentRequest(serviceId, productName, displayString);
        }
    }
}
