// Stand-in for the SponsorPay SDK's SponsorPayPublisher. Ads never fill: a video (MBE) request
// answers onSPBrandEngageOffersNotAvailable, and the offer wall Intent opens the stand-in
// OfferWallActivity, which closes at once with no reward.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;
import com.sponsorpay.publisher.ofw.OfferWallActivity;
import java.util.Map;

public final class SponsorPayPublisher {
    private SponsorPayPublisher() {
    }

    /**
     * shouldStayOpen is ignored here; the SDK passes it on to the offer wall it opens.
     */
    public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen) {
        return new Intent(context, OfferWallActivity.class);
    }

    public static void getIntentForMBEActivity(String credentialsToken, Activity activity,
            SPBrandEngageRequestListener listener, String currencyName, Map<String, String> parameters,
            Object currencyListener) {
        listener.onSPBrandEngageOffersNotAvailable();
    }
}
