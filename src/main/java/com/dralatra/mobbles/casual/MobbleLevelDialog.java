/*
 * Builds the level-up popup for a Mobble: a top-centered BaseDialog whose styled title shows the
 * greyhairs text plus the level, and which plays the s1 sound when shown if effects are on. The
 * player is created once in the constructor and released in dismiss.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.SafeMediaPlayer;

/** Popup shown when a Mobble reaches a new level
 * 
 */
public final class MobbleLevelDialog extends BaseDialog	{

	SafeMediaPlayer player;
	Handler handler;
	
	public MobbleLevelDialog(Context context, Handler handler, Mobble mobble) {
		super(context, (byte) 0);
		this.handler = handler;
		gravity = 4000;
		player = SafeMediaPlayer.create(context, R.raw.s1);
		useCustomContent();
		dialog.getWindow().setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		// inflate view and assign properties
		View view = View.inflate(context, R.layout.levelup, null);
		this.setContentView(view);
		TextView tv = ((TextView)view.findViewById(R.id.levelup));
		// Levels up to 5 also get a label from Mobble.getLevelLabel, e.g. level 3 gives
		// "<greyhairs text> 3 : <label>", while level 7 gives only "<greyhairs text> 7".
		MActivity.styleText(tv,context);
		// title text based on the level
		if(mobble.getLevel()<=5)
			tv.setText(context.getString(R.string.gotgreyhairs)+" "+mobble.getLevel()+" : "+ Mobble.getLevelLabel(mobble.getLevel(),context));
		else
			tv.setText(context.getString(R.string.gotgreyhairs)+" "+mobble.getLevel());
	}

	@Override
	public final void dismiss()	{
		super.dismiss();
		if(player!=null)
			player.release();
	}

	@Override
	public final BaseDialog show() {	
		super.show();
		// The null check lets the popup still open, without sound, when no player was created.
		if (player!=null && OptionsSettings.fxOn) player.start();
		return this;
	}
	
}
