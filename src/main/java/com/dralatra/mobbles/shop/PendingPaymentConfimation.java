/*
 * Serializable record of a payment awaiting confirmation, filled by each provider path. save and
 * load go through ObjectStore under one fixed file name, and clear deletes that file with
 * Context.deleteFile.
 */
package com.dralatra.mobbles.shop;

import android.content.Context;

import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.SecureInt;

import java.io.Serializable;

public class PendingPaymentConfimation
  implements Serializable
{
  private static transient String fileName = "pendingpayment";
  private static final long serialVersionUID = 1289L;
  String amazonUserId;
  String inAppCurrency;
  SecureInt mobbdolls;
  double price;
  double priceUsd;
  String sku;
  String token;
  String type;
  
  public final void save(Context paramContext)
  {
    String str = fileName;
    ObjectStore.write(paramContext, this, str);
  }
  
  public static void clear(Context paramContext)
  {
    String str = fileName;
    paramContext.deleteFile(str);
  }
  
  public static PendingPaymentConfimation load(Context paramContext)
  {
    String str = fileName;
    return (PendingPaymentConfimation)ObjectStore.read(paramContext, str);
  }
}
