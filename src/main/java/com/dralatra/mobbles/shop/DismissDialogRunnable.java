/*
 * Delayed task posted by ItemsLoadedRunnable that closes the item dialog only if it is still
 * showing, so a dialog already closed by the user is left alone.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.ui.BaseDialog;

final class DismissDialogRunnable
  implements Runnable
{
  final ItemsLoadedRunnable parent;
  private final BaseDialog dialog;
  
  DismissDialogRunnable(ItemsLoadedRunnable paramItemsLoadedRunnable, BaseDialog paramBaseDialog)
  {
    this.parent = paramItemsLoadedRunnable;
    this.dialog = paramBaseDialog;
  }
  
  public final void run()
  {
    boolean bool = this.dialog.isShowing();
    if (bool) {
      this.dialog.dismiss();
    }
  }
}
