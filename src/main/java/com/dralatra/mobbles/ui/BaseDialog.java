/*
 * Builds a reusable popup around one stock layout with a title, a message, a custom content area
 * and two buttons, all hidden at first and revealed by the chained setters. Nothing is attached to
 * the Dialog until show(), which chooses between the stock layout and a bare custom view and
 * applies any size stored by setFullScreen(). FirstButtonListener and SecondButtonListener read
 * the package-visible buttons and dialog to disable the clicked button and dismiss the popup after
 * the caller's listener runs.
 */
package com.dralatra.mobbles.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.ViewHelper;

public class BaseDialog {

	public Context context;

	/**
	 * Read only by show(): when true and the positive button is the only visible button, it is
	 * stretched across the button row.
	 */
	public boolean fullWidthButtons = false;

	private View customView;
	public int gravity = -1;

	private RelativeLayout root;
	private FrameLayout customContainer;
	private TextView titleView;
	public Dialog dialog;
	protected Button positiveButton;
	protected Button negativeButton;
	private View dialogView;
	private TextView messageView;
	/**
	 * Stays null until setFullScreen(); show() then applies its width and height to the window.
	 */
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Set by useCustomContent(); when true, show() makes the custom view the whole dialog content
	 * instead of placing it in the stock layout.
	 */
	private boolean contentOnly = false;
	private LinearLayout buttonLayout;
	private View messageArea;
	private View messageContainer;

	/**
	 * Inflates the stock layout once and hides every optional part, so each setter only has to
	 * reveal what it fills. The Dialog has no title bar because the layout has its own title view.
	 */
	public BaseDialog(Context context) {
		this.context = context;
		dialogView = View.inflate(this.context, R.layout.dialog_base, null);

		root = (RelativeLayout) dialogView.findViewById(R.id.rl_root);
		customContainer = (FrameLayout) dialogView
				.findViewById(R.id.fl_custom_view);
		titleView = (TextView) dialogView.findViewById(R.id.tv_title);

		messageArea = dialogView.findViewById(R.id.rl_text_holder);
		messageView = (TextView) dialogView.findViewById(R.id.tv_text);
		messageContainer = dialogView.findViewById(R.id.rl_text_container);
		messageContainer.setVisibility(View.GONE);
		positiveButton = (Button) dialogView.findViewById(R.id.b_positive);
		negativeButton = (Button) dialogView.findViewById(R.id.b_negative);

		buttonLayout = (LinearLayout) dialogView
				.findViewById(R.id.ll_button_holder);

		customContainer.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);

		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		MActivity.styleText(messageView, this.context);
		MActivity.styleText(titleView, this.context);

		ViewHelper.setButtonBackground(this.context, positiveButton, 3);
		ViewHelper.setButtonBackground(this.context, negativeButton, 1);

