/*
 * Click handler for the dialog AmazonPurchaseObserver shows when an item-data request fails;
 * pressing its button finishes the observer's PayActivity.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class AmazonFailureDismissClick
  implements View.OnClickListener
{
  final AmazonPurchaseObserver observer;
  
  AmazonFailureDismissClick(AmazonPurchaseObserver paramAmazonPurchaseObserver)
  {
    this.observer = paramAmazonPurchaseObserver;
  }
  
  public final void onClick(View paramView)
  {
    this.observer.activity.finish();
  }
}
