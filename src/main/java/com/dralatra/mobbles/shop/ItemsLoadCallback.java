/*
 * Listener for one ShopItem load, tied to a pack and a dialog title. On success it hands the item
 * and title to an ItemsLoadedRunnable run on the activity's UI thread; progress and failure
 * reports are ignored.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.core.PackMobbDolls;

final class ItemsLoadCallback
  implements ShopItemListener2
{
  final PayActivity activity;
  private final PackMobbDolls dolls;
  private final String title;
  
  ItemsLoadCallback(PayActivity paramPayActivity, PackMobbDolls paramPackMobbDolls, String paramString)
  {
    this.activity = paramPayActivity;
    this.dolls = paramPackMobbDolls;
    this.title = paramString;
  }
  
  public final void onSuccess(ShopItem paramShopItem)
  {
    new StringBuilder("onItemsReceived ").append(this.dolls.mName).toString();
    PayActivity localPayActivity = this.activity;
    ItemsLoadCallback localItemsLoadCallback = this;
    ShopItem localShopItem = paramShopItem;
    String str = this.title;
    ItemsLoadedRunnable localItemsLoadedRunnable = new ItemsLoadedRunnable(localItemsLoadCallback, localShopItem, str);
    // The hop to the UI thread lets the runnable build and show a dialog whatever thread reports
    // success.
    localPayActivity.runOnUiThread(localItemsLoadedRunnable);
  }
  
  public final void onProgress(float paramFloat) {}
  
  public final void onFailure() {}
}
