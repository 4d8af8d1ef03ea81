/*
 * Follow-up step after a successful Amazon purchase: it passes the observer's activity, that
 * activity's currently selected pack and a string resource to
 * PayActivity.requestTransactionConfirmation.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.core.PackMobbDolls;

final class AmazonRefreshRunnable
  implements Runnable
{
  final AmazonPurchaseObserver observer;
  
  AmazonRefreshRunnable(AmazonPurchaseObserver paramAmazonPurchaseObserver)
  {
    this.observer = paramAmazonPurchaseObserver;
  }
  
  public final void run()
  {
    PayActivity localPayActivity = this.observer.activity;
    PackMobbDolls localPackMobbDolls = this.observer.activity.selectedPack;
    String str = localPayActivity.getString(2131296505);
    PayActivity.requestTransactionConfirmation(localPayActivity, localPackMobbDolls, str);
  }
}
