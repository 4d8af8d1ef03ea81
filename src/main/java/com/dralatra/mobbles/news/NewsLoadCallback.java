/*
 * Receives the result of the news request and hands it, with the waiting dialog, to a load task
 * run on the activity's UI thread, since that task touches views.
 */
package com.dralatra.mobbles.news;

import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class NewsLoadCallback implements JsonCallback {
   final NewsActivity activity;
   private final MessageDialog progressDialog;

   NewsLoadCallback(NewsActivity activity, MessageDialog progressDialog) {
      this.activity = activity;
      this.progressDialog = progressDialog;
   }

   @Override
   public final void onResult(final JSONObject response) {
      activity.runOnUiThread(new LoadNewsTask(this, progressDialog, response));
   }
}
