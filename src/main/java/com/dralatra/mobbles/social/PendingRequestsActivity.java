/*
 * Shows the friend, trade and fight requests held in the app-wide MobbleApplication.socialNews as
 * three sections, each filled by inflating rows into a LinearLayout. onCreate sets up the views
 * and calls loadData, which fires a social-activity JsonRequest with a NewsResponseCallback.
 * refreshRequests rebuilds every section from socialNews and closes the screen when nothing is
 * pending. While resumed, the activity sits in socialNews.mListeners, and onSocialUpdate only
 * flags the news for refresh. Static helpers take the activity as a parameter and drive the
 * loading dialog, the transfer screen, trade sending, reloads and egg suggestions.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.catching.EggSuggestionDialog;
import com.dralatra.mobbles.catching.FoodDialog;
import com.dralatra.mobbles.catching.RecentEgg;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.fight.FightRequest;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.LogDatabase;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.ViewHelper;

import java.util.ArrayList;

/**
 * List various pending requests from friends.
 * 
 *
 */
public class PendingRequestsActivity extends MActivity implements SocialUpdateListener {
	
    /**
     * Checked in onResume: when it is non-null, its food choice is updated each time the activity
     * returns to the front.
     */
    FoodDialog eggTask = null;
    /**
     * Non-cancelable progress dialog shared by loadData and processTransaction; its message is
     * reset to the loading text before each show.
     */
    MessageDialog loadingDialog;
    
    Typeface typeface;
    
	private TextView requestCountText;
	
    private ArrayList<String> friendRequests;
    /**
     * Cleared and refilled in place, never reassigned, because tradeRequestAdapter is built once
     * in onCreate around this exact list.
     */
    ArrayList<TradeTransactionRequest> tradeRequests;
    private ArrayList<FightRequest> fightRequests;
      
    private TradeRequestAdapter tradeRequestAdapter;
    private FriendRequestAdapter friendRequestAdapter;
    private FightRequestAdapter fightRequestAdapter;

