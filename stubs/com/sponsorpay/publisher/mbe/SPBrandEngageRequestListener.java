// Stand-in for the SponsorPay SDK's SPBrandEngageRequestListener; the stand-in publisher only
// calls onSPBrandEngageOffersNotAvailable.
package com.sponsorpay.publisher.mbe;

import android.content.Intent;

public interface SPBrandEngageRequestListener {
    void onSPBrandEngageOffersAvailable(Intent intent);

    void onSPBrandEngageOffersNotAvailable();

    void onSPBrandEngageError(String errorMessage);
}
