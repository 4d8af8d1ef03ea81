/*
 * Shows a pay screen for Mobb Doll packs copied from the shop's current item list, binds Play's
 * billing service and, depending on the store build config, either shows payment buttons or goes
 * straight to a price list. showPaymentList records the chosen payment type in paymentType.
 * startPurchase later switches on that type to launch a Play, MOL, Amazon or Mobiroo purchase, and
 * it remembers the pack in selectedPack. Results come back through onActivityResult and the
 * listener classes. confirmPayment saves a PendingPaymentConfimation, shows a progress dialog that
 * cannot be cancelled and sends a server request built for the payment type. onResume refreshes
 * SponsorPay coins after the first resume and, for Amazon, requests user and item data.
 */
package com.dralatra.mobbles.shop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.vending.billing.IInAppBillingService;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PackMobbDolls;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.FadeInAnimation;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.SecureInt;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.ViewHelper;
import com.mol.payment.MOLPayment;
import com.mol.payment.PaymentListener;
import com.sponsorpay.SponsorPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * An activity that displays the Mobb Dolls packs available for purchase
 * and the payment methods to buy them.
 */
public class PayActivity extends MActivity {
	
	View listBackButton;
	ListView googleInappList;
	private ListView molList;
	LinearLayout noPaymentsLayout;
	ViewFlipper flipper;
	MessageDialog messageDialog;
	/**
	 * Set by startPurchase and startMolPinPayment; onActivityResult reads its doll value to credit
	 * a Play purchase, so it must be set before the buy intent returns.
	 */
	PackMobbDolls selectedPack;
	ArrayList<ShopItem> packs;
	boolean processing;
	/**
	 * Written only by showPaymentList; startPurchase switches on it to pick the payment flow.
	 */
	PaymentType paymentType;
	DollPackAdapter packAdapter;
	/**
	 * Built in startPurchase; onActivityResult compares the same 13-character slice of it with the
	 * developer payload that Play returns.
	 */
	String payload;
	
