/*
 * Shows a dialog built by Shopv3Activity.createItemDialog from the bitmap for the loaded item's
 * label and the title, then schedules a DismissDialogRunnable on the activity's handler.
 */
package com.dralatra.mobbles.shop;

import android.graphics.Bitmap;

import com.dralatra.mobbles.ui.BaseDialog;

final class ItemsLoadedRunnable
  implements Runnable
{
  final ItemsLoadCallback parent;
  private final ShopItem items;
  private final String title;
  
  ItemsLoadedRunnable(ItemsLoadCallback paramItemsLoadCallback, ShopItem paramShopItem, String paramString)
  {
    this.parent = paramItemsLoadCallback;
    this.items = paramShopItem;
    this.title = paramString;
  }
  
  public final void run()
  {
    Bitmap localBitmap = this.parent.activity.appComponent.getBitmap(this.items.getLabel());
    String str = this.title;
    BaseDialog localBaseDialog = Shopv3Activity.createItemDialog(this.parent.activity, localBitmap, str);
    localBaseDialog.show();
    DismissDialogRunnable localDismissDialogRunnable = new DismissDialogRunnable(this, localBaseDialog);
    // The dialog closes by itself 1200 ms after it is shown, unless it was already dismissed.
    this.parent.activity.handler.postDelayed(localDismissDialogRunnable, 1200L);
  }
}
