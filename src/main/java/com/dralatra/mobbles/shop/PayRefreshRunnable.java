/*
 * Asks PayActivity to show the transaction confirmation for its currently selected pack, using the
 * same string resource as the provider-specific refresh runnables but held by the activity itself.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.core.PackMobbDolls;

final class PayRefreshRunnable
  implements Runnable
{
  final PayActivity activity;
  
  PayRefreshRunnable(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void run()
  {
    PayActivity localPayActivity = this.activity;
    PackMobbDolls localPackMobbDolls = this.activity.selectedPack;
    String str = localPayActivity.getString(2131296505);
    PayActivity.requestTransactionConfirmation(localPayActivity, localPackMobbDolls, str);
  }
}
