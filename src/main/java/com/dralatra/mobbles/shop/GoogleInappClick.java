/*
 * Click handler for the in-app payment choice: it opens the activity's pack list for
 * PaymentType.GOOGLE_INAPP, then advances the flipper to its next child.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class GoogleInappClick
  implements View.OnClickListener
{
  final PayActivity activity;
  
  GoogleInappClick(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void onClick(View paramView)
  {
    PayActivity localPayActivity = this.activity;
    PayActivity.PaymentType localPaymentType = PayActivity.PaymentType.GOOGLE_INAPP;
    PayActivity.openPaymentList(localPayActivity, this.activity.packs, localPaymentType);
    this.activity.flipper.showNext();
  }
}
