/*
 * First stage of billing setup for PayActivity: when c() on the result is true it registers a
 * BillingInventoryListener through the activity's iabHelper; otherwise it only builds a message
 * and stops.
 */
package com.dralatra.mobbles.shop;

final class BillingSetupListener
  implements org.onepf.oms.appstore.googleUtils.e
{
  final PayActivity activity;
  
  BillingSetupListener(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void a(org.onepf.oms.appstore.googleUtils.g paramg)
  {
    boolean bool = paramg.c();
    if (bool)
    {
      BillingInventoryListener localBillingInventoryListener = new BillingInventoryListener(this);
      this.activity.iabHelper.a(localBillingInventoryListener);
      return;
    }
    String str = "Problem setting up in-app billing: " + paramg;
  }
}
