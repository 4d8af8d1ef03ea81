// Stand-in for the SponsorPay SDK's offer wall screen: it shows nothing and finishes at once with
// RESULT_CANCELED, so no offer is ever completed.
package com.sponsorpay.publisher.ofw;

import android.app.Activity;
import android.os.Bundle;

public class OfferWallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
