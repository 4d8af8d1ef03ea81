/*
 * Shows the outcome of a request made from friendSearch. The wait dialog always closes first, then
 * the numeric success code picks the message. Codes 1 and 3 also close the search dialog, and a
 * code with no branch shows nothing more.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.R;

import org.json.JSONObject;

final class RestoreResponseRunnable implements Runnable {

	final RestoreResponseCallback callback;
	private final JSONObject response;

	RestoreResponseRunnable(RestoreResponseCallback callback,
			JSONObject response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		callback.outer.friendSearch.waitDialog.dismiss();

		// -1 comes back when the field is absent or not convertible to a number, and it matches no
		// branch.
		int success = response.optInt("success", -1);

		// Code 1 closes the search dialog before showing the found message; code 2 shows the same
		// message and leaves the dialog open.
		if (success == 1) {
			callback.outer.friendSearch.getDialog().dismiss();
			callback.outer.friendSearch.showMessage(
					callback.outer.friendSearch.mContext
							.getString(R.string.settings_friend_search_found));
		} else if (success == 4) {
			callback.outer.friendSearch.showMessage(
					callback.outer.friendSearch.mContext
							.getString(R.string.settings_udid_wrong_format));
		} else if (success == 6) {
			callback.outer.friendSearch.showMessage(
					callback.outer.friendSearch.mContext
							.getString(R.string.settings_wrong_password));
		} else if (success == 5) {
			callback.outer.friendSearch.showMessage(
					callback.outer.friendSearch.mContext
							.getString(R.string.settings_service_down));
		} else if (success == 2) {
			callback.outer.friendSearch.showMessage(
					callback.outer.friendSearch.mContext
							.getString(R.string.settings_friend_search_found));
		}

		// This chain is separate from the one above, but the codes do not overlap, so any response
		// shows at most one message.
		if (success == 3) {
			callback.outer.friendSearch.getDialog().dismiss();
			callback.outer.friendSearch
					.showMessage(
							callback.outer.friendSearch.mContext
									.getString(R.string.settings_role_backup_player));
		} else if (success == 7) {
			callback.outer.friendSearch.showMessage(
					callback.outer.friendSearch.mContext
							.getString(R.string.settings_service_response_failed));
		}
	}
}
