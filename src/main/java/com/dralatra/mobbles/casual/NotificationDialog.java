/*
 * Untitled notification popup built from the newnotification layout with a title, message and
 * icon. It closes on a tap on its content, on a touch outside, or 4 seconds after show through a
 * NotificationDismissRunnable posted on the caller's handler. show plays the s2 sound when effects
 * are on, and dismiss stops and releases that player.
 */
package com.dralatra.mobbles.casual;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.SafeMediaPlayer;

/** A notification popup that closes itself after a few seconds
 *  
 */
public final class NotificationDialog extends Dialog	{

	SafeMediaPlayer player;
	Handler handler;
	
	public NotificationDialog(Context context, Handler handler,
	        String title, String message, int imageId) {
		super(context);
		this.setCanceledOnTouchOutside(true);
		this.handler = handler;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(R.drawable.r_shape);
		player = SafeMediaPlayer.create(context,R.raw.s2);
		// inflate view
		View view = View.inflate(context, R.layout.newnotification, null);
		TextView titleTextView  = ((TextView)view.findViewById(R.id.notifTitle));
		TextView messageTextView  = ((TextView)view.findViewById(R.id.notifMessage));
		// font style
		MActivity.styleText(titleTextView, context);
		MActivity.styleText(messageTextView, context);
		// other views
		ImageView imageView = ((ImageView)view.findViewById(R.id.notifIcon));
		// assign properties
		titleTextView.setText(title);
		titleTextView.setText(title);
		messageTextView.setText(message);
		imageView.setImageResource(imageId);
		// The whole content view is the click target, so a tap anywhere on it dismisses the popup.
		view.setOnClickListener(new NotificationClickListener(this));
		this.setContentView(view);
	}
	
	@Override
	public final void dismiss() {
		super.dismiss();
		if(player!=null) {
			// Any exception from stopping or releasing the player is printed and not rethrown, so
			// dismiss still returns normally.
			try {
				if (player.isPlaying()) player.stop();
				player.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final void show() {
		super.show();
		if (OptionsSettings.fxOn) player.start();
		handler.postDelayed(new NotificationDismissRunnable(this), 4000);
	} 

}
