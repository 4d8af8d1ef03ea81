/*
 * Handles the result of the Facebook web dialog. A returned post_id reports success to
 * ShareOnFBActivity with the value 2. A result without one, or a cancellation, finishes the
 * activity. Any other error shows an error dialog and leaves the activity open.
 */
package com.dralatra.mobbles.social;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

final class FacebookWebDialogCallback implements WebDialog.OnCompleteListener {

	final ShareOnFBActivity activity;

	FacebookWebDialogCallback(ShareOnFBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values, FacebookException error) {
		if (error == null) {
			final String postId = values.getString("post_id");
			// With no error and no post_id, the activity finishes just as it does on a cancel.
			if (postId != null) {
				ShareOnFBActivity.onShareSuccess(activity, 2);
			} else {
				activity.finish();
			}
		} else if (error instanceof FacebookOperationCanceledException) {
			activity.finish();
		} else {
			final BaseDialog dialog = new BaseDialog(activity);
			// The same title resource that PrizeErrorRunnable uses for its error dialog.
			dialog.setTitleResource(2131296335);
			dialog.setPositiveButtonResource(R.string.ok, null);
			dialog.show();
		}
	}
}
