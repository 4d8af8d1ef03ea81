/*
 * Click handler for the MOL payment choice: it opens the activity's pack list for PaymentType.MOL,
 * then advances the flipper to its next child.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class MolPaymentClick
  implements View.OnClickListener
{
  final PayActivity activity;
  
  MolPaymentClick(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void onClick(View paramView)
  {
    PayActivity localPayActivity = this.activity;
    PayActivity.PaymentType localPaymentType = PayActivity.PaymentType.MOL;
    PayActivity.openPaymentList(localPayActivity, this.activity.packs, localPaymentType);
    this.activity.flipper.showNext();
  }
}