		dialog.getWindow().setBackgroundDrawableResource(R.drawable.clear_box);
	}

	/**
	 * The flag is not used; this only forwards to the one-argument constructor.
	 */
	public BaseDialog(Context context, byte flag) {
		this(context);
	}

	public final void setBackgroundRes(int resource) {
		root.setBackgroundResource(resource);
	}

	protected final void clearButtonPadding() {
		buttonLayout.setPadding(0, 0, 0, 0);
	}

	public final void setFullScreen() {
		// Only records the size; nothing changes on screen until show() applies it after the
		// content is set.
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(dialog.getWindow().getAttributes());
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
	}

	/**
	 * Sets the message to be displayed in the popup dialog
	 * 
	 * @param message
	 *            The message to display
	 */
	public final BaseDialog setMessage(String message) {

		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);

		// Null or empty hides both the text and its container so no blank gap remains; any other
		// text shows both.
		if (message == null || "".equals(message)) {
			messageView.setVisibility(View.GONE);
			messageContainer.setVisibility(View.GONE);
		} else {
			messageView.setVisibility(View.VISIBLE);
			messageContainer.setVisibility(View.VISIBLE);
		}

		return this;

	}

	public final BaseDialog setMessageResource(int resource) {
		setMessage(context.getString(resource));
		return this;
	}

	public BaseDialog setTitle(String title) {
		// A custom content view still wins, because show() hides the title again whenever
		// setContentView() was given a view.
		customContainer.setVisibility(View.GONE);
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public final BaseDialog setTitleResource(int resource) {
		return setTitle(context.getString(resource));
	}

	public BaseDialog setPositiveButton(String text,
			View.OnClickListener clickListener) {
		positiveButton.setText(text);

		// The wrapper disables the button, runs the caller's listener if there is one, then
		// dismisses, so a null listener still closes the dialog.
		positiveButton.setOnClickListener(new FirstButtonListener(this,
				clickListener));
		positiveButton.setVisibility(View.VISIBLE);

		// A 12-character label such as "Confirm Exit" passes this test and gets 11sp text with
		// 2-pixel padding; an 11-character label keeps the layout's size.
		if (text != null && text.length() > 11) {
			positiveButton.setPadding(2, 2, 2, 2);
			positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
		}

		return this;
	}

	public final BaseDialog setPositiveButtonResource(int resource,
			View.OnClickListener clickListener) {
		return setPositiveButton(context.getString(resource), clickListener);
	}

	public final BaseDialog setNegativeButton(String text,
			View.OnClickListener clickListener) {
		negativeButton.setText(text);

		// Wrapped the same way as the positive button: disable, run the caller's listener if any,
		// then dismiss.
		negativeButton.setOnClickListener(new SecondButtonListener(this,
				clickListener));
		negativeButton.setVisibility(View.VISIBLE);

		if (text != null && text.length() > 11) {
			positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
		}

		return this;
	}

	public final BaseDialog setNegativeButtonResource(int resource,
			View.OnClickListener clickListener) {
		return setNegativeButton(context.getString(resource), clickListener);
	}

	public final Dialog getDialog() {
		return dialog;
	}

	public final void setCancelOnOutsideTouch(boolean cancel) {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * @param customView
	 *            The view to display in the customContainer area
	 */
	public final BaseDialog setContentView(View customView) {
		this.customView = customView;
		return this;
	}

	public BaseDialog show() {

		if (!contentOnly) {
			// Emptying the container first detaches a custom view added by an earlier show(), so
			// calling show() again does not give that view a second parent.
			customContainer.removeAllViews();
			if (customView != null) {
				customContainer.addView(customView);
				customContainer.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.GONE);
			} else {
				customContainer.setVisibility(View.GONE);
			}
			dialog.setContentView(dialogView);
		} else {
			// After useCustomContent() the stock layout is bypassed and the custom view alone
			// fills the dialog.
			dialog.setContentView(customView);
		}
		// setFullScreen's size, set once the content has sized the window to its own
		if (layoutParams != null) {
			dialog.getWindow().setLayout(layoutParams.width, layoutParams.height);
		}

		// A failure to show is only printed; the caller still gets this back and cannot tell it
		// failed.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Checked after show() so isShown() reflects the attached layout.
		if (positiveButton.isShown() && !negativeButton.isShown()
				&& fullWidthButtons) {
			ViewGroup.LayoutParams params = positiveButton.getLayoutParams();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			positiveButton.setLayoutParams(params);
		}

		return this;
	}

	protected final void hideMessageArea() {
		messageArea.setVisibility(View.GONE);
	}

	public final BaseDialog setOnDismissListener(
			DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
		return this;
	}

	public final BaseDialog setOnCancelListener(
			DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
		return this;
	}

	public final BaseDialog setOnShowListener(
			DialogInterface.OnShowListener listener) {
		dialog.setOnShowListener(listener);
		return this;
	}

	public final BaseDialog setCancelable(boolean isCancelable) {
		dialog.setCancelable(isCancelable);
		return this;
	}

	public void dismiss() {
		// Only a showing dialog is dismissed, and an error during dismissal is printed rather than
		// thrown.
		if (dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final boolean isShowing() {
		return dialog.isShowing();
	}

	public final BaseDialog useCustomContent() {
		// Strips the stock layout's children and background; the title, message and button setters
		// then change views that are no longer laid out.
		contentOnly = true;
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.clear_box);
		root.setBackgroundResource(0);
		root.removeAllViews();
		return this;
	}

}