	Handler handler = new Handler();
	HashMap<String, String> sponsorPayRewards = new HashMap<String, String>();
	ServiceConnection billingConnection = new BillingServiceConnection(this);
	/**
	 * Keeps onResume from refreshing SponsorPay coins on the resume that directly follows
	 * onCreate; cleared at the end of every onResume.
	 */
	private boolean firstResume = true;
	IInAppBillingService billingService;
	/**
	 * Created only for the MOBIROO config; onActivityResult forwards results to it only when it is
	 * non-null.
	 */
	org.onepf.oms.j iabHelper;
	BaseDialog dialog;
	/**
	 * One listener instance shared by the MOL wallet payment in startPurchase and the PIN payment
	 * in startMolPinPayment.
	 */
	PaymentListener molPaymentListener = new MolPaymentListener(this);

	
	@Override
	public final String getActivityName() {
		return "payActivity";
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		notifyServiceEnabled=false;
		
		// a copy: the Amazon and OpenIAB price answers drop packs from this screen's list only, not
		// from the shop's
		packs = Shopv3Activity.currentItems == null ? null : new ArrayList<ShopItem>(Shopv3Activity.currentItems);
		
		// With no shop items there is nothing to sell, so the screen reports an error and closes
		// without binding billing or building any views.
		if (packs == null) {
			Toast.makeText(this, R.string.err_billing_service_internal,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// the service intent names Play's package: implicit service intents are refused from
			// Android 5 on
			bindService(
					new Intent(
							"com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
					billingConnection, Context.BIND_AUTO_CREATE);

			// The Samsung config needs no setup here. Mobiroo builds its helper from an options
			// object and registers BillingSetupListener on it, so purchases and activity results
			// in that config go through iabHelper.
			if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.SAMSUNG_STORE) {

			} else if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.MOBIROO) {
				// ======================================
				// MOBIROO - START
				// ======================================
				org.onepf.oms.s options = new org.onepf.oms.s();
				options.e = 1;
				iabHelper=new org.onepf.oms.j(this, options);
				
				iabHelper.a(new BillingSetupListener(this));
					// ======================================
					// MOBIROO - END
					// ======================================
			}

			// Must run before setContentView; Android throws if a window feature is requested
			// after content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.pay_activity);
			// A ColorDrawable with color 0 is fully transparent, so only the layout's own
			// backgrounds show.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));

			final TextView close = (TextView) findViewById(R.id.main_button_cancel);
			styleText(close);
			listBackButton = findViewById(R.id.shop_pay_list_back);
			listBackButton.setVisibility(View.GONE);
			flipper = (ViewFlipper) findViewById(R.id.shop_pay_flipper);
			noPaymentsLayout = (LinearLayout) findViewById(R.id.shop_pay_no_payments);
			googleInappList = (ListView) findViewById(R.id.shop_pay_list_google_inapp);
			molList = (ListView) findViewById(R.id.shop_pay_list_mol);

			// ----------------------------------
			// Setup buttons to launch different
			// types of payments.
			// ----------------------------------
			final LinearLayout shop_backButtonContainer = (LinearLayout) findViewById(R.id.shop_pay_buttons_container);
			final View shop_backButton = findViewById(R.id.shop_pay_button_back);
			final View shop_googleInappButton = findViewById(R.id.shop_pay_button_google_inapp);
			final View shop_smsButton = findViewById(R.id.shop_pay_button_sms);
			final View shop_samsungButton = findViewById(R.id.shop_pay_button_samsung);
			final View shop_moreOptionsButton = findViewById(R.id.shop_pay_button_more_payment);
			// Each store config decides which payment buttons are visible. Amazon and Mobiroo skip
			// the button page entirely: they fill the price list and flip to it, with the list
			// back button hidden because there is no earlier page to return to.
			if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.SAMSUNG_STORE) {
				shop_googleInappButton.setVisibility(View.GONE);
				shop_backButton.setVisibility(View.GONE);
			} else if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.MOL_STORE) {
				shop_googleInappButton.setVisibility(View.GONE);
				shop_backButton.setVisibility(View.VISIBLE);
				shop_samsungButton.setVisibility(View.GONE);
				shop_smsButton.setVisibility(View.VISIBLE);
				shop_moreOptionsButton.setVisibility(View.VISIBLE);
				
				// Removing and re-adding at index 0 makes the back button the first child of its
				// container in the MOL build.
				shop_backButtonContainer.removeView(shop_backButton);
				shop_backButtonContainer.addView(shop_backButton, 0);
			} else if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.GOOGLE_PLAY_STORE) {
				shop_googleInappButton.setVisibility(View.VISIBLE);
				shop_backButton.setVisibility(View.GONE);
				shop_samsungButton.setVisibility(View.GONE);
				shop_smsButton.setVisibility(View.VISIBLE);
				shop_moreOptionsButton.setVisibility(View.VISIBLE);
			} else if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.AMAZON_STORE) {
				// We don't have buttons to display, we directly show the price list instead.
				
				showPaymentList(packs, PaymentType.AMAZON);
				
				flipper.showNext();
				
				listBackButton.setVisibility(View.GONE);
				
				messageDialog = new MessageDialog(this);
				messageDialog.show();
			}
			else if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.MOBIROO) {
				showPaymentList(packs, PaymentType.MOBIROO);
				
				flipper.showNext();

				listBackButton.setVisibility(View.GONE);
			}

			findViewById(R.id.shop_pay_btn_container).setVisibility(View.GONE);

			// These are set after the Amazon and Mobiroo flips above, so only later flips use the
			// carousel animations.
			flipper.setInAnimation(this, R.anim.carousel_in);
			flipper.setOutAnimation(this, R.anim.carousel_out);

			MActivity.applyFont((TextView) findViewById(R.id.shop_pay_no_payment_txt_title), this);
			MActivity.applyFont((TextView) findViewById(R.id.shop_pay_txt_top), this);
			MActivity.applyFont((TextView) findViewById(R.id.shop_pay_txt_title), this);
			MActivity.applyFont((TextView) findViewById(R.id.shop_pay_text_buttons_title), this);
			MActivity.applyFont((TextView) findViewById(R.id.shop_pay_text_buttons_title2), this);

			listBackButton.setOnClickListener(new ShopPreviousClick(this));

			// ---- SPONSORPAY CODE ----
			// start SponsorPay integration
			try {
				// SponsorPay app credentials
				final String appId = MobbleApplication.debugMode ? "YOUR_SPONSORPAY_DEBUG_APP_ID"
						 : "YOUR_SPONSORPAY_APP_ID";
				// The player's uuid identifies the user to SponsorPay; the same uuid is sent as
				// the MOL customerId.
				final String userId = PlayerPrefs.uuid;
				final String securityToken = MobbleApplication.debugMode ? "YOUR_SPONSORPAY_DEBUG_SECURITY_TOKEN"
				: "YOUR_SPONSORPAY_SECURITY_TOKEN";
				SponsorPay.start(appId, userId, securityToken, this);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

			// ---- AMAZON CODE ----------------
			// The observer will monitor purchases
			PurchasingManager.registerObserver(new AmazonPurchaseObserver (this, this));
			
			// ---- GOOGLE INAPP BUTTON --
			shop_googleInappButton.setOnClickListener(new GoogleInappClick(this));

			// ---- SAMSUNG BUTTON -------
			shop_samsungButton.setOnClickListener(new SamsungPaymentClick(this));

			// -------------------------------
			// Back button
			// -------------------------------
			shop_backButton.setOnClickListener(new ShopBackClick(this));
			
			// ---- SMS BUTTON -----------
			shop_smsButton.setOnClickListener(new SmsPaymentClick(this));
			
			// ---- MORE PAYMENT OPTIONS ----
			final ImageView shop_moreOptionsIcon = (ImageView) findViewById(R.id.shop_pay_button_more_payment_icon);
			// The more-payments button appears only when getMoreOptions has entries. That method
			// always adds the SponsorPay offer wall, so the else branch is not reached with the
			// current list.
			final ArrayList<ShopAction> moreOptions = getMoreOptions();
			if (moreOptions.size() > 0)
			{
				shop_moreOptionsIcon.setVisibility(View.VISIBLE);
				shop_moreOptionsButton
						.setOnClickListener(new PaymentSelectClick(this));
			} else {
				shop_moreOptionsIcon.setVisibility(View.GONE);
				shop_moreOptionsButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Starts the purchase of the given pack with the currently selected payment type.
	 */
	static void startPurchase(PayActivity activity, PackMobbDolls dolls) {
		// Stored first so that the result paths, such as onActivityResult for Play, know which
		// pack was bought.
		activity.selectedPack = dolls;
		switch (activity.paymentType) {
		case GOOGLE_INAPP: {
			final String sku = dolls.getProductId();
			try {
				// Concatenates the current time in milliseconds and a random number of up to nine
				// digits. For example, "1234567890123" + "456" gives "1234567890123456", and
				// substring(2, 15) sends "3456789012345" to Play.
				activity.payload = String.valueOf(System.currentTimeMillis())
						+ Math.round(Math.random() * 9.99999999E08);
				// A version 3 buy request for a managed "inapp" item; only the 13-character
				// payload slice travels with it.
				final Bundle buyIntentBundle = activity.billingService.getBuyIntent(3,
						activity.getPackageName(), sku, "inapp",
						activity.payload.substring(2, 15));
				// Any non-zero response code leaves without a dialog and without launching a
				// purchase.
				if (buyIntentBundle.getInt("RESPONSE_CODE") != 0) {
					break;
				}
				final PendingIntent pendingIntent = (PendingIntent) buyIntentBundle
						.getParcelable("BUY_INTENT");
				// Request code 1001 routes the result to the Play branch of onActivityResult.
				activity.startIntentSenderForResult(
						pendingIntent.getIntentSender(), 1001,
						new Intent(), 0, 0, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case MOL: {
			final MOLPayment payment = new MOLPayment(activity, "YOUR_MOL_APPLICATION_CODE",
					"YOUR_MOL_SECRET_KEY");
			MOLPayment.setTestMode(MobbleApplication.debugMode);
			final Bundle bundle = new Bundle();
			bundle.putString("referenceId", UUID.randomUUID().toString());
			// The amount is sent in hundredths, so a pack priced 2.50 is sent as 250.
			bundle.putInt("amount", (int) (dolls.getPrice() * 100.0));
			bundle.putString("currencyCode", PackMobbDolls.getCurrencyCode());
			bundle.putString("description", dolls.mName);
			bundle.putString("customerId", PlayerPrefs.uuid);
			payment.walletPay(activity, bundle, activity.molPaymentListener);
			break;
		}
		case AMAZON:
			// The outcome arrives at the AmazonPurchaseObserver registered in onCreate, not
			// through onActivityResult.
			PurchasingManager.initiatePurchaseRequest(dolls.getProductId());
			break;
		case MOBIROO:
			// MobirooPurchaseListener receives the outcome; the helper also gets every activity
			// result forwarded from onActivityResult.
			activity.iabHelper.a(activity, dolls.getProductId(), 98392, new MobirooPurchaseListener(activity));
			break;
		// SAMSUNG, and any unset type, start nothing here.
		default:
			break;
		}
	}

	/**
	 * Shows the additional payment options as a list of buttons.
	 */
	static void showMoreOptions(PayActivity activity) {
		// Rebuilds the no-payments area as one button per option on each call. Clearing it first
		// keeps repeated taps from stacking duplicate buttons. It then flips to that page and
		// fades in the list back button.
		activity.noPaymentsLayout.setVisibility(View.VISIBLE);
		activity.googleInappList.setVisibility(View.GONE);
		activity.noPaymentsLayout.removeAllViews();
		for (ShopAction action : activity.getMoreOptions()) {
			final Button button = new Button(activity);
			button.setText(action.getLabel());
			button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			ViewHelper.setButtonBackground(activity, button, 3);
			button.setTextSize(14.0F);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 5;
			button.setLayoutParams(params);
			button.setCompoundDrawablesWithIntrinsicBounds(2130838002, 0, 0, 0);
			activity.noPaymentsLayout.addView(button);
			button.setOnClickListener(new PaymentMethodClick(activity, action));
		}
		activity.flipper.showNext();
		final FadeInAnimation fadeIn = new FadeInAnimation(400L);
		activity.listBackButton.startAnimation(fadeIn);
		activity.listBackButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the MOLPoints payment choices (wallet or card).
	 */
	static void showMolOptions(PayActivity activity) {
		// Replaces the no-payments area with two fixed buttons: the wallet button leads to
		// MolPaymentClick and the card button to PayActivityActionClick. It then flips forward and
		// shows the list back button.
		activity.noPaymentsLayout.setVisibility(View.VISIBLE);
		activity.googleInappList.setVisibility(View.GONE);
		activity.noPaymentsLayout.removeAllViews();
		final Button walletButton = new Button(activity);
		walletButton.setTextSize(17.0F);
		walletButton.setText("Pay by MOLPoints");
		walletButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		ViewHelper.setButtonBackground(activity, walletButton, 4);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 5;
		walletButton.setLayoutParams(params);
		walletButton.setCompoundDrawablePadding(4);
		walletButton.setCompoundDrawablesWithIntrinsicBounds(2130837982, 0, 2130838008, 0);
		activity.noPaymentsLayout.addView(walletButton);
		walletButton.setOnClickListener(new MolPaymentClick(activity));
		final Button cardButton = new Button(activity);
		cardButton.setTextSize(17.0F);
		cardButton.setText("Redeem\nMOLPoints Card");
		cardButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		ViewHelper.setButtonBackground(activity, cardButton, 4);
		new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).bottomMargin = 5;
		cardButton.setLayoutParams(params);
		cardButton.setCompoundDrawablesWithIntrinsicBounds(2130837983, 0, 2130838008, 0);
		activity.noPaymentsLayout.addView(cardButton);
		cardButton.setOnClickListener(new PayActivityActionClick(activity));
		activity.flipper.showNext();
		final FadeInAnimation fadeIn = new FadeInAnimation(400L);
		activity.listBackButton.startAnimation(fadeIn);
		activity.listBackButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts a MOLPoints card (PIN) payment.
	 */
	static void startMolPinPayment(PayActivity activity) {
		// The pack carries the shop's last pack id and a doll value of -1 instead of a known
		// amount. Unlike walletPay, the PIN bundle has no amount, currency or description.
		final PackMobbDolls dolls = new PackMobbDolls();
		dolls.mId = Shopv3Activity.lastDollsPackId;
		dolls.mMobbDollsValue = -1;
		activity.selectedPack = dolls;
		final MOLPayment payment = new MOLPayment(activity, "YOUR_MOL_APPLICATION_CODE",
				"YOUR_MOL_SECRET_KEY");
		MOLPayment.setTestMode(MobbleApplication.DEBUG);
		final Bundle bundle = new Bundle();
		bundle.putString("referenceId", UUID.randomUUID().toString());
		bundle.putString("customerId", PlayerPrefs.uuid);
		payment.pinPay(activity, bundle, activity.molPaymentListener);
	}

	// Entry points for the shop listeners and callbacks of this package.
	static void openPaymentList(PayActivity activity, ArrayList<ShopItem> list, PaymentType type) {
		activity.showPaymentList(list, type);
	}

	static void requestTransactionConfirmation(PayActivity activity, PackMobbDolls dollPack, String message) {
		activity.confirmTransaction(dollPack, message);
	}


	/**
	 * Builds a new list on each call; onCreate and showMoreOptions both call it, so they see the
	 * same single offer-wall action.
	 */
	final ArrayList<ShopAction> getMoreOptions() {
		final ArrayList<ShopAction> actions = new ArrayList<ShopAction>();

		String titleProvided = getString(2131296540) + " - ";
		
		// =========================
		// SPONSORPAY CODE
		// ======================================
		actions.add(new ShopAction(getString(R.string.offerwall_free_moneyevents, "Sponsorpay"), new OfferWallLauncher(this)));

		return actions;
	}

	/**
	 * MOL packs go into molList and every other type into googleInappList, which also hides the
	 * no-payments area. Each call records the type that startPurchase will switch on and replaces
	 * the previous adapter and dialog.
	 */
	private void showPaymentList(ArrayList<ShopItem> list,
			PaymentType paymentType) {
		final ListView listToShow;
		if (paymentType != PaymentType.MOL) {
			googleInappList.setVisibility(View.VISIBLE);
			listToShow = googleInappList;

			// We empty the google inApp warning if it exists
			noPaymentsLayout.setVisibility(View.GONE);
		} else {
			molList.setVisibility(View.VISIBLE);
			listToShow = molList;
		}

		final FadeInAnimation fadeIn = new FadeInAnimation(400L);
		listBackButton.startAnimation(fadeIn);
		listBackButton.setVisibility(View.VISIBLE);
		this.paymentType = paymentType;
		dialog = new BaseDialog(this, (byte) 0);
		dialog.setBackgroundRes(R.drawable.shop_background_texture);
		packAdapter = new DollPackAdapter(this, this, list, appComponent, this.paymentType);
		listToShow.setScrollbarFadingEnabled(false);
		listToShow.setAdapter(packAdapter);
	}

	private void confirmTransaction(PackMobbDolls dollPack, String message) {
		// Only packs with a positive doll value get the count line. A value of 500 appends a
		// newline, "500 " and the gold label, while 0 or -1 leaves the message as given.
		if (dollPack.mMobbDollsValue > 0) {
			message += "\n" + dollPack.mMobbDollsValue + " "
					+ getString(R.string.gold_mobb_dolls_);
		}

		// The message is shown through ItemsLoadCallback only after the pack's view has been
		// bound.
		dollPack.bindView(
				this,
				appComponent,
				new ItemsLoadCallback(this,dollPack,message));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The connection is bound only when packs existed. Unbinding a connection that was never
		// bound throws IllegalArgumentException, which this catch absorbs.
		if (billingConnection != null) {
			try {
				unbindService(billingConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Retrieves price information for the product with the given sku.
	 * 
	 * @param sku item sku
	 * @return price if found, empty string otherwise
	 */
	private String fetchPrice(String sku) {

		ArrayList<String> skuList = new ArrayList<String>();
		skuList.add(sku);

		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

		try {
			// Asks Play about this one SKU and scans the returned JSON details for a matching
			// productId. A non-zero response code, no match or any exception falls through to the
			// empty string.
			Bundle skuDetails = billingService.getSkuDetails(
					3, this.getPackageName(), "inapp", querySkus);

			final int response_code = skuDetails.getInt("RESPONSE_CODE");
			if (response_code == 0) {
				final ArrayList<String> skuDetailsJson = skuDetails
						.getStringArrayList("DETAILS_LIST");

				for (String thisResponse : skuDetailsJson) {
					final JSONObject object = new JSONObject(thisResponse);
					final String thisSku = object.getString("productId");
					if (thisSku.equals(sku)) {
						final String price = object.getString("price");
						return price;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * SAMSUNG has no branch in startPurchase, so choosing it launches nothing.
	 */
	enum PaymentType {
		GOOGLE_INAPP, MOL, SAMSUNG, AMAZON, MOBIROO
	}
	
	

	
	 /**
	  * Saves the pending confirmation before any network call, so the record exists even if the
	  * request never completes. The type string selects the server request (inapp, fortumo,
	  * amazon, mol or mobiroo), and each request passes the doll count read from the SecureInt.
	  */
	 public static void confirmPayment(Activity returnActivity, Handler handlerInstance, PendingPaymentConfimation update, Runnable success, Runnable error)
		{
			update.save(returnActivity);

			final MessageDialog alert = new MessageDialog(returnActivity);
			alert.setTitleResource(R.string.alert_purchase_in_progress);
			alert.setCancelable(false);
			alert.show();
			
			JsonRequest request=null;
			if (update.type.equals("inapp")) {
				request = ServerUrls.inAppPurchaseRequest(update.mobbdolls.getValue(), update.sku, update.price, update.token);
			}
			
			else if (update.type.equals("fortumo")) {
				request = ServerUrls.fortumoPurchaseRequest(update.mobbdolls.getValue(), update.token);
			}
			
			else if (update.type.equals("amazon")) {
				request = ServerUrls.amazonPurchaseRequest(update.token, update.mobbdolls.getValue(), update.priceUsd, update.amazonUserId);
			}
			
			else if (update.type.equals("mol")) {
				request = ServerUrls.molPurchaseRequest(update.mobbdolls.getValue(), update.token);
			}
			
			else if (update.type.equals("mobiroo")) {
				request = ServerUrls.mobirooPurchaseRequest(update.mobbdolls.getValue(), update.priceUsd, update.token);
			}

			request.handler = handlerInstance;
			// PaymentResultCallback gets the open alert, the saved update and both runnables;
			// error may be null, as it is on the Play path.
			request.listener =new PaymentResultCallback(alert,returnActivity,update,success,handlerInstance,error);
			request.setMethod(1);
			request.execute();
		}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (iabHelper!=null) {
			// Forwarded first and for every request code, before the Play and offer-wall branches
			// below.
			iabHelper.a(requestCode, resultCode, data);
		}
		
		if (requestCode == 1001) {
			if (data != null) {
				int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
				final String purchaseData = data
						.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature = data
						.getStringExtra("INAPP_DATA_SIGNATURE");
				if (resultCode == RESULT_OK) {
					try {

						final JSONObject json = new JSONObject(purchaseData);
						final String sku = json.getString("productId");
						final String pl = json.getString("developerPayload");
						final String token = json.getString("purchaseToken");
						
						// Compares the stored slice with the payload Play echoed back. A mismatch
						// shows the internal-error dialog instead of crediting dolls, and it does
						// so after the consume call below has already run.
						final boolean match = payload.substring(2, 15).equals(pl);
						
						// The price comes from a second query to Play made after the purchase, and
						// parsePrice turns the formatted string into a number for the server.
						final String mPriceAsString = fetchPrice(sku);
						final Double mPriceAsFloat = Shopv3Activity.parsePrice(mPriceAsString);
						
						// Consuming the token lets the same managed SKU be bought again.
						billingService.consumePurchase(3,
								getPackageName(), token);
					
						if (match) {
					final PendingPaymentConfimation update = new PendingPaymentConfimation();
					update.mobbdolls = new SecureInt(selectedPack.mMobbDollsValue);
					update.token = token;
					if (sku.equals("android.test.purchased")) {
						// The static test SKU is given a random numeric suffix of up to six
						// digits, so each test token differs.
						update.token+= "-"+(int) (Math.random()*999999);
					}
					update.type = "inapp";
					update.sku = sku;
					update.price = mPriceAsFloat;
					PayActivity.confirmPayment(this, handler, update, new PayRefreshRunnable(this), null);
					}
						else {
							new BaseDialog(this, (byte) 0)
							.setTitleResource(R.string.err_billing_service_internal)
							.setPositiveButtonResource(
									R.string.label_close, null).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		if (requestCode==1892)
		{
			// The offer-wall result carries its doll count in the "mobbdolls" extra. A missing
			// extra gives 0, so the confirmation shows without a count line.
			if (resultCode==11) {
				final int amount = data.getIntExtra("mobbdolls", 0);
				final PackMobbDolls dolls= new PackMobbDolls();
				dolls.mMobbDollsValue=amount;
				
				confirmTransaction(dolls, getString(R.string.dialog_msg_tokens_win_from_offerwall));
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Skipped on the first resume, so coins are refreshed only when the user comes back, for
		// example from the offer wall.
		if (!firstResume) {
			// Refresh SponsorPay currency (if earned coins)
			new JsonRequest(new SponsorPayRefundHandler(this))
					.load(ServerUrls.getCoinsUrl());
		}
		
		// On every resume the Amazon build asks for the user id and for item data on every pack's
		// product id. Each ShopItem here is cast to PackMobbDolls.
		if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.AMAZON_STORE) {
				PurchasingManager.initiateGetUserIdRequest();
				
			final Set<String> productIds=new HashSet<String>();
	          
	        for (ShopItem pack : packs) {
	            productIds.add(((PackMobbDolls)pack).getProductId());
	        }
	        
	        
	        PurchasingManager.initiateItemDataRequest( productIds );
		} else if (MobbleApplication.apkConfig == MobbleApplication.ApkConfig.MOBIROO) {

		}
		
		firstResume = false;
	}

}
