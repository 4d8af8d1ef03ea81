/*
 * Second stage of billing setup: BillingSetupListener registers it through the activity's
 * iabHelper. When c() on the first argument is true, it walks the map in the second argument's
 * field a, writes prices into matching packs and invalidates the pack adapter; otherwise nothing
 * happens.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.core.PackMobbDolls;

import java.util.Iterator;

final class BillingInventoryListener
  implements org.onepf.oms.appstore.googleUtils.f
{
  final BillingSetupListener setupListener;
  
  BillingInventoryListener(BillingSetupListener paramBillingSetupListener)
  {
    this.setupListener = paramBillingSetupListener;
  }
  
  public final void a(org.onepf.oms.appstore.googleUtils.g paramg, org.onepf.oms.appstore.googleUtils.h paramh)
  {
    if (paramg.c())
    {
      Iterator localIterator1 = paramh.a.keySet().iterator();
      while (localIterator1.hasNext())
      {
        org.onepf.oms.appstore.googleUtils.l locall = (org.onepf.oms.appstore.googleUtils.l)paramh.a.get((String)localIterator1.next());
        String str2 = "SKU=" + locall.a();
        Iterator localIterator2 = this.setupListener.activity.packs.iterator();
        while (localIterator2.hasNext())
        {
          PackMobbDolls localPackMobbDolls = (PackMobbDolls)localIterator2.next();
          String str1 = locall.a();
          // Same match rule as the Amazon path: "coins_" plus mMobbDollsValue must equal a(); the
          // description becomes "$" plus b() and b() is parsed as the USD price, so b() must be a
          // plain number such as "4.99".
          if (("coins_" + localPackMobbDolls.mMobbDollsValue).equals(str1))
          {
            String str3 = "$" + locall.b();
            localPackMobbDolls.mDescription = str3;
            double d = Double.parseDouble(locall.b());
            localPackMobbDolls.mPriceUSD = d;
            String str4 = "new description: " + localPackMobbDolls.mDescription;
          }
        }
      }
      PayActivity localPayActivity = this.setupListener.activity;
      localPayActivity.packAdapter.notifyDataSetInvalidated();
      return;
    }
  }
}