    /*
					 * Views definition
					 */
    private View friendRequestsSection;
    private View tradeRequestsSection;
    private View fightRequestsSection;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pending_requests_layout);	
		
        typeface = getCoasterTypeface();
        
        loadingDialog = new MessageDialog(this);
        loadingDialog.setCancelable(false);
		
		
        //request counter text
        requestCountText = (TextView) findViewById(R.id.pendingRequestCount);
        requestCountText.setTypeface(typeface);
       	requestCountText.setVisibility(View.INVISIBLE);
		
		loadingDialog.setMessageText(getString(R.string.loading_loading));
		
        appComponent = ((MobbleApplication)getApplication()).getAppComponent();
		
        friendRequests = new ArrayList<String>();
        tradeRequests = new ArrayList<TradeTransactionRequest>();
        fightRequests = new ArrayList<FightRequest>();
		
        //container
        tradeRequestsSection = findViewById(R.id.tradeRequestsSection);
        friendRequestsSection = findViewById(R.id.pendingRequestsSection);    
        fightRequestsSection = findViewById(R.id.fightRequestsSection);
              
        tradeRequestAdapter = new TradeRequestAdapter(this, this, 
        		tradeRequests, appComponent);
        
        //requests content, to be added when populating activity
        
        
        //init visiblity
        tradeRequestsSection.setVisibility(View.GONE);
        // Every section starts hidden; refreshRequests shows only the sections that have entries.
        friendRequestsSection.setVisibility(View.GONE);
        fightRequestsSection.setVisibility(View.GONE);
        
		TextView requestLabel = (TextView) findViewById(R.id.requestSectionLabel);
		TextView friendRequestLabel = (TextView) findViewById(R.id.friendRequestSectionLabel);
		TextView fightRequestLabel = (TextView) findViewById(R.id.fightRequestSectionLabel);
		
        requestLabel.setTypeface(typeface);
        friendRequestLabel.setTypeface(typeface);
        fightRequestLabel.setTypeface(typeface);
        
        ViewHelper.fitTextSize(friendRequestLabel,33);
        ViewHelper.fitTextSize(requestLabel,33);
		
               
        loadData(true);
		
        
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);	
		// Any result triggers a full rebuild from socialNews, including a cancelled
		// TransferActivity started by openTransfer with request code 1.
		refreshRequests();
	}
	
	/**
	 * Refresh the requests screen and check if we should finish.
	 */
	public final void refreshRequests() {

		SocialNews socialNew = MobbleApplication.socialNews;
		// Without socialNews nothing can be shown, so the general error toast appears and the
		// screen closes.
		if(socialNew==null) {
			Log.w("M","SocialNew==null");	
	        Toast.makeText(this, 
					getString(R.string.general_error), 
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}		
		// Its order matches mTradeTransactionRequestsForMe, so index i in the loop below addresses
		// the same request in the adapter's list and in socialNews.
		tradeRequests.clear();
		int totalRequest = 0;
		if(socialNew.mTradeTransactionRequestsForMe!=null){	
			for(TradeTransactionRequest t :socialNew.mTradeTransactionRequestsForMe){			
				tradeRequests.add(t);
			}		 
		}
		
		// The friend and fight lists are read here without null checks, so socialNews must hold
		// non-null lists for both.
		friendRequests = new ArrayList<String>();
		friendRequests.addAll(socialNew.mFriendRequests);
						
		fightRequests = new ArrayList<FightRequest>();
		for(FightRequest f : socialNew.mFightRequests){
			fightRequests.add(f);			
		}	
					
		// With nothing pending, the screen closes itself. If it was opened from a push
		// notification (the extra set by PushIntentReceiver), the friends screen is started
		// instead.
		if(tradeRequests.size()==0
				&& friendRequests.size()==0
				&& fightRequests.size()==0){
			//no more requests, exit
			finish();
			if(getIntent().hasExtra("flag_comes_from_notif") &&
					getIntent().getBooleanExtra("flag_comes_from_notif", false)){
				Intent i = new Intent(this,FriendsActivity.class);
								
				this.startActivity(i);
			}
			return;
		}else{
			// The count picks the singular or plural format; for example, 2 friend requests, 1
			// trade and 0 fights give 3 and the plural string. Trades count whatever their status,
			// including statuses that get no row below.
			totalRequest = socialNew.mFriendRequests.size()
					+socialNew.mTradeTransactionRequestsForMe.size();
			totalRequest +=fightRequests.size();
			requestCountText.setText(String.format((totalRequest>1)?getString(R.string.pending_requests_count):getString(R.string.pending_request_count),totalRequest));
			requestCountText.setVisibility(View.VISIBLE);
		}
		
		if(socialNew.mTradeTransactionRequestsForMe.size()>0){
			tradeRequestsSection.setVisibility(View.VISIBLE);			
	              
			LinearLayout tradeRequestsList = (LinearLayout)
					findViewById(R.id.tradeRequestsList);
	        // Rows are cleared first so that repeated refreshes do not stack duplicate rows.
	        tradeRequestsList.removeAllViews();
	        
	        for (int i = 0; i < socialNew.mTradeTransactionRequestsForMe.size(); i++) {
	        	int status = socialNew.mTradeTransactionRequestsForMe.get(i).mStatus;
	        	// Statuses 1 and 3 get the adapter's row, status 4 gets the inline completed row
	        	// built below, and any other status adds no row.
	        	if(status==1 
	        			|| status==3){
	        		tradeRequestsList.addView(tradeRequestAdapter.getView(i, null, null));
	        	}
	        	//completed
	        	if(status==4) {
	        		// The completed-trade row shows the friend's mobble, the sender name and a
	        		// TradeAcceptClickListener button, unless the kind-id check further down
	        		// overrides them.
	        		final TradeTransactionRequest req = socialNew.mTradeTransactionRequestsForMe.get(i);
					View selRow = LayoutInflater.from(this).inflate(
							R.layout.successfull_trade_item, null);
					ImageView mobbleImage = (ImageView) selRow.findViewById(R.id.tadeItemImage);
					ImageView extraImage = (ImageView) selRow.findViewById(R.id.favoriteIcon);
					TextView textView = (TextView) selRow.findViewById(R.id.tradeItemNameTxt);
					Button gotoButt = (Button) selRow.findViewById(R.id.gotoButton);
					TextView srcMobbleName = (TextView) selRow.findViewById(R.id.srcMobbleName);
									
					ImageLoader.loadImage(mobbleImage, null, AssetUrls.spriteUrlNoSet(
							9, req.friendMobbleKindId),
							Mobble.buildPosingKey(req.friendMobbleKindId,9,0,0), appComponent);
					
					textView.setText(String.format(getString(R.string.xchange_trade_completed_toyou),req.friendMobbleName.toUpperCase() ));
					
					gotoButt.setOnClickListener(new TradeAcceptClickListener(this, req));
					
					srcMobbleName.setText(String.format(getString(R.string.xchange_trade_completed_fromuser), req.usernameFriend)); 
					
					textView.setTypeface(typeface);
					gotoButt.setTypeface(typeface);
					srcMobbleName.setTypeface(typeface);
						

					// For a friendMobbleKindId of -1, the row is repurposed. It shows the player's
					// own mobble bitmap, looked up by posing key, and hides the name text and
					// favorite icon. The button switches to start_trade with TradeClickListener2,
					// replacing the listener set above.
					if(req.friendMobbleKindId==-1){
						mobbleImage.setImageBitmap(
								appComponent.getBitmap(
										Mobble.buildPosingKey(req.mMyMobbleKindId,9,0,0)));
						
						

						srcMobbleName.setText(getString(R.string.mobble_sent_trade_completed, req.usernameFriend)); 
						
						textView.setVisibility(View.GONE);
						gotoButt.setText(R.string.start_trade);
						extraImage.setVisibility(View.GONE);
						
						gotoButt.setOnClickListener(new TradeClickListener2(this, req));
					}					

					tradeRequestsList.addView(selRow);	    	        		
	        	}
	        }
		}else{
			tradeRequestsSection.setVisibility(View.GONE);
		}
		
		//friend request
		if(socialNew.mFriendRequests.size()>0){
	        friendRequestsSection.setVisibility(View.VISIBLE);
			
	        // The copy made earlier is dropped, and the newly built adapter reads the live
	        // socialNews list instead.
	        friendRequests = socialNew.mFriendRequests;
			friendRequestAdapter = new FriendRequestAdapter(this, this, 
	        		friendRequests, appComponent);
			//friend requests
	        LinearLayout friendRequestsList = (LinearLayout)
					findViewById(R.id.pendingRequestsList);
	        friendRequestsList.removeAllViews();
			// Rows come from calling the adapter's getView directly, with no recycled view and no
			// parent, so each refresh inflates fresh rows into a plain LinearLayout.
			for (int i = 0; i < friendRequests.size(); i++) {
				friendRequestsList.addView(friendRequestAdapter.getView(i, null, null));
			}	
		}else{
			friendRequestsSection.setVisibility(View.GONE);
		}
		
		//fight requests
		if(socialNew.mFightRequests.size()>0){
	        //show section
			fightRequestsSection.setVisibility(View.VISIBLE);
			
	        // As with friends, a new adapter is built on every refresh around the live socialNews
	        // fight list.
	        fightRequests = socialNew.mFightRequests;
	        fightRequestAdapter = new FightRequestAdapter(this, this, 
		        fightRequests, appComponent);
			//fill list
	        LinearLayout fightRequestsList = (LinearLayout)
					findViewById(R.id.fightRequestsList);
	        fightRequestsList.removeAllViews();
			for (int i = 0; i < fightRequests.size(); i++) {				
				fightRequestsList.addView(fightRequestAdapter.getView(i, null, null));
			}
		}else{
			fightRequestsSection.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * Shows the error message; the given id is not used.
	 */
	static void showErrorMessage(PendingRequestsActivity activity, int messageId) {
		activity.showMessage(2131296636);
	}
	
	/**
	 * Reloads the requests, always with the progress dialog.
	 */
	static void reloadRequests(PendingRequestsActivity activity, boolean showProgressDialog) {
		activity.loadData(true);
	}
		
	/**
	 * Load the pending requests.
	 * 
	 * @param showProgressDialog
	 *            Whether or not to show progress dialog initially
	 */
	private void loadData(boolean showProgressDialog) {

		// The start time is captured before the request fires and is handed to
		// NewsResponseCallback together with the activity.
		final long startTime = System.currentTimeMillis();
		if (showProgressDialog) {
			loadingDialog.show();
		}

		// When showProgressDialog is false the dialog stays hidden, but its cancel listener and
		// text are still reset for later shows.
		loadingDialog.setOnCancelListener(new PendingRequestsCancelListener(this));
		loadingDialog.setMessageText(getString(R.string.loading_loading));

		JsonRequest socialRequests = SocialRequests.getSocialActivity(this,
				new NewsResponseCallback(this, startTime));
		socialRequests.execute();
	}
	
	@Override
  	public final void onSocialUpdate() {
  		// Only marks the shared news as stale and does not redraw this screen; it does nothing
  		// while socialNews is null.
  		if(MobbleApplication.socialNews!=null) MobbleApplication.socialNews.mNeedsRefresh = true;  		
    }
  	
	/**
	 * Add listener
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// With no news yet, a fresh load starts and the activity is not registered as a listener
		// this time. Otherwise it joins socialNews.mListeners, and onPause removes it again.
		if (MobbleApplication.socialNews == null) {
			loadData(true);
		} else {
			MobbleApplication.socialNews.mListeners.add(this);
		}
		if(eggTask != null) {
			eggTask.updateFoodChoice();
		}
	}

	/**
	 * Remove listener when pause
	 */
	@Override
	protected void onPause() {		
		super.onPause();
		if(MobbleApplication.socialNews!=null){
			MobbleApplication.socialNews.mListeners.remove(this);
		}
	}

	/**
	 * Opens the transfer screen for an accepted mobble.
	 */
	static void openTransfer(PendingRequestsActivity activity, TradeTransactionRequest request, String jsonMobble) {
		// The transaction id is logged before launching; request code 1 brings the result back to
		// onActivityResult, which rebuilds the lists.
		LogDatabase.addLog(activity, "AcceptMobble transactionId=" + request.mId);
		Intent intent = new Intent(activity, TransferActivity.class);
		intent.putExtra("transaction", request);
		intent.putExtra("jsonMobble", jsonMobble);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * Sends the trade transaction while showing the loading dialog.
	 */
	static void processTransaction(PendingRequestsActivity activity, TradeTransactionRequest request) {
		// The dialog is shown before the request runs; TradeResponseCallback2 receives the
		// activity and the request, and the activity's handler is passed along.
		activity.loadingDialog.setMessageText(activity.getString(R.string.loading_loading));
		activity.loadingDialog.show();
		TradeRequests.receiveTrade(activity, request.mId,
				new TradeResponseCallback2(activity, request), activity.handler).execute();
	}
	
	/**
	 * Mark the social news for refresh when a new intent arrives.
	 */
	@Override
	protected void onNewIntent(Intent intent) { 	
	
	      	
        // A new intent only marks the news stale; the lists already on screen stay as they are.
        onSocialUpdate();	
	}

	/**
	 * Shows the dialog of the recent egg the given mobble came from, if any.
	 */
	static void showEggDialog(PendingRequestsActivity activity, Mobble mobble, DialogInterface.OnCancelListener listener) {
		// Nothing is shown when no eggs are stored or when no stored egg lists this mobble's kind.
		ArrayList recentEggs = (ArrayList) ObjectStore.read(activity, "recent_eggs");
		if (recentEggs != null) {
			int kindId = mobble.mKindId;
			RecentEgg foundEgg = null;
			// The break leaves only the inner loop, so scanning continues and the last matching
			// egg wins. For example, if eggs A and B both list kind 12, B's dialog is shown.
			for (RecentEgg egg : (ArrayList<RecentEgg>) recentEggs) {
				if (egg.mKindIdsMobbles != null) {
					for (Integer eggKindId : egg.mKindIdsMobbles) {
						if (kindId == eggKindId.intValue()) {
							foundEgg = egg;
							break;
						}
					}
				}
			}
			if (foundEgg != null) {
				EggSuggestionDialog eggDialog = new EggSuggestionDialog(activity, mobble, foundEgg);
				eggDialog.show();
				// The listener is attached after show, so the caller hears when the suggestion is
				// cancelled.
				eggDialog.setOnCancelListener(listener);
			}
		}
	}

	@Override
	public final String getActivityName() {
		return "PendingRequests";
	}
}
