/*
 * UI-thread task posted by AmazonPurchaseObserver after item data arrives: it dismisses the
 * activity's message dialog if one exists and is showing, then makes the pack adapter redraw the
 * updated packs.
 */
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
    if ((this.observer.activity.messageDialog != null) && (this.observer.activity.messageDialog.isShowing())) {
      this.observer.activity.messageDialog.dismiss();
    }
    if (this.observer.activity.packAdapter != null) {
      this.observer.activity.packAdapter.notifyDataSetChanged();
    }
  }
}
