/*
 * Handles broadcasts from the push service. A registration intent only stores its token in
 * PlayerPrefs. Any other intent needs a numeric notifId extra; once a token is stored, ids 1 to 7
 * alert the social listeners, and a title and text are picked by id and posted as a system
 * notification. A title repeated within one second is dropped using two static fields, and
 * buildContentIntent maps the id to the screen a tap opens, falling back to the splash screen.
 */
package com.dralatra.mobbles.social;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.SplashActivity;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.fight.FightRepondActivity;
import com.dralatra.mobbles.news.NewsActivity;

/**
 * Trigger correct intent when receiving push notification
 *
 */
public class PushIntentReceiver extends BroadcastReceiver {

	/**
	 * Static, so the values outlive a single onReceive call; together with lastNotifTime it holds
	 * the last posted title and its time for the one-second repeat check.
	 */
	private static String lastNotifTitle;
	private static long lastNotifTime;
	@Override
	public void onReceive(Context context, Intent intent) {
        Log.i("NOTIFS","Received intent: "+intent);
        for(String k:intent.getExtras().keySet()) Log.i("NOTIFS","extra key="+k+" : "+intent.getExtras().get(k));
        // The push service hands over this device's push token in a registration intent. It is
        // kept as gcmid, which the profile requests send to the server as pushGCMId.
        if (intent.hasExtra("registration_id")) {
            PlayerPrefs.gcmid = intent.getStringExtra("registration_id");
            PlayerPrefs.savePreferences();
            return;
        }
        int notifId=0;
        // An intent without notifId, or with a value that does not parse as an integer, is
        // ignored.
        if(!intent.hasExtra("notifId")){
      		return;
        }else{
        	try {
				notifId = Integer.parseInt(intent.getStringExtra("notifId")); 			
			} catch (Exception e) { 
				e.printStackTrace();
				return;
			}
        }
        
        // Notifications are built only once a push token has been stored; otherwise nothing
        // happens after the id parsing above.
        boolean isNativeNotif = (PlayerPrefs.gcmid != null && !"".equals(PlayerPrefs.gcmid));
        
        if (isNativeNotif) {
        	
        	String msg = intent.getStringExtra("msg");
        	Log.i("NOTIFS","isNativeNotif msg="+msg);
			
			try {
				notifId = Integer.parseInt(intent.getStringExtra("notifId")); 
			} catch (Exception e) {
				e.printStackTrace();
			}     	
			
			// Ids 1 to 7 notify every registered SocialNews listener, such as
			// PendingRequestsActivity, before any notification is built, even when msg turns out
			// to be missing.
			if(notifId > 0 && notifId<=7
					&& MobbleApplication.socialNews!=null){
				MobbleApplication.socialNews.notifyListeners();
			}
						
        	
        		
        	Intent contentIntent = null;
    		String contentTitle = "";
    		String contentText = "";
			// Without a msg extra, no notification is posted.
			if(intent.getStringExtra("msg")!=null){
				
				// Titles by id: 1-2 use xchange_pending_request, 3-6 the friend-request string, 7
				// the fight string, and 11 the message string, with msg as text. For 10, msg is
				// the title and the subtitle extra is the text; any other id gets an empty title.
				if(notifId==1 || notifId==2) {
					Log.i("NOTIFS","notifId == 1 || notifId == 2");
					contentTitle = context.getString(R.string.xchange_pending_request);	
		    	  	contentText = msg;
		    	  		    	  		    	  			    	  	
				} else if(notifId>=3 && notifId<=6) {
					Log.i("NOTIFS"," notifId >= 3 && notifId <= 6");
					contentTitle = context.getString(R.string.push_friend_request);
					contentText =msg;
					
				} else if(notifId==10) {
					Log.i("NOTIFS","notifId == 10");
					contentTitle = msg;
					contentText = intent.getStringExtra("subtitle");
					
				}else if(notifId==7){
					//fight request
					Log.i("NOTIFS","notifId ==7");
					contentTitle = context.getString(R.string.push_fight);
					contentText =msg;
				}else if(notifId==11){
					contentTitle = context.getString(R.string.push_message);
					contentText =msg;
				}else{
					contentTitle = "";
					contentText = msg;
				}
				
				//build notif	
				// avoid repeating a notification with the same title within 1s
				if (((lastNotifTitle!=null && lastNotifTitle.equals(contentTitle))
						&& (System.currentTimeMillis()-lastNotifTime<1000))) {
					return;
				}
				
				lastNotifTime = System.currentTimeMillis();
				lastNotifTitle = contentTitle;
				contentIntent = buildContentIntent(context,notifId, intent);
				
								
				
				NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					
				// From Android 8 a notification needs a channel; older versions use the plain builder.
				Notification.Builder notifBuilder;
				// Creating the channel on every push is harmless, because the system keeps an
				// existing channel that has the same id.
				if (Build.VERSION.SDK_INT >= 26 && notificationManager != null) {
					notificationManager.createNotificationChannel(new NotificationChannel("push",
							context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
					notifBuilder = new Notification.Builder(context, "push");
				} else {
					notifBuilder = new Notification.Builder(context);
				}
				notifBuilder
				        .setSmallIcon(R.drawable.ic_push_flag)
				        .setContentTitle(contentTitle)				      
				        .setStyle(new Notification.BigTextStyle()
						        .bigText(contentText))
				        .setContentText(contentText)
				        .setWhen(System.currentTimeMillis());
								
				
				
		
				// Specify the Notification's Intent
				if(contentIntent != null) {
					// FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
					// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent matching this intent.
					PendingIntent pending = PendingIntent.getActivity(context, 0, contentIntent,
							PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT
							| PendingIntent.FLAG_IMMUTABLE);
						  		
					notifBuilder.setContentIntent(pending);
				}
				notifBuilder.setAutoCancel(true);
				
				// Set the sound, or vibrate and lights
				int defaults;
					// With notifOn, the system default sound plays; otherwise the notification
					// vibrates and flashes the lights without sound.
					defaults = OptionsSettings.notifOn ? Notification.DEFAULT_SOUND
							: Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
				notifBuilder.setDefaults(defaults);						
				Notification notif = notifBuilder.build();
									
						// Use the NotificationManager to show the notif
					if(notificationManager!=null){
						// Posting under notifId keeps one notification per id, so a new push with
						// the same id replaces the one already shown.
						notificationManager.cancel(notifId);
						notificationManager.notify(notifId, notif);	
					}
	        
			}	
			
            
        }	
	}
	

	
	private static Intent buildContentIntent(Context context,int notifId, Intent intent){
		Intent contentIntent = null;
		// Ids 1-6 open the pending requests screen marked as coming from a notification, which
		// lets refreshRequests start FriendsActivity when nothing is pending. Starting an activity
		// from the application context needs FLAG_ACTIVITY_NEW_TASK.
		if (notifId > 0 && notifId <= 6) {
			contentIntent = new Intent(MobbleApplication.getInstance().getApplicationContext(),
					PendingRequestsActivity.class);
			contentIntent.putExtra("flag_comes_from_notif", true);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		} else if (notifId == 10) {
			contentIntent = new Intent(context, NewsActivity.class);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The article id, and the p extra as articleHash, are attached only for a nonzero
			// newsId.
			if (intent.hasExtra("newsId")) {
				int newsId = Integer.parseInt(intent
							.getStringExtra("newsId"));
					
				if (newsId != 0) {
					contentIntent.putExtra("articleId", newsId);
					contentIntent.putExtra("articleHash", intent.getStringExtra("p"));
				}
			}
		} else if (notifId == 7 && intent.hasExtra("fightId")) {
			contentIntent = new Intent(context, FightRepondActivity.class);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
			int fightId = 0;
			try {
			String fightIdStr = "Fight ID string is "
				  + intent.getStringExtra("fightId");

			fightId = Integer.parseInt(intent.getStringExtra("fightId")); 	
			} catch (Exception e) {
				e.printStackTrace();				
			}
			// A fight id of 0, or one that failed to parse, sends the tap to the splash screen
			// instead.
			if(fightId!=0){
			 String fightIdStr = "fight ID is "+fightId;
			  contentIntent.putExtra("fightId", fightId);
			  return contentIntent;
			}
			contentIntent = new Intent(context, SplashActivity.class);
		}else if (notifId == 11) {
			// While the app is in the foreground no intent is set here, but the fallback below
			// still picks the splash screen.
			if(!MobbleApplication.inForeground){
				contentIntent = new Intent(context, SplashActivity.class);
			}			
		}
	
		// Every id without its own target, including unknown ids, opens the splash screen, so the
		// result is never null.
		if(contentIntent==null) contentIntent = new Intent(context, SplashActivity.class);
		
		return contentIntent;
	}
	
}
