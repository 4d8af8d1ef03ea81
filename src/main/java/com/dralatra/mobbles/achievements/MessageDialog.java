package com.dralatra.mobbles.achievements;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.SafeMediaPlayer;

/**
 * Simple non-cancelable dialog with a customizable text that plays a sound when shown.
 */
public final class MessageDialog extends BaseDialog{
	private Context context;

	/**
	 * Constructor method for a simple non-cancelable message dialog.
	 * @param context the context
	 * @param message the text to display
	 */
	public MessageDialog(Context context, String message){
		super(context, (byte) 0);
		this.context = context;
		this.gravity = 2000;

		View contentView = View.inflate(context, R.layout.achievement_messagebox, null);
		TextView messageboxText = (TextView)contentView.findViewById(R.id.messageboxText);
		messageboxText.setText(message);
		MActivity.styleText(messageboxText, context);

		useCustomContent();
		setContentView(contentView);
		// The dialog cannot be cancelled, so the back key does not close it; it must be dismissed
		// some other way.
		setCancelable(false);
	}

	@Override
	public BaseDialog show(){
		// The sound starts before the dialog appears, on every show() call. This is why the
		// constructor keeps the context.
		SafeMediaPlayer.create(context, R.raw.achievement).start();
		super.show();
		return this;
	}
}
