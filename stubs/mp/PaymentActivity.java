// Stand-in for the Fortumo SDK's mp.PaymentActivity (SMS payments). No payment is made:
// makePayment answers onPaymentCanceled at once, unless a test has set a response with
// setTestResponse, which then goes to onPaymentSuccess.
package mp;

import android.app.Activity;

public class PaymentActivity extends Activity {
    private static PaymentResponse testResponse;

    /** For tests only: a non-null response is given to onPaymentSuccess by makePayment. */
    public static void setTestResponse(PaymentResponse response) {
        testResponse = response;
    }

    protected final void makePayment(PaymentRequest request) {
        final PaymentResponse response = testResponse;
        if (response != null) {
            onPaymentSuccess(response);
        } else {
            // Only the request's product name is read; Fortumo's makePayment starts its payment
            // flow from the whole request.
            onPaymentCanceled(new PaymentResponse(PaymentResponse.BILLING_STATUS_FAILED,
                    request.getProductName(), null, null, null));
        }
    }

    protected void onPaymentCanceled(PaymentResponse response) {
    }

    protected void onPaymentFailed(PaymentResponse response) {
    }

    protected void onPaymentSuccess(PaymentResponse response) {
    }
}
