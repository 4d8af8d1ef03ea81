package com.dralatra.mobbles.shop;

final class AmazonItemsRefreshRunnable
  implements Runnable
{
  final AmazonPurchaseObserver observer;
  
  AmazonItemsRefreshRunnable(AmazonPurchaseObserver paramAmazonPurchaseObserver)
  {
    this.observer = paramAmazonPurchaseObserver;
  }
  
  public final void run()
  {
    if ((this.observer.activity.loadingDialog != null) && (this.observer.activity.loadingDialog.isShowing())) {
      this.observer.activity.loadingDialog.dismiss();
    }
    if (this.observer.activity.adapter != null) {
      this.observer.activity.adapter.notifyDataSetChanged();
    }
  }
}
