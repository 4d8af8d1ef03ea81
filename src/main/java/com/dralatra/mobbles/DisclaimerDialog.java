/*
 * Builds a disclaimer popup whose message is the asset disclaimer.html rendered as styled HTML
 * text. In agreement mode the accept button stays faded and unclickable until AgreeCheckListener
 * sees the checkbox ticked, and setPositiveButton wraps the caller's action in
 * ConfirmClickListener so it fires only with the box checked. Without agreement the checkbox is
 * hidden and the button becomes a plain close button.
 */
package com.dralatra.mobbles;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.ViewHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DisclaimerDialog extends BaseDialog {

	Button acceptButton;
	CheckBox agreeCheckBox;

	public DisclaimerDialog(final Context c, final boolean requireAgreement) {
		super(c, (byte) 0);

		final AssetManager assetManager = c.getAssets();
		String contents = "";
		InputStream input;
		try {
			input = assetManager.open("disclaimer.html");

			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			int data = input.read();
			while (data != -1) {
				outputStream.write(data);
				data = input.read();
			}
			input.close();
			// Bytes are read one at a time and decoded with the platform default charset; if the
			// asset cannot be read, contents stays empty and the message area shows nothing.
			contents = outputStream.toString();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		final View wrapper = View.inflate(c, R.layout.admin_disclaimer_popup,
				null);

		final TextView t = (TextView) wrapper.findViewById(R.id.dialog_title);
		final TextView m = (TextView) wrapper
				.findViewById(R.id.dialog_message);

		this.acceptButton = (Button) wrapper.findViewById(R.id.dd_accept);

		MActivity.styleButton(this.acceptButton, c);
		MActivity.styleText(t, c);

		this.agreeCheckBox = (CheckBox) wrapper.findViewById(R.id.dd_agree);
		this.agreeCheckBox.setTypeface(MActivity.getCoasterTypeface(c));
		this.agreeCheckBox
		.setOnCheckedChangeListener(new AgreeCheckListener(this));
		this.acceptButton.setClickable(false);
		ViewHelper.setAlphaCompat(acceptButton, 0.5F);

		m.setText(Html.fromHtml(contents));

		hideMessageArea();

		if (!requireAgreement) {
			agreeCheckBox.setVisibility(View.GONE);
			acceptButton.setText(R.string.common_close);
			// Setting a click listener makes the button clickable again, undoing the earlier
			// setClickable(false).
			acceptButton.setOnClickListener(new DisclaimerCloseListener(this));
			ViewHelper.setAlphaCompat(acceptButton, 1);
		}

		setContentView(wrapper);
	}

	@Override
	public BaseDialog setPositiveButton(final String label,
			final View.OnClickListener cl) {
		this.acceptButton.setText(label);
		this.acceptButton.setOnClickListener(new ConfirmClickListener(this,
				cl));

		return this;
	}
}
