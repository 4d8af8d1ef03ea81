/*
 * Click handler that calls PayActivity.showMolOptions for its activity.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class ShopBackClick
  implements View.OnClickListener
{
  final PayActivity activity;
  
  ShopBackClick(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void onClick(View paramView)
  {
    PayActivity.showMolOptions(this.activity);
  }
}
