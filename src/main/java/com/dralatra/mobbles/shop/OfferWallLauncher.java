/*
 * Opens the SponsorPay offer wall: it builds the intent with the application context and a true
 * flag, then starts it for a result with request code 36789673, which PayActivity.onActivityResult
 * receives back.
 */
package com.dralatra.mobbles.shop;

import android.content.Context;
import android.content.Intent;

import com.sponsorpay.publisher.SponsorPayPublisher;

final class OfferWallLauncher
  implements Runnable
{
  final PayActivity activity;
  
  OfferWallLauncher(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void run()
  {
    Context localContext = this.activity.getApplicationContext();
    Boolean localBoolean = Boolean.valueOf(true);
    Intent localIntent1 = SponsorPayPublisher.getIntentForOfferWallActivity(localContext, localBoolean);
    this.activity.startActivityForResult(localIntent1, 36789673);
  }
}
