/*
 * Broadcast receiver for "fortumo" billing status intents. It reads the extras and, when
 * billing_status is 2, persists a PendingPaymentConfimation holding the credited amount and
 * product name through its save method. Every other status is left without effect beyond reading
 * the extras.
 */
package com.dralatra.mobbles.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatra.mobbles.util.SecureInt;

public class PaymentStatusReceiver extends BroadcastReceiver
{
  private static String tag = "inappfortumo";
  
  public void onReceive(Context context, Intent intent)
  {
    // getExtras returns null for an intent without extras, in which case the first getInt call
    // throws NullPointerException.
    Bundle localBundle = intent.getExtras();
    
    String str1 = tag;
    String str2 = "- billing_status:  " + localBundle.getInt("billing_status");
    String str3 = tag;
    String str4 = "- credit_amount:   " + localBundle.getString("credit_amount");
    String str5 = tag;
    String str6 = "- credit_name:     " + localBundle.getString("credit_name");
    String str7 = tag;
    String str8 = "- message_id:      " + localBundle.getString("message_id");
    String str9 = tag;
    String str10 = "- payment_code:    " + localBundle.getString("payment_code");
    String str11 = tag;
    String str12 = "- price_amount:    " + localBundle.getString("price_amount");
    String str13 = tag;
    String str14 = "- price_currency:  " + localBundle.getString("price_currency");
    String str15 = tag;
    String str16 = "- product_name:    " + localBundle.getString("product_name");
    String str17 = tag;
    String str18 = "- service_id:      " + localBundle.getString("service_id");
    String str19 = tag;
    String str20 = "- user_id:         " + localBundle.getString("user_id");
    // status 2: the payment was billed
    if (localBundle.getInt("billing_status") == 2)
    {
      // credit_amount is read as a string and parsed, e.g. "500" gives 500 dolls; a missing or
      // non-numeric value throws NumberFormatException and nothing is saved.
      int i = Integer.parseInt(intent.getStringExtra("credit_amount"));
      String str21 = localBundle.getString("product_name");
      PendingPaymentConfimation localPendingPaymentConfimation = new PendingPaymentConfimation();
      localPendingPaymentConfimation.type = "fortumo";
      localPendingPaymentConfimation.mobbdolls = new SecureInt(i);
      localPendingPaymentConfimation.token = str21;
      localPendingPaymentConfimation.save(context);
      String str22 = tag;
    }
  }
}
