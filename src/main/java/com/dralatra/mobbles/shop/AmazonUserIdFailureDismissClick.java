/*
 * Click handler for the dialog shown when the Amazon user-id request fails; pressing it finishes
 * the observer's PayActivity.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class AmazonUserIdFailureDismissClick
  implements View.OnClickListener
{
  final AmazonPurchaseObserver observer;
  
  AmazonUserIdFailureDismissClick(AmazonPurchaseObserver paramAmazonPurchaseObserver)
  {
    this.observer = paramAmazonPurchaseObserver;
  }
  
  public final void onClick(View paramView)
  {
    this.observer.activity.finish();
  }
}
