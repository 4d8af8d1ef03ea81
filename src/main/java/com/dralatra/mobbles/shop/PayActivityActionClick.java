/*
 * Click handler that starts the MOL PIN payment through PayActivity.startMolPinPayment for its
 * activity.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class PayActivityActionClick
  implements View.OnClickListener
{
  final PayActivity activity;
  
  PayActivityActionClick(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void onClick(View paramView)
  {
    PayActivity.startMolPinPayment(this.activity);
  }
}
