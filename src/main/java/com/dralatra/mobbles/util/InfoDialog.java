/*
 * Shows a fixed informational dialog built entirely from string resources in the constructor; its
 * OK button is given no listener of its own.
 */
package com.dralatra.mobbles.util;

import android.content.Context;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

/**
 * The shop's coins info: explains the two currencies (cristals, earned in the game, and mobb
 * dolls, bought) with a single OK button.
 */
public final class InfoDialog extends BaseDialog {
	public InfoDialog(Context context) {
		super(context, (byte) 0);
		setTitleResource(R.string.shop_info_title);
		setMessageResource(R.string.shop_info_message);
		setPositiveButtonResource(R.string.ok, null);
	}
}
