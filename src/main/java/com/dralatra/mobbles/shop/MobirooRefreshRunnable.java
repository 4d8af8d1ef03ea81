/*
 * Follow-up step after a confirmed "mobiroo" payment: it passes the activity, its currently
 * selected pack and a string resource to PayActivity.requestTransactionConfirmation.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.core.PackMobbDolls;

final class MobirooRefreshRunnable
  implements Runnable
{
  final MobirooPurchaseListener listener;
  
  MobirooRefreshRunnable(MobirooPurchaseListener paramMobirooPurchaseListener)
  {
    this.listener = paramMobirooPurchaseListener;
  }
  
  public final void run()
  {
    PayActivity localPayActivity = this.listener.activity;
    PackMobbDolls localPackMobbDolls = this.listener.activity.selectedPack;
    String str = localPayActivity.getString(2131296505);
    PayActivity.requestTransactionConfirmation(localPayActivity, localPackMobbDolls, str);
  }
}
