/*
 * Purchase callback for the "mobiroo" path. When a() on the result is 0, it records the selected
 * pack's coin value and USD price plus the token from b() on the second argument in a
 * PendingPaymentConfimation. That record goes to PayActivity.confirmPayment together with a
 * MobirooRefreshRunnable.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.util.SecureInt;

final class MobirooPurchaseListener
  implements org.onepf.oms.appstore.googleUtils.d
{
  final PayActivity activity;
  
  MobirooPurchaseListener(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void a(org.onepf.oms.appstore.googleUtils.g paramg, org.onepf.oms.appstore.googleUtils.j paramj)
  {
    int i = paramg.a();
    String str = "result=" + paramg.b();
    // Any other value of a() returns without a dialog or confirmation.
    if (i == 0)
    {
      PendingPaymentConfimation localPendingPaymentConfimation = new PendingPaymentConfimation();
      localPendingPaymentConfimation.type = "mobiroo";
      SecureInt localSecureInt = new SecureInt(this.activity.selectedPack.mMobbDollsValue);
      localPendingPaymentConfimation.mobbdolls = localSecureInt;
      double d = this.activity.selectedPack.getPriceUSD();
      localPendingPaymentConfimation.priceUsd = d;
      String str2 = paramj.b();
      localPendingPaymentConfimation.token = str2;
      PayActivity localPayActivity = this.activity;
      PayActivity.confirmPayment(localPayActivity, this.activity.handler, localPendingPaymentConfimation, new MobirooRefreshRunnable(this), null);
    }
  }
}
