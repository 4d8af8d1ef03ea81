/*
 * JSON callback that credits currency found under data.currencyRefund. It adds mobdolls to the
 * Wallet and asks PayActivity to confirm the transaction with a formatted message. It then logs
 * the purchase with its netRevenue to Analytics.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.core.PackMobbDolls;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class SponsorPayRefundHandler
  implements JsonCallback
{
  final PayActivity activity;
  
  SponsorPayRefundHandler(PayActivity paramPayActivity)
  {
    this.activity = paramPayActivity;
  }
  
  public final void onResult(JSONObject paramJSONObject)
  {
    boolean bool1 = paramJSONObject.has("data");
    if (!bool1) {
      // A response without data, or data without currencyRefund, leaves the wallet and analytics
      // untouched.
      return;
    }
    JSONObject localJSONObject1 = paramJSONObject.optJSONObject("data");
    boolean bool2 = localJSONObject1.has("currencyRefund");
    if (bool2)
    {
      JSONObject localJSONObject2 = localJSONObject1.optJSONObject("currencyRefund");
      int i = localJSONObject2.optInt("mobdolls");
      // Zero or missing mobdolls, which optInt reports as 0, skips the credit but not the
      // analytics log below.
      if (i != 0)
      {
        PackMobbDolls localPackMobbDolls = new PackMobbDolls();
        localPackMobbDolls.mMobbDollsValue = i;
        int j = localPackMobbDolls.mMobbDollsValue;
        Wallet.getInstance().addCoins(j);
        PayActivity localPayActivity = this.activity;
        Object[] arrayOfObject = new Object[1];
        Integer localInteger = Integer.valueOf(i);
        arrayOfObject[0] = localInteger;
        String str1 = localPayActivity.getString(2131296541, arrayOfObject);
        PayActivity.requestTransactionConfirmation(localPayActivity, localPackMobbDolls, str1);
      }
      // netRevenue defaults to 0.0 and is narrowed to float; the purchase is named "sponsorpay_"
      // plus the amount, e.g. sponsorpay_150, or sponsorpay_0 when nothing was credited.
      float f = (float)localJSONObject2.optDouble("netRevenue", 0.0D);
      String str3 = new StringBuilder("sponsorpay").append("_").append(i).toString();
      Analytics.logPurchase("sponsorpay", str3, f);
    }
  }
}
