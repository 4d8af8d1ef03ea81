/*
 * Closes the news list screen when its waiting dialog is cancelled, by finishing the owning
 * activity.
 */
package com.dralatra.mobbles.news;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
   final NewsActivity activity;

   CancelFinishListener(NewsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      activity.finish();
   }
}
