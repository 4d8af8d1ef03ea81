/*
 * Receives Amazon in-app purchasing SDK callbacks on behalf of PayActivity. A successful user-id
 * response stores the id and requests purchase updates. An item-data response copies store prices
 * into the activity's packs, drops unpriced packs and refreshes the list on the UI thread. A
 * successful purchase becomes a PendingPaymentConfimation passed to PayActivity.confirmPayment,
 * and failed item-data or user-id requests show a non-cancelable dialog whose button finishes the
 * activity.
 */
package com.dralatra.mobbles.shop;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.PurchasingObserver;
import com.amazon.inapp.purchasing.Receipt;
import com.dralatra.mobbles.core.PackMobbDolls;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.SecureInt;

import java.util.Iterator;
import java.util.Map;

final class AmazonPurchaseObserver extends PurchasingObserver
{
  final PayActivity activity;
  /**
   * Set only by a successful user-id response; a purchase confirmed before that carries a null
   * amazonUserId.
   */
  private String userId = null;
  
  AmazonPurchaseObserver(PayActivity paramPayActivity, Context paramContext)
  {
    super(paramContext);
    this.activity = paramPayActivity;
  }
  
  public final void onSdkAvailable(boolean paramBoolean)
  {
    // Stored in a static field of Shopv3Activity, so the flag is shared process-wide, not held per
    // observer.
    Shopv3Activity.sandboxMode = paramBoolean;
  }
  
  public final void onPurchaseUpdatesResponse(PurchaseUpdatesResponse paramPurchaseUpdatesResponse) {}
  
  public final void onPurchaseResponse(PurchaseResponse paramPurchaseResponse)
  {
    boolean bool = paramPurchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
    if (bool)
    {
      Receipt localReceipt = paramPurchaseResponse.getReceipt();
      localReceipt.getItemType();
      PendingPaymentConfimation localPendingPaymentConfimation = new PendingPaymentConfimation();
      localPendingPaymentConfimation.type = "amazon";
      String str2 = localReceipt.getPurchaseToken();
      localPendingPaymentConfimation.token = str2;
      String str3 = localReceipt.getSku();
      localPendingPaymentConfimation.sku = str3;
      // Coin amount and USD price come from activity.selectedPack rather than the receipt, so the
      // selection must be unchanged when this callback arrives.
      SecureInt localSecureInt = new SecureInt(this.activity.selectedPack.mMobbDollsValue);
      localPendingPaymentConfimation.mobbdolls = localSecureInt;
      localPendingPaymentConfimation.amazonUserId = this.userId;
      double d = this.activity.selectedPack.getPriceUSD();
      localPendingPaymentConfimation.priceUsd = d;
      PayActivity localPayActivity = this.activity;
      // The AmazonRefreshRunnable given to confirmPayment, when run, requests the transaction
      // confirmation for the selected pack.
      PayActivity.confirmPayment(localPayActivity, this.activity.handler, localPendingPaymentConfimation, new AmazonRefreshRunnable(this), null);
    }
  }
  
