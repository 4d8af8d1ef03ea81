/*
 * Launches PayWithSMSActivity for a result with request code 1892, so its answer returns to
 * PayActivity.onActivityResult under that code.
 */
package com.dralatra.mobbles.shop;

import android.content.Intent;
import android.view.View;

final class SmsPaymentClick
  implements View.OnClickListener
{
  final PayActivity activity;
  
  SmsPaymentClick(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, PayWithSMSActivity.class);
    this.activity.startActivityForResult(localIntent, 1892);
  }
}
