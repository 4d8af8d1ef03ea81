/*
 * Sends a friend request for the typed name when the search button is tapped. A wait dialog is
 * stored on the search dialog's waitDialog field. The request's callback and the wait dialog's
 * cancel listener are both set before execute, so neither the answer nor a cancel arrives
 * unhandled.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;

/**
 * Search button of FriendSearchDialog: sends a friend request to the player whose name was typed
 * (social/addFriends). A wait dialog shows until the answer, which RestoreResponseCallback hands to
 * the handler's thread; cancelling the wait dialog cancels the request.
 */
final class FriendSearchClickListener implements View.OnClickListener {
	final FriendSearchDialog friendSearch;
	private final EditText input;
	private final Context context;
	private final Handler handler;

	FriendSearchClickListener(FriendSearchDialog dialog, EditText input, Context context, Handler handler) {
		friendSearch = dialog;
		this.input = input;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		// Spaces around the name are dropped. An empty name is still sent, as a one-element array.
		String username = input.getText().toString().trim();
		friendSearch.waitDialog = MessageDialog.showMessage(context, context.getString(R.string.chargement));
		JsonRequest request = SocialRequests.addFriends(new String[] { username });
		request.callback = new RestoreResponseCallback(this, handler);
		friendSearch.waitDialog.setOnCancelListener(new FriendSearchCancelListener(this, request));
		request.execute();
	}
}
