// Stand-in for the MOL payment SDK's MOLPayment. No payment is made: walletPay and pinPay answer
// the listener on the main thread with result "A10002" (cancelled by the user), unless a test has
// set a result Bundle with setTestResult, which is then given instead.
package com.mol.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class MOLPayment {
    private static boolean testMode;
    private static Bundle testResult;

    public MOLPayment(Context context, String applicationCode, String secretKey) {
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    /** For tests only: a non-null Bundle is given to the listener in place of the cancel. */
    public static void setTestResult(Bundle result) {
        testResult = result;
    }

    public void walletPay(Activity activity, Bundle payment, PaymentListener listener) {
        answer(listener);
    }

    public void pinPay(Activity activity, Bundle payment, PaymentListener listener) {
        answer(listener);
    }

    private static void answer(final PaymentListener listener) {
        Bundle result = testResult;
        // Any Bundle set by setTestResult counts as success whatever it holds; without one the
        // listener gets RESULT_CANCELED with the cancel Bundle.
        final int code = result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        if (result == null) {
            result = new Bundle();
            result.putString("result", "A10002");
        }
        final Bundle answer = result;
        new Handler(Looper.getMainLooper()).post(() -> listener.onBack(code, answer));
    }
}
