// Stand-in for OpenIAB's OpenIabHelper (Mobiroo billing), obfuscated as callers use it. It answers
// unpaid at once: a(e) setup fails (result not ok), a(f) inventory fails with an empty inventory,
// a(Activity, sku, requestCode, d) buy fails with no purchase, unless a test has set a token with
// setTestPurchaseToken; a(int, int, Intent) handles no activity result (false).
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import org.onepf.oms.appstore.googleUtils.d;
import org.onepf.oms.appstore.googleUtils.e;
import org.onepf.oms.appstore.googleUtils.f;
import org.onepf.oms.appstore.googleUtils.g;
import org.onepf.oms.appstore.googleUtils.h;

public class j {
    /** IabHelper's BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE. */
    private static final int BILLING_UNAVAILABLE = 3;
    private static String testPurchaseToken;

    /**
     * Context and options are ignored; OpenIAB's helper keeps them to look for stores and verify
     * purchases.
     */
    public j(Context context, s options) {
    }

    /** For tests only: a non-null token makes a buy succeed with a purchase holding this token. */
    public static void setTestPurchaseToken(String token) {
        testPurchaseToken = token;
    }

    public void a(e listener) {
        listener.a(new g(BILLING_UNAVAILABLE, "Billing is not available"));
    }

    public void a(f listener) {
        listener.a(new g(BILLING_UNAVAILABLE, "Billing is not available"), new h());
    }

    /**
     * No purchase screen opens, unlike OpenIAB's purchase flow, so requestCode goes unused.
     */
    public void a(Activity activity, String sku, int requestCode, d listener) {
        final String token = testPurchaseToken;
        if (token != null) {
            listener.a(new g(0, "OK"), new org.onepf.oms.appstore.googleUtils.j(sku, token));
        } else {
            listener.a(new g(BILLING_UNAVAILABLE, "Billing is not available"), null);
        }
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
