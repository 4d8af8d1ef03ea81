/*
 * Click handler bound to one ShopAction; pressing the view runs that action's execute, so each
 * payment-method button carries its own action.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class PaymentMethodClick
  implements View.OnClickListener
{
  final PayActivity activity;
  private final ShopAction method;
  
  PaymentMethodClick(PayActivity paramPayActivity, ShopAction paramShopAction)
  {
    this.activity = paramPayActivity;
    this.method = paramShopAction;
  }
  
  public final void onClick(View paramView)
  {
    this.method.execute();
  }
}
