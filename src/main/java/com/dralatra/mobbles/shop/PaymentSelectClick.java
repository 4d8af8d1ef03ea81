/*
 * Entry click for payment, branching on the size of getMoreOptions. When the list holds exactly
 * one ShopAction, that action runs at once; any other size, empty included, calls
 * PayActivity.showMoreOptions.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class PaymentSelectClick
  implements View.OnClickListener
{
  final PayActivity activity;
  
  PaymentSelectClick(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void onClick(View paramView)
  {
    int i = this.activity.getMoreOptions().size();
    // a single payment method is started directly
    if (i == 1)
    {
      ShopAction localShopAction = (ShopAction)this.activity.getMoreOptions().get(0);
      localShopAction.execute();
    }
    else
    {
      PayActivity.showMoreOptions(this.activity);
    }
  }
}
