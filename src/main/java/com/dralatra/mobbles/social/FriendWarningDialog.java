/*
 * A one-button dialog whose title chooses between two warnings by the ownAccount flag. Its OK
 * button gets no listener of its own.
 */
package com.dralatra.mobbles.social;

import android.content.Context;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

/**
 * Warns that trading is held back: with ownAccount true the player's own account must be verified
 * first (or the trade offered looks suspicious); with false the friend's account is the suspicious
 * one.
 */
public final class FriendWarningDialog extends BaseDialog {

	public FriendWarningDialog(Context context, boolean ownAccount) {
		super(context, (byte) 0);
		setTitleResource(ownAccount ? R.string.friend_warning_own : R.string.friend_warning_friend);
		setPositiveButtonResource(R.string.ok, null);
	}
}
