/*
 * Handles the result bundle returned through the MOL PaymentListener. A result of "A10000" builds
 * a "mol" PendingPaymentConfimation from the selected pack's coin value and the bundle's
 * paymentId, amount and currency, then passes it to PayActivity.confirmPayment. "A10002" skips
 * both branches, and any other result is written to LogDatabase and shown in an error dialog. The
 * bundle keys are walked afterwards in every case.
 */
package com.dralatra.mobbles.shop;

import android.os.Bundle;

import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.LogDatabase;
import com.dralatra.mobbles.util.SecureInt;
import com.mol.payment.PaymentListener;

import java.util.Iterator;

final class MolPaymentListener
  implements PaymentListener
{
  final PayActivity activity;
  
  MolPaymentListener(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void onBack(int paramInt, Bundle paramBundle)
  {
    String str1 = paramBundle.getString("paymentId");
    String str2 = paramBundle.getString("result");
    String str3 = paramBundle.getString("description");
    int i = paramBundle.getInt("amount");
    String str4 = paramBundle.getString("currencyCode");
    String str5 = paramBundle.getString("customerId");
    String str6 = paramBundle.getString("referenceId");
    String str7 = "paymentId=" + str1;
    String str8 = "result=" + str2;
    String str9 = "description=" + str3;
    String str10 = "amount=" + i;
    String str11 = "currencyCode=" + str4;
    String str12 = "customerId=" + str5;
    // equals is called on the bundle's result, so a bundle without a "result" key throws
    // NullPointerException here.
    if (str2.equals("A10000"))
    {
      PendingPaymentConfimation localPendingPaymentConfimation = new PendingPaymentConfimation();
      localPendingPaymentConfimation.type = "mol";
      SecureInt localSecureInt = new SecureInt(this.activity.selectedPack.mMobbDollsValue);
      localPendingPaymentConfimation.mobbdolls = localSecureInt;
      // Unlike the Amazon and mobiroo paths, price holds the bundle's integer amount in its own
      // currency and priceUsd stays 0.0, e.g. amount 500 is stored as price 500.0 with
      // inAppCurrency set from currencyCode.
      double d1 = i;
      localPendingPaymentConfimation.price = d1;
      localPendingPaymentConfimation.token = str1;
      localPendingPaymentConfimation.inAppCurrency = str4;
      PayActivity localPayActivity = this.activity;
      PayActivity.confirmPayment(localPayActivity, this.activity.handler, localPendingPaymentConfimation, new MolRefreshRunnable(this), null);
    }
    else if (!str2.equals("A10002"))
    {
      LogDatabase.addLog(this.activity, "# MOLTransactionError=" + str2 + "\n");
      BaseDialog localBaseDialog1 = new BaseDialog(this.activity, (byte) 0);
      int j = 2131296321;
      PayActivity localPayActivity1 = this.activity;
      // The error dialog's button gets a null listener, unlike the Amazon failure dialogs, so the
      // activity is not finished.
      BaseDialog localBaseDialog2 = localBaseDialog1.setPositiveButtonResource(j, null);
      int k = 2131296335;
      String str14 = localPayActivity1.getString(k);
      BaseDialog localBaseDialog3 = localBaseDialog2.setTitle(str14);
      localBaseDialog3.show();
    }
    Iterator localIterator = paramBundle.keySet().iterator();
    while (localIterator.hasNext())
    {
      String str13 = (String)localIterator.next();
      new StringBuilder(String.valueOf(str13)).append("=").append(paramBundle.get(str13)).toString();
    }
    paramBundle.toString();
  }
}
