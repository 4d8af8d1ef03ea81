/*
 * Tip dialog that shows one line of text at the top of the screen, with no dimming behind it and
 * no way for the user to cancel it. The listener passed in is called from dismiss() itself rather
 * than registered with the dialog, and it receives null instead of this dialog.
 */
package com.dralatra.mobbles.casual;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;

public final class InfoDialog extends Dialog {
	private DialogInterface.OnDismissListener dismissListener;
	
	public InfoDialog(Context context, String text, DialogInterface.OnDismissListener listener) {
		super(context);
		this.dismissListener = listener;
		
		this.getWindow().setBackgroundDrawableResource(R.drawable.btn_category_off);
		// A dimAmount of 0 leaves the activity behind the tip at full brightness.
		this.getWindow().getAttributes().dimAmount = 0f;
		this.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		
		View dialogView = View.inflate(context, R.layout.tip_dialog, null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.hint_title);
        MActivity.styleText(titleText, context);
        MActivity.styleText((TextView) dialogView.findViewById(R.id.hint_subtitle), context);
        titleText = (TextView) dialogView.findViewById(R.id.hint_title);
        titleText.setText(text);
        this.setContentView(dialogView);
        // Back and outside taps do not close it, so code must call dismiss() to remove it and
        // trigger the listener.
        this.setCancelable(false);
	}
	
	@Override
	public final void dismiss() {
		super.dismiss();
		if (dismissListener != null) {
			// Runs after super.dismiss() has returned.
			dismissListener.onDismiss(null);
		}
	}
}