  public final void onItemDataResponse(ItemDataResponse paramItemDataResponse)
  {
    switch (paramItemDataResponse.getItemDataRequestStatus())
    {
    case FAILED:
    {
      String str4 = "ItemDataRequestStatus: FAILED " + paramItemDataResponse.toString();
      // Not cancelable, so the button that finishes the activity is the only way to close it; the
      // break still leads to the UI refresh at the end.
      new BaseDialog(this.activity, (byte) 0).setPositiveButtonResource(2131296321, new AmazonFailureDismissClick(this))
          .setCancelable(false).setTitle(this.activity.getString(2131296335)).show();
      break;
    }
    // There is no break here, so this case falls into SUCCESSFUL after walking the unavailable
    // SKUs.
    case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
    {
      Iterator localIterator = paramItemDataResponse.getUnavailableSkus().iterator();
      while (localIterator.hasNext())
      {
        String str5 = (String)localIterator.next();
        new StringBuilder("Unavailable SKU:").append(str5).toString();
      }
      // the available items are still processed below
    }
    case SUCCESSFUL:
    {
      Map localMap = paramItemDataResponse.getItemData();
      Iterator localIterator2 = localMap.keySet().iterator();
      while (localIterator2.hasNext())
      {
        String str6 = (String)localIterator2.next();
        Item localItem = (Item)localMap.get(str6);
        Object[] arrayOfObject = new Object[5];
        String str7 = localItem.getTitle();
        arrayOfObject[0] = str7;
        arrayOfObject[1] = localItem.getItemType();
        String str9 = localItem.getSku();
        arrayOfObject[2] = str9;
        String str10 = localItem.getPrice();
        arrayOfObject[3] = str10;
        String str11 = localItem.getDescription();
        arrayOfObject[4] = str11;
        String.format("Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n", arrayOfObject);
        Iterator localIterator3 = this.activity.packs.iterator();
        while (localIterator3.hasNext())
        {
          PackMobbDolls localPackMobbDolls = (PackMobbDolls)localIterator3.next();
          // A pack matches when "coins_" plus its mMobbDollsValue equals the SKU, e.g. a 500-doll
          // pack matches coins_500; a SKU matching no pack changes nothing.
          if (("coins_" + localPackMobbDolls.mMobbDollsValue).equals(localItem.getSku()))
          {
            // Every "$" is stripped before parsing, so "$5.00" becomes 5.0 and the description is
            // rebuilt as "$5.0"; any other currency text makes parseDouble throw
            // NumberFormatException.
            double d = Double.parseDouble(localItem.getPrice().replace("$", ""));
            String str12 = "$" + d;
            localPackMobbDolls.mDescription = str12;
            localPackMobbDolls.mPriceUSD = d;
          }
        }
      }
      // packs without a store price are not offered
      Iterator localIterator4 = this.activity.packs.iterator();
      while (localIterator4.hasNext())
      {
        PackMobbDolls localPackMobbDolls = (PackMobbDolls)localIterator4.next();
        boolean bool1 = TextUtils.isEmpty(localPackMobbDolls.mDescription);
        if (bool1)
        {
          // Removing through the iterator is what allows deleting from packs while walking it.
          localIterator4.remove();
          String str13 = "removing " + localPackMobbDolls.mName;
        }
      }
      break;
    }
    default:
      break;
    }
    // Runs for every status, FAILED and unknown ones included; runOnUiThread keeps the dialog and
    // adapter work on the UI thread whichever thread delivers the callback.
    this.activity.runOnUiThread(new AmazonItemsRefreshRunnable(this));
  }
  
  public final void onGetUserIdResponse(GetUserIdResponse paramGetUserIdResponse)
  {
    // The purchase-updates request starts at Offset.BEGINNING; its response goes to
    // onPurchaseUpdatesResponse, which does nothing with it.
    if (paramGetUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL)
    {
      String str = paramGetUserIdResponse.getUserId();
      this.userId = str;
      Offset localOffset = Offset.BEGINNING;
      PurchasingManager.initiatePurchaseUpdatesRequest(localOffset);
      return;
    }
    BaseDialog localBaseDialog1 = new BaseDialog(this.activity, (byte) 0);
    int i = 2131296321;
    PayActivity localPayActivity = this.activity;
    AmazonUserIdFailureDismissClick localAmazonUserIdFailureDismissClick = new AmazonUserIdFailureDismissClick(this);
    BaseDialog localBaseDialog2 = localBaseDialog1.setPositiveButtonResource(i, localAmazonUserIdFailureDismissClick);
    BaseDialog localBaseDialog3 = localBaseDialog2.setCancelable(false);
    int j = 2131296335;
    String str2 = localPayActivity.getString(j);
    BaseDialog localBaseDialog4 = localBaseDialog3.setTitle(str2);
    localBaseDialog4.show();
  }
}
