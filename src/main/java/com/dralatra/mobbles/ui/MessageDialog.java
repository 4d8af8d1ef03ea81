/*
 * Small dialog showing one line of text, the loading string at first, as its custom content, with
 * the stock message hidden. setTitle and setMessageText both write that line, and showMessage
 * builds, fills and shows one in a single call.
 */
package com.dralatra.mobbles.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;

public final class MessageDialog extends BaseDialog {
	private TextView messageView;

	public MessageDialog(Context context) {
		super(context, (byte) 0);

		View v = View.inflate(context, R.layout.message_dialog, null);
		messageView = (TextView) v.findViewById(R.id.tv_loading);

		messageView.setText(R.string.loading);
		MActivity.styleText(messageView, context);

		super.setContentView(v);
		super.setMessage(null);
		super.setCancelOnOutsideTouch(false);
	}

	@Override
	public final BaseDialog setTitle(String title) {
		return setMessageText(title);
	}

	public final MessageDialog setMessageText(String message) {
		messageView.setText(message);
		return this;
	}

	public static MessageDialog showMessage(Context context, String message) {
		MessageDialog md = new MessageDialog(context);
		md.setMessageText(message);
		md.show();
		return md;
	}

}
