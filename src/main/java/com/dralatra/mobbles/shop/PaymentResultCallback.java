/*
 * Handles the server's reply to a payment confirmation and decides what the user sees next. A
 * reply without "success" offers only a retry, which posts the request again through the handler;
 * success 1 clears the stored pending payment, sets the wallet from the returned balance, logs the
 * purchase and runs onSuccess; any other value offers a retry or a dismiss that clears the payment
 * and runs onFailure. The activity, handler, confirmation and both actions are passed unchanged to
 * each listener, so a retry repeats the same confirmation.
 */
package com.dralatra.mobbles.shop;

import android.app.Activity;
import android.os.Handler;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class PaymentResultCallback implements JsonCallback {
	/* Member Variables */
	private final MessageDialog progressDialog;
	private final Activity activity;
	private final PendingPaymentConfimation confirmation;
	private final Runnable onSuccess;
	private final Runnable onFailure;
	private final Handler handler;

	/* Constructor(s) */
	/**
	 * Callback when a payment confirmation request has returned.
	 */
	PaymentResultCallback(final MessageDialog progressDialog, final Activity activity,
			final PendingPaymentConfimation confirmation, final Runnable onSuccess,
			final Handler handler, final Runnable onFailure) {
		this.progressDialog = progressDialog;
		this.activity = activity;
		this.confirmation = confirmation;
		this.onSuccess = onSuccess;
		this.handler = handler;
		this.onFailure = onFailure;
	}

	@Override
	public final void onResult(final JSONObject json) {
		// Closed before any branch, so no path leaves the progress dialog on screen.
		progressDialog.dismiss();
		if (!json.has("success")) {
			// Not cancelable and with only a retry button, so the user can leave this dialog only
			// by retrying.
			new BaseDialog(activity).setTitle(activity.getString(R.string.dialog_payment_couldnt_confirm))
					.setPositiveButton(activity.getString(R.string.dialog_payment_retry), 
							new RetryPaymentClickListener(this, handler, activity, confirmation, onSuccess, onFailure))
					.setCancelable(false).show();
		} else if (json.optInt("success") == 1) { // success
			// Cleared before the data is parsed, so a malformed reply still does not leave the
			// payment pending; onSuccess runs even if parsing throws.
			PendingPaymentConfimation.clear(activity);
			try {
				// The server's mobbdolls value replaces the wallet balance rather than adding to
				// it.
				int ret = json.getJSONObject("data").getInt("mobbdolls");
				Wallet.getInstance().setCoins(ret);
				// optDouble yields NaN when netRevenue is missing, and that NaN is what gets
				// logged.
				final float revenue = (float) json.getJSONObject("data").optDouble("netRevenue");
				final String surveyCode = confirmation.type;
				// Joins the confirmation type and the string form of the mobbdolls object with an
				// underscore.
				final String purchaseID = confirmation.type + "_" + confirmation.mobbdolls;
				Analytics.logPurchase(surveyCode, purchaseID, revenue);
			} catch (Exception e) {
				e.printStackTrace();
			}
			onSuccess.run();
		} else { // failure to confirm
			new BaseDialog(activity).setTitle(activity.getString(R.string.dialog_payment_couldnt_confirm_with, activity.getString(R.string.app_name)))
					.setPositiveButton(activity.getString(R.string.dialog_payment_retry), 
							new PayAgainClickListener(this, activity, handler, confirmation, onSuccess, onFailure))
					.setNegativeButtonResource(R.string.dialog_payment_dismiss, 
							new DismissPaymentClickListener(this, activity, onFailure)).show();
		}
	}
}
