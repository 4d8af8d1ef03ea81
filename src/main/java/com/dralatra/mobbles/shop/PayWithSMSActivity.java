/*
 * Runs a Fortumo SMS payment as soon as the activity starts, using live or test service keys
 * depending on debug mode and a random 31-character product name. Cancel finishes with result 12
 * and failure with result 10. A billed or pending success builds a "fortumo"
 * PendingPaymentConfimation, saves it and passes it to PayActivity.confirmPayment, while any other
 * status shows an error dialog.
 */
package com.dralatra.mobbles.shop;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.util.SecureInt;

import java.util.UUID;

import mp.MpUtils;
import mp.PaymentActivity;
import mp.PaymentRequest;
import mp.PaymentResponse;

public class PayWithSMSActivity
extends PaymentActivity
{
	private String productName;
	public static int lastResult=0;
	private Handler handler;
	
	String[] liveServiceKeys={
    		"YOUR_FORTUMO_SERVICE_ID",
    		"YOUR_FORTUMO_APP_SECRET"
    };
    
    String testServiceKeys[]={
    		"YOUR_FORTUMO_TEST_SERVICE_ID",
    		"YOUR_FORTUMO_TEST_APP_SECRET"
    };
	
	public PayWithSMSActivity()
	{
		handler = new Handler();
	}

	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		MpUtils.enablePaymentBroadcast(this, "com.dralatra.mobbles.PAYMENT_BROADCAST_PERMISSION");
		// A UUID string has 36 characters and this keeps the first 31. The same name returns as
		// the product name in onPaymentSuccess and becomes the confirmation token.
		this.productName = UUID.randomUUID().toString().substring(0, 31);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PaymentRequest.PaymentRequestBuilder localPaymentRequestBuilder = new PaymentRequest.PaymentRequestBuilder();
		
		if (!MobbleApplication.debugMode) {
			localPaymentRequestBuilder.setService(liveServiceKeys[0], liveServiceKeys[1]);
		}
		else {
			localPaymentRequestBuilder.setService(testServiceKeys[0], testServiceKeys[1]);
		}
		
		localPaymentRequestBuilder.setProductName(this.productName);
			
		localPaymentRequestBuilder.setDisplayString("MobbDollars");

		makePayment(localPaymentRequestBuilder.build());
		
		return;
	}

	// ---- FORTUMO CODE ---------------
	// Payment result callbacks
	@Override
	protected void onPaymentCanceled(PaymentResponse arg0) {
		super.onPaymentCanceled(arg0);
		this.setResult(12);
		finish();
	}

	@Override
	protected void onPaymentFailed(PaymentResponse arg0) {
		super.onPaymentFailed(arg0);
		this.setResult(10);
		finish();
	}

	@Override
	protected void onPaymentSuccess(PaymentResponse arg0) {
		super.onPaymentSuccess(arg0);
		
		// 2 = billed, 1 = pending
		if (arg0.getBillingStatus() == 2 || arg0.getBillingStatus() == 1)
		{
	       	 final PendingPaymentConfimation update = new PendingPaymentConfimation();
	       	 update.token = arg0.getProductName();
			update.mobbdolls = new SecureInt(Integer.parseInt(arg0.getCreditAmount()));
			update.type = "fortumo";
			
			// Price and currency are optional: a parse failure only logs and leaves them unset.
			try {
			update.price = Double.parseDouble(arg0.getPriceAmount());
				update.inAppCurrency = arg0.getPriceCurrency();
			} catch (Exception e){
		    e.printStackTrace();
			}

			// Saved here and again inside confirmPayment before its request is sent.
			update.save(this);
		
			PayActivity.confirmPayment(this, handler, update, new PaymentSuccessRunnable(this,update), new PaymentCancelRunnable(this));
		} else {
	         runOnUiThread(new ErrorDialogRunnable(this));
		}
	}
}
