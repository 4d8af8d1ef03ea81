/*
 * Click handler for the Samsung payment choice: it opens the activity's pack list for
 * PaymentType.SAMSUNG, then advances the flipper to its next child.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class SamsungPaymentClick
  implements View.OnClickListener
{
  final PayActivity activity;
  
  SamsungPaymentClick(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void onClick(View paramView)
  {
    PayActivity localPayActivity = this.activity;
    PayActivity.PaymentType localPaymentType = PayActivity.PaymentType.SAMSUNG;
    PayActivity.openPaymentList(localPayActivity, this.activity.packs, localPaymentType);
    this.activity.flipper.showNext();
  }
}
